/*
 * Builds a screen with a user card at the top and six tab items laid out as two rows of three in
 * one MenuList, and routes key presses between the card's label and that list. Choosing an enabled
 * tab stores its 1-based number in GameCore.navigator.targetState; a disabled tab stores nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import engine.base.Display;

/**
 * MenuScreen - 菜单页：标题栏下方是 6 个 tab（2行×3列）。
 */
public class MenuScreen extends TitleBarScreen {

    // 标题栏
    public UserInfoCard titleBar;


    private static String[] tabNames = {
        "排行", "成就", "挑战", "评论", "好友", "消息"
    };
    /**
     * Static, so each new MenuScreen replaces the items shared by all instances.
     */
    private static ItemFactory[] tabItems;
    public MenuList tabList;

    public MenuScreen() {
        initLayout();
    }

    public void initLayout() {
        // 标题栏
        titleBar = new UserInfoCard(clipY, clipWidth);
        addWidget(titleBar);

        // 6个 tab（2行×3列布局）
        tabList = new MenuList();
        tabList.wrap = false;
        tabItems = new ItemFactory[6];
        for (int i = 0; i < tabItems.length; i++) {
            tabItems[i] = new ItemFactory(tabNames[i], Theme.font);
            tabItems[i].height = 21;
            // Enabled flags come from GameCore.tabEnabled by position, which needs at least six
            // entries.
            tabItems[i].enabled = GameCore.tabEnabled[i];
            tabList.addItem(tabItems[i]);
        }
        // Lay out tabs 3-per-row
        int listTopY = titleBar.y + titleBar.height + 1;
        // Column width after two 9-pixel margins and two 12-pixel gaps: a width of 240 gives (240
        // - 42) / 3 = 66, putting columns at x 9, 87 and 165.
        int col = (this.width - 9 - 9 - 12 - 12) / 3;
        int rowY = 4;
        for (int i = 0; i < tabItems.length; i++) {
            MenuItem item = tabItems[i];
            item.x = 9 + (i % 3) * (col + 12);
            item.width = col;
            // The fourth item starts the second row, 4 + 21 = 25 lower, so rowY goes from 4 to 29.
            if (i == 3) rowY += 4 + tabItems[2].height;
            item.y = rowY;
        }
        // Covers the second row plus a 4-pixel margin: 29 + 4 + 21 = 54.
        int listH = rowY + 4 + tabItems[2].height;
        tabList.setBounds(0, listTopY, this.width, listH);
        tabList.height = listH;
        tabList.setSelectedIndex(0);
        addWidget(tabList);
    }

    public final void paint(Graphics g) {
        super.paint(g);
        g.setFont(Theme.font);
        g.setColor(0xB5B5B5);
        // Drawn after the widgets: a 1-pixel grey line just under the card.
        g.fillRect(0, titleBar.y + titleBar.height, this.width, 1);
    }

    /**
     * Up from the first row of tabs focuses the card's "(修改)", which opens the nickname box;
     * down goes back to the tabs. The right soft key goes back.
     */
    public void update() {
        super.update();
        // Only one branch runs per call, so while the label is active, or when a key is handled
        // here, tabList.update is skipped.
        if (titleBar.label.active) {
            if (Display.keyCode == 8) {
                GameCore.nativeInput().openTextBox((byte) 1);
            } else if (Display.keyCode == 6) {
                titleBar.label.active = false;
                tabList.active = true;
            }
        } else if (Display.keyCode == 1 && tabList.selectedIndex < 3) {
            tabList.active = false;
            titleBar.label.active = true;
            titleBar.label.selectedIndex = 0;
        } else if (Display.keyCode == 98) {
            GameCore.goBack();
        } else {
            tabList.update();
        }
    }

    public void onAction(Object sender, int action) {
            super.onAction(sender, action);
            // 选中已开放的 tab 时记录其编号（从1开始）
            if (sender == tabList) {
                if (((ItemFactory) tabList.getSelectedItem()).enabled) {
                    GameCore.navigator.targetState = tabList.selectedIndex + 1;
                }
            }
        }

}
