/*
 * Builds a screen listing only the achievements a friend has unlocked, with a title bar, a caption
 * and a scrolling list of rows. The constructor copies the unlocked entries from
 * GameCore.getAchievements(friendId) into its own Vector and builds one row per entry, or a single
 * placeholder row when none are unlocked. Each update() handles commands 98 and 99 first and then
 * passes the frame to the list.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import engine.base.Display;

/**
 * Shows the unlocked achievements of one friend; friendId and friendName are static and must be
 * set before this screen is constructed.
 */
public final class FriendListScreen extends TitleBarScreen {

    public static String friendId;
    public static String friendName;
    private MenuList list;
    private Vector achievements;
    private ItemRow titleBar;

    public FriendListScreen() {
        System.out.println("...........friend achieve init 1");
        // Only entries whose unlocked flag is set are kept here; the row loop below reads this
        // filtered copy, not the full result.
        achievements = new Vector();
        Vector v = GameCore.getAchievements(friendId);
        for (int i = 0, len = v.size(); i < len; ++i) {
            Achievement achievement = (Achievement) v.elementAt(i);
            if (achievement.unlocked) {
                achievements.addElement(achievement);
            }
        }

        System.out.println("...........friend achieve init 2");

        font = Theme.defaultFont;

        // ScrollPanel snaps the scroll offset back to 0 when there is nothing to scroll, so a
        // short list stays pinned to the top.
        list = new ScrollPanel();
        list.setWidth(width);
        // The list has no focus while its rows are added; it takes the focus before the single
        // layout() at the end, which stacks the rows and scrolls to the selected one.
        list.active = false;

        // offY tracks the next free y, starting at the client area's top. It then moves down by
        // the title bar's height and by the 25-pixel caption.
        int offY = clipY;

        titleBar = new BackgroundList(offY, clipWidth);
        addWidget(titleBar);
        titleBar.setIcon(ResourceLoader.loadImage(GameCore.avatarPath));
        Form aTitle = new Form();
        aTitle.font = Theme.defaultFont;
        aTitle.gapX = 20;
        aTitle.addLabel(GameCore.currentUser.nickname, 4158986);
        titleBar.setLabel(aTitle);
        offY += titleBar.height;

        createButton("好友" + friendName + "的成就", 25, offY, 6);
        offY += 25;

        // The list fills the rest of the client area. For example, with clipY 30 and a 40-pixel
        // title bar, offY is 95 and the height is clipHeight - 65.
        list.setBounds(0, offY, clipWidth, clipHeight - (offY - clipY));

        Image starImage = ResourceLoader.loadImage("/res/star.png");
        Image lockImage = ResourceLoader.loadImage("/res/lock-open.png");

        for (int i = 0, len = achievements.size(); i < len; ++i) {
            System.out.println(".................1");
            Achievement achievement = (Achievement) achievements.elementAt(i);
            ItemRow row = new ItemRow();
            row.highlighted = true;
            row.setIcon(UserInfoCard.achieveIcon);
            row.width = list.width;

            Form info;
            info = new Form();
            // Padding scales with screen width: a 240-pixel screen gives 6.
            info.padding = (byte) (width / 40);
            info.gapY = 2;
            info.gapX = 2;
            info.font = Theme.defaultFont;
            info.showCursor = false;

            row.setLabel(info);

            MenuItem infoItem = info.addLabel(achievement.name, 0);
            infoItem.font = Theme.boldFont;

            info.addEndItem(new ImageItem(0, starImage));
            info.addEndItem(new MenuItem(0, "" + achievement.points, info.font));
            System.out.println(".................2");
            // The description is wrapped to the form's width in the form's font before its lines
            // are added.
            info.addLines(ResourceLoader.wrapLines(achievement.description, info.width, info.font), 0);
            info.addItem(new ImageItem(0, lockImage));
            info.addEndItem(new MenuItem(0, ResourceLoader.formatTime(achievement.time), info.font));
            info.active = false;
            info.setSelectedIndex(0);
            row.setLabel(info);
            list.addItem(row);
            row.setLabel(info);
        }

        // An empty list gets one placeholder row with the same width-based padding, so the list is
        // never blank.
        if (achievements.size() == 0) {
            list.addItem(ResourceLoader.createPlaceholder(list.width, (byte) (width / 40)));
        }

        addWidget(list);

        list.active = true;
        list.layout();
    }

    public final void update() {
        super.update();

        // Command 98 sets the navigator's target state to 2, and command 99 goes back. The list is
        // updated in either case.
        if (Display.command == 98) {
            GameCore.navigator.targetState = 2;
        } else if (Display.command == 99) {
            GameCore.goBack();
        }

        list.update();
    }
}
