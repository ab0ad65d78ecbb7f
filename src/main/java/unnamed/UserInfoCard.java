/*
 * A list row that shows the current user's avatar and a label form with the nickname followed by a
 * "(修改)" link, drawn over a light gray background. It also holds static images loaded when the
 * class initialises, which other screens use, such as the achievement icon in FriendListScreen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class UserInfoCard extends ItemRow {

    private static Image headImage = ResourceLoader.loadImage("/res/head.png");
    public static Image smallHeadImage = ResourceLoader.loadImage("/res/head_s.png");
    public static Image achieveIcon = ResourceLoader.loadImage("/res/achieve_icon.png");
    public static Image unreadIcon;
    /**
     * The lock icon is stored as a grayscale copy of the loaded image.
     */
    public static Image lockIcon = ResourceLoader.toGray(ResourceLoader.loadImage("/res/lock.png"));
    public UserProfile userInfo;
    private Image avatar;

    static {
        unreadIcon = ResourceLoader.loadImage("/res/unreadMsg.png");
    }

    public UserInfoCard(int y, int w) {
        super(y, w);

        // With no loaded profile, a placeholder profile with fixed nickname, province, city and
        // mood is shown.
        if (GameCore.profile == null) {
            userInfo = new UserProfile();
            userInfo.nickname = "叮当";
            userInfo.province = "江苏";
            userInfo.city = "南京";
            userInfo.mood = "开心";
        } else {
            userInfo = GameCore.profile;
        }

        // If the user's avatar cannot be loaded, the bundled head image is shown instead.
        avatar = ResourceLoader.loadImage(GameCore.avatarPath);
        if (avatar == null) {
            avatar = headImage;
        }
        setIcon(avatar);
        layout();
    }

    public final Form layout() {
        Form info;
        // Each call builds a fresh form and replaces the row's label, so calling it again shows
        // the current userInfo.
        info = new Form();
        info.font = Theme.defaultFont;
        setLabel(info);
        info.gapX = 10;

        MenuItem nameItem = info.addLabel(userInfo.nickname, 4158986);

        // "(modify)" link placed right after the nickname
        MenuItem modifyItem = new MenuItem(4158986, "(修改)");
        // The link is placed by hand at the end of the nickname and added to both item lists; the
        // label starts without the focus (MenuScreen gives it on key up) and pack() sizes it.
        modifyItem.x = nameItem.x + nameItem.width;
        modifyItem.y = nameItem.y;
        modifyItem.height = nameItem.height;
        // The link's width is measured in the form's font, so that it matches how the text is
        // drawn.
        modifyItem.width = info.font.stringWidth("(修改)");
        info.items.addElement(modifyItem);
        info.focusable.addElement(modifyItem);

        info.active = false;
        // pack() runs after both items are in place, so the link is included in the form's size.
        info.pack();

        setLabel(info);

        return info;
    }

    public final void paintItem(Graphics g) {
        // The background is filled before super.paintItem so that the icon and text draw on top of
        // it.
        fillBackground(g, 0xECECEC);
        super.paintItem(g);
    }
}
