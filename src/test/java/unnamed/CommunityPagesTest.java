package unnamed;

import static org.junit.Assert.*;
import static unnamed.OverlayTest.key;
import static unnamed.OverlayTest.type;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.myMid;
import main.game.Harness;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

/** The other community pages on the server stand-in: score upload and 排行, 成就, 好友 and search, premium games. */
public class CommunityPagesTest extends OverlayCase {
    /** Opens tab i of the community home. */
    static TitleBarScreen tab(int i) throws Exception {
        OverlayTest.home().tabList.setSelectedIndex(i);
        key(-5);
        // Tab index i opens state i + 1: tab 0 gives state 1, tab 4 gives state 5.
        assertEquals(i + 1, GameCore.state);
        return GameCore.current;
    }

    /** The texts of a list's rows, a form's items or a page's buttons, joined by "|"; images are left out. */
    static String texts(Vector items) {
        // Recurses through nested forms; each text is followed by "|", so a row "小明" gives "小明|",
        // and a row with only an image adds nothing.
        String s = "";
        for (int i = 0; i < items.size(); i++) {
            Object it = items.elementAt(i);
            // An ItemRow without a label and a MenuItem with null text are skipped rather than
            // written as "null".
            if (it instanceof ItemRow && ((ItemRow) it).label != null) {
                s += texts(((ItemRow) it).label.items);
            } else if (it instanceof CenteredMenuItem) {
                s += texts(((CenteredMenuItem) it).menu.items);
            } else if (it instanceof MenuItem && ((MenuItem) it).text != null) {
                s += ((MenuItem) it).text + "|";
            }
        }
        return s;
    }

    @Test
    public void wonLevelUploadsScoreShownOnRankings() throws Exception {
        // Starts level 0 in scene 2 and presses key 48 at most 100 times, stopping as soon as
        // GameManager.state reaches 0.
        GameState.level = 0;
        Harness.switchTo(2, 1);
        for (int i = 0; i < 100 && GameManager.state != 0; i++) {
            Harness.press(48, 5); // close the hint and goal popups; the countdown runs
        }
        // The loop below then waits at most 300 single frames for the score dialog to show.
        GameState.score = 300; // level 0 is won at 300
        GameCore dialog = myMid.instance.scoreDialog;
        for (int i = 0; i < 300 && !dialog.isShowing(); i++) {
            Harness.frames(1); // the result panel counts, then opens the dialog
        }
        idle(dialog);
        assertEquals(6, GameManager.state);
        assertEquals(21, GameCore.state);
        int score = GameState.score;
        Form text = (Form) GameCore.current.children.lastElement();
        // First place follows from the ranking below, where the next entry is 小明 with 180.
        assertEquals("本局得分: " + score + "|排名: 第1名|成绩已上传。|", texts(text.items));
        assertEquals(0x686666, Harness.pixel(120, 5)); // painted by the result screen
        Harness.press(-6, 1);
        assertFalse(dialog.isShowing());
        // Back to scene 1, with 60 frames to settle, before the ranking tab is opened.
        Harness.switchTo(1, -1);
        Harness.frames(60);
        MenuList ranking = (MenuList) Harness.get(tab(0), "list");
        // Each ranking row reads "rank. nickname  score分", with two spaces before the score.
        assertTrue(texts(ranking.items).startsWith("1. " + GameCore.currentUser.nickname + "  " + score + "分|2. 小明  180分|"));
    }

    @Test
    public void friendsAchievementsListOnlyUnlockedAndBackReturns() throws Exception {
        MenuList users = (MenuList) Harness.get(tab(1), "list");
        // The current user's own achievements come first, then one row per friend.
        assertTrue(texts(users.items).startsWith(GameCore.currentUser.nickname + "的成就|小明的成就|阿花的成就|"));
        users.setSelectedIndex(1);
        key(-5);
        assertEquals(7, GameCore.state);
        FriendListScreen page = (FriendListScreen) GameCore.current;
        assertTrue(texts(page.children).indexOf("|好友小明的成就|") > 0);
        MenuList list = (MenuList) Harness.get(page, "list");
        Vector all = GameCore.getAchievements("u2");
        assertEquals(3, all.size());
        String t1 = ResourceLoader.formatTime(((Achievement) all.elementAt(0)).time);
        String t2 = ResourceLoader.formatTime(((Achievement) all.elementAt(1)).time);
        assertEquals("初出茅庐|10|完成第一关|" + t1 + "|高手|50|单局得分超过200|" + t2 + "|", texts(list.items));
        key(-7);
        assertEquals(2, GameCore.state);
        assertTrue(GameCore.current instanceof InfoPage);
    }

    @Test
    public void friendsRequestsAndPhoneSearch() throws Exception {
        EntryPage.cache = EntryPage.pending = null;
        EntryPage page = (EntryPage) tab(4);
        assertEquals("小明|阿花|查找用户|", texts(page.entry.items));
        key(-1); // from the first row up to the tabs
        key(-4);
        key(-5); // 好友请求 (SwapEntryThread)
        assertEquals("大壮 请求加你为好友|", texts(page.other.items));
        key(-2);
        key(-5); // accept (RemoveEntryThread)
        // Accepting empties the request list and, as checked below, adds 大壮 to the friends.
        assertEquals("暂无内容|", texts(page.other.items));
        key(-1);
        key(-3);
        key(-5); // 好友 (LoadEntryThread)
        assertEquals("小明|阿花|大壮|查找用户|", texts(page.entry.items));
        // Row 3 is 查找用户, the last row after the three friends.
        page.entry.setSelectedIndex(3);
        key(-5);
        assertEquals(10, GameCore.state);
        PhoneSearchScreen search = (PhoneSearchScreen) GameCore.current;
        Harness.press(-5, 0);
        type("13800000005");
        key(-2);
        Harness.press(-5, 0);
        type("石头");
        // The phone field still holds the number after focus moved on and 石头 was typed into the
        // next field.
        assertEquals("13800000005", search.phoneField.text);
        key(-2);
        key(-5); // 搜索
        assertEquals("已向1位用户发出好友请求|", texts(((Form) GameCore.dialogs[1].children.elementAt(0)).items));
        // The request is stored under u5 and carries u1 as the id of the user who sent it.
        assertEquals("u1", ((Contact) server.requests("u5").elementAt(0)).id);
        key(-5);
        key(-7);
        assertEquals(5, GameCore.state);
        assertTrue(GameCore.current instanceof EntryPage);
    }

    @Test
    public void premiumGamesPageDownloadAndBack() throws Exception {
        // Fills the static game list first so its first entry can be given a logo that loads from
        // the resources.
        PremiumGameListPage.initGameList();
        GameEntry first = (GameEntry) ((Vector) Harness.get(PremiumGameListPage.class, "gameList")).elementAt(0);
        first.logoUrl = "/res/head.png"; // a logo that loads; the others cannot be fetched
        MicroEmulator host = MIDletBridge.getMicroEmulator();
        // URLs passed to the platform collect in this vector; the emulator saved above is restored
        // in finally.
        Vector urls = Harness.recordPlatformRequests();
        try {
            // Cursor 2 on the main menu opens the premium games page, state 20.
            Harness.set(Harness.scene("menu"), "cursor", new Integer(2));
            key(-5);
            assertEquals(20, GameCore.state);
            PremiumGameListPage page = (PremiumGameListPage) GameCore.current;
            assertEquals("疯狂赛车|免费|星际消除|收费|", texts(page.listMenu.items));
            // At width 240 a page holds two games, so the first of two pages gets only the down
            // arrow, which texts skips as an image.
            assertTrue(page.listMenu.items.elementAt(2) instanceof ImageItem); // down arrow only
            int[] blank = new int[1];
            // Reads pixel (20, 20) of the blank logo; the middle of each row at x 30 shows the
            // loaded logo for the first game and the blank fallback for the second.
            Image.createImage("/res/blankLogo.png").getRGB(blank, 0, 1, 20, 20, 1, 1);
            ItemRow row1 = (ItemRow) page.listMenu.items.elementAt(0);
            ItemRow row2 = (ItemRow) page.listMenu.items.elementAt(1);
            assertFalse((blank[0] & 0xFFFFFF) == Harness.pixel(30, row1.y + row1.height / 2));
            assertEquals(blank[0] & 0xFFFFFF, Harness.pixel(30, row2.y + row2.height / 2));
            key(-2);
            key(-2);
            key(-5); // down arrow (PageChangeThread)
            // pageIndex counts from 0, so 1 is the second and last page, holding the single
            // remaining game.
            assertEquals(1, Harness.get(page, "pageIndex"));
            assertEquals("快乐农场|免费|", texts(page.listMenu.items));
            key(-2);
            key(-5);
            // Fire on a game row asks the platform to open that game's download address.
            assertEquals("http://wap.games.example/download?game=farm", urls.lastElement());
            key(-1);
            key(-5); // up arrow
            assertEquals(0, Harness.get(page, "pageIndex"));
            key(-6); // 下载 on the first game
            assertEquals("http://wap.games.example/download?game=racing", urls.lastElement());
            // Two requests in all: one per download, none from paging.
            assertEquals(2, urls.size());
            key(-7); // 返回
            // 返回 closes the whole overlay, not just this page.
            assertFalse(myMid.instance.overlay.isShowing());
        } finally {
            MIDletBridge.setMicroEmulator(host);
        }
    }

    /** With no unlocked achievement the list shows only the empty row. */
    @Test
    public void noUnlockedAchievementShowsEmptyRow() throws Exception {
        OverlayTest.home();
        // The friend is set before state 7 is entered, so the screen opens straight on 大壮, who has
        // nothing unlocked.
        FriendListScreen.friendId = "u4";
        FriendListScreen.friendName = "大壮";
        GameCore.changeState(7);
        OverlayTest.idle();
        MenuList list = (MenuList) Harness.get(GameCore.current, "list");
        assertEquals(1, list.items.size());
        assertTrue(list.items.elementAt(0) instanceof CenteredMenuItem);
    }

    /** Wider than 280 pixels, four games fit a page: the three of the stand-in make one page with no arrows. */
    @Test
    public void gameListPagingBounds() throws Exception {
        // Display.width is static; it goes back to 240 in finally so later tests keep the default
        // layout.
        engine.base.Display.width = 320;
        try {
            PremiumGameListPage page = new PremiumGameListPage();
            // A single page adds no arrow rows, so the list holds only the three games.
            assertEquals(1, Harness.get(page, "pageCount"));
            assertEquals("疯狂赛车|免费|星际消除|收费|快乐农场|免费|", texts(page.listMenu.items));
            assertEquals(3, page.listMenu.items.size());
        } finally {
            engine.base.Display.width = 240;
        }
    }

    /** A search that finds only a friend asks nobody, and says so. */
    @Test
    public void searchReportsOnlyTheRequestsMade() throws Exception {
        OverlayTest.home();
        // Opens the phone search screen directly, without the friends page.
        GameCore.changeState(10);
        OverlayTest.idle();
        ((PhoneSearchScreen) GameCore.current).nicknameField.text = "阿"; // finds 阿花, a friend
        key(-2);
        key(-2);
        key(-5); // 搜索
        assertEquals("已向0位用户发出好友请求|", texts(((Form) GameCore.dialogs[1].children.elementAt(0)).items));
        // The one match is already a friend, so nothing reaches u3's request list.
        assertEquals(0, server.requests("u3").size());
    }
}
