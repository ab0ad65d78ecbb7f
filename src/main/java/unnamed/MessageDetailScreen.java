/*
 * Full view of currentMessage, which must be set before the screen is built: a 25 px title row
 * with the sender and the formatted time, then a form holding the wrapped text and reply and
 * delete items. Reply opens compose state 17 with nextCode 16, and delete shows
 * ConfirmDeleteDialog in dialog slot 1. Key 98 goes to returnState and key 99 goes back.
 */
package unnamed;

import engine.base.Display;

public final class MessageDetailScreen extends TitleBarScreen {
    private Form replyMenu;
    public static Message currentMessage;
    public static byte returnState;

    public MessageDetailScreen() {
        try {
            // Blocks the building thread for 600 ms; an interrupt is only printed, and
            // construction goes on.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        int top = this.clipY;
        String timeText = "时间:" + ResourceLoader.formatTime(currentMessage.time);
        MenuList titleRow = new MenuList();
        titleRow.font = Theme.defaultFont;
        titleRow.setBounds(0, top, this.width, 25);
        titleRow.scrollable = false;
        TitleItem nameItem = new TitleItem(currentMessage.senderName, Theme.textColor, 10);
        nameItem.height = 25;
        nameItem.y = top;
        titleRow.addItem(nameItem);

        nameItem.x = 10;
        TitleItem timeItem = new TitleItem(timeText, Theme.textColor, 10);
        timeItem.height = 25;
        timeItem.y = top;
        titleRow.addEndItem(timeItem);
        titleRow.active = false;
        this.addWidget(titleRow);

        // The body text is wrapped to ten elevenths of the clip width and sits below the 25 px
        // title row.
        this.replyMenu = Form.create(currentMessage.text, clipWidth*10/11);
        this.replyMenu.font = Theme.defaultFont;
        this.replyMenu.setBounds(this.clipX, this.clipY + 25, this.clipWidth, this.clipHeight);

        MenuItem replyItem = new MenuItem(0x3F760A, "回复", this.replyMenu.font);
        this.replyMenu.addItem(replyItem);
        replyItem.x = this.clipWidth*3/8;
        // Registering the items as focusable lets the form's selection reach them; reply is added
        // first, which matches index 0 in onAction.
        this.replyMenu.focusable.addElement(replyMenu.items.lastElement());

        MenuItem deleteItem = new MenuItem(0x3F760A, "删除", this.replyMenu.font);
        this.replyMenu.addEndItem(deleteItem);
        deleteItem.x += 10;
        this.replyMenu.focusable.addElement(replyMenu.items.lastElement());

        this.addWidget(this.replyMenu);
        this.replyMenu.active = true;
        this.replyMenu.selectedIndex = 0;
    }


    public final void update() {
        super.update();
        if(Display.keyCode == 98) {
            // Key 98 jumps to the state that was stored in returnState when the screen was opened.
            GameCore.navigator.targetState = MessageDetailScreen.returnState;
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
            if(this.replyMenu.selectedIndex == 0) {
                // After sending, compose moves to state 16, the state MessageListPage uses to open
                // this screen.
                ComposePage.nextCode = 16;
                GameCore.navigator.targetState = 17;
            } else {
                ConfirmDeleteDialog d = new ConfirmDeleteDialog(this);
                d.showMessage("确认删除?");
                GameCore.dialogs[1] = d;
            }
        }
    }
}
