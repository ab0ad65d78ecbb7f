package unnamed;

import engine.base.Display;

/**
 * Detail view of one message; the message and the state to return to are passed in through the
 * static fields before the screen is built.
 */
public final class MessageDetailScreen extends TitleBarScreen {
    private Form replyMenu;
    public static Message currentMessage;
    public static byte pendingCode;

    public MessageDetailScreen() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The title row sits at the top of the clip area and the reply form starts 25 pixels below
        // it.
        int top = this.clipY;
        String timeText = "时间:" + ResourceLoader.formatTime(currentMessage.e);
        MenuList m = new MenuList();
        m.font = Theme.defaultFont;
        m.setBounds(0, top, this.width, 25);
        m.scrollable = false;
        TitleItem t = new TitleItem(currentMessage.c, Theme.textColor, 10);
        t.height = 25;
        t.y = top;
        m.addItem(t);

        t.x = 10;
        TitleItem tt = new TitleItem(timeText, Theme.textColor, 10);
        tt.height = 25;
        tt.y = top;
        m.addEndItem(tt);
        m.active = false;
        this.addWidget(m);

        // The body is wrapped to ten elevenths of the clip width so text keeps a margin from the
        // right edge.
        this.replyMenu = Form.create(currentMessage.d, clipWidth*10/11);
        this.replyMenu.font = Theme.defaultFont;
        this.replyMenu.setBounds(this.clipX, this.clipY + 25, this.clipWidth, this.clipHeight);

        MenuItem t3 = new MenuItem(0x3F760A, "回复", this.replyMenu.font);
        this.replyMenu.addItem(t3);
        t3.x = this.clipWidth*3/8;
        // Focus order follows insertion order, so index 0 is reply and index 1 is delete; onAction
        // relies on this.
        this.replyMenu.focusable.addElement(replyMenu.items.lastElement());

        MenuItem t4 = new MenuItem(0x3F760A, "删除", this.replyMenu.font);
        this.replyMenu.addEndItem(t4);
        t4.x += 10;
        this.replyMenu.focusable.addElement(replyMenu.items.lastElement());

        this.addWidget(this.replyMenu);
        this.replyMenu.active = true;
        this.replyMenu.selectedIndex = 0;
    }


    public final void update() {
        super.update();
        if(Display.keyCode == 98) {
            // Key 98 jumps to the state that was stored in pendingCode when the screen was opened.
            GameCore.navigator.targetState = MessageDetailScreen.pendingCode;
            return;
        } else if(Display.keyCode == 99) {
            GameCore.goBack();
            return;
        }
        if(this.replyMenu.active) {
            this.replyMenu.active = true;
            this.replyMenu.update();
        }
    }

    public final void onAction(Object param, int cmd) {
        super.onAction(param, cmd);
        if(param == this.replyMenu) {
            // Index 0 is the reply item, so this opens the compose state and returns to state 16
            // after sending.
            if(this.replyMenu.selectedIndex == 0) {
                ComposePage.nextCode = 16;
                GameCore.navigator.targetState = 17;
            } else {
                // Any other index is delete; the dialog does the deletion only after it is
                // confirmed.
                ConfirmDeleteDialog d = new ConfirmDeleteDialog(this);
                d.showMessage("确认删除?");
                GameCore.dialogs[1] = d;
            }
        }
    }
}
