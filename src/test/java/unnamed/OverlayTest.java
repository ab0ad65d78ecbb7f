/*
 * Drives the community overlay through the game's own key path: each key goes to the game through
 * Harness.press, the game hands it on while the overlay shows, and idle waits until the overlay
 * has built its page. Tests open the home MenuScreen from main-menu item 1, walk its tabs, type
 * into the native text box and check GameCore's key table. They force failures by clearing the
 * current message or the tab flags.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import main.myMid;
import main.game.Harness;

import org.junit.Test;

/** The community overlay opened from the game's main menu. */
public class OverlayTest extends OverlayCase {
    /** Waits until the page being built is on screen. */
    static void idle() throws Exception {
        idle(overlay);
    }

    /** A raw key through the game, which hands it to the overlay. */
    static void key(int k) throws Exception {
        Harness.press(k, 0);
        idle();
    }

    /** Opens main-menu item 1, the community home. */
    static MenuScreen home() throws Exception {
        // The menu's cursor field is set directly instead of being navigated to, and the page that
        // -5 builds is read back from GameCore.current.
        Harness.set(Harness.scene("menu"), "cursor", new Integer(1));
        key(-5);
        return (MenuScreen) GameCore.current;
    }

    /** Types text in the open native text box and presses OK. */
    static void type(String text) throws Exception {
        NativeInput input = GameCore.nativeInput();
        // The MIDP Display may change the shown screen after setCurrent returns, so both loops
        // poll for up to 200 × 10 ms before asserting.
        for (int i = 0; i < 200 && Display.getDisplay(myMid.instance).getCurrent() != input.box; i++) {
            Thread.sleep(10);
        }
        assertSame(input.box, Display.getDisplay(myMid.instance).getCurrent());
        assertTrue(overlay.isBusy());
        input.box.setString(text);
        // Fires the box's ok command directly. idle then waits for the page rebuilt with the new
        // text, and the second loop waits until the game canvas is current again.
        input.commandAction(input.ok, input.box);
        idle();
        for (int i = 0; i < 200 && Display.getDisplay(myMid.instance).getCurrent() != myMid.instance.canvas; i++) {
            Thread.sleep(10);
        }
        assertSame(myMid.instance.canvas, Display.getDisplay(myMid.instance).getCurrent());
    }

    @Test
    public void menuItemsOpenOverlayAndLeftSoftKeyReturns() throws Exception {
        MenuScreen home = home();
        assertTrue(overlay.isShowing());
        assertEquals(0x686666, Harness.pixel(120, 5)); // the overlay's title bar is painted
        assertEquals(GameCore.currentUser.nickname, home.titleBar.userInfo.nickname);
        key(-6);
        assertFalse(overlay.isShowing());
        // The menu scene is fetched before the press so that its cursor can be read after one
        // frame, moving from item 1 to 2.
        Object menu = Harness.scene("menu");
        Harness.press(-2, 1);
        assertEquals(2, Harness.get(menu, "cursor")); // the game has its keys back
        key(-5);
        assertTrue(GameCore.current instanceof PremiumGameListPage);
        key(-7);
        assertFalse(overlay.isShowing());
    }

    @Test
    public void enabledTabsOpenTheirPagesAndRightSoftKeyGoesBack() throws Exception {
        // Tab index i must open GameCore.state i + 1 and the class pages[i], so tab 3 gives state
        // 4 and CommentPage. Then -7 goes back home and -6 closes the overlay, so the next home()
        // starts closed.
        Class[] pages = {SubPage.class, InfoPage.class, ChoicePage.class, CommentPage.class, EntryPage.class,
                MessageListPage.class};
        for (int i = 0; i < 6; i++) {
            home().tabList.setSelectedIndex(i);
            key(-5);
            assertEquals(i + 1, GameCore.state);
            assertSame(pages[i], GameCore.current.getClass());
            key(-7);
            assertTrue(GameCore.current instanceof MenuScreen);
            key(-6);
        }
        // The flag is restored before the assert, so a failing assert cannot leave tab 0 off for
        // later tests.
        GameCore.tabEnabled[0] = false;
        home();
        key(-5);
        GameCore.tabEnabled[0] = true;
        assertEquals("a disabled tab opens nothing", 0, GameCore.state);
    }

    @Test
    public void modifyChangesNickname() throws Exception {
        String old = GameCore.currentUser.nickname;
        home();
        // -1 and then -5 on the home page open the nickname edit. The new name must appear in both
        // the title bar and CommunityServer's user record, and the old name is written back
        // afterwards.
        key(-1);
        Harness.press(-5, 0);
        type("新昵称");
        assertEquals("新昵称", ((MenuScreen) GameCore.current).titleBar.userInfo.nickname);
        assertEquals("新昵称", GameCore.server.nickname(GameCore.currentUser.id));
        GameCore.setNickname(old);
    }

    @Test
    public void keyTranslation() {
        // Each pair is {raw code, overlay key}. An arrow or soft code and a digit can share a key,
        // so -2 and 56 ('8') both give 6, while 49 ('1') gives 0.
        int[][] map = {{-6, 99}, {-7, 98}, {-1, 1}, {50, 1}, {-2, 6}, {56, 6}, {-3, 2}, {52, 2}, {-4, 5}, {54, 5},
                {-5, 8}, {53, 8}, {49, 0}};
        for (int i = 0; i < map.length; i++) {
            assertEquals(map[i][1], GameCore.translate(map[i][0]));
        }
    }

    /** While slot 1 holds a dialog it gets the keys, not the page under it. */
    @Test
    public void dialogSlotTakesTheKeys() throws Exception {
        MenuScreen home = home();
        // The toast takes dialog slot 1, so -4 leaves tab 0 selected. -5 then empties the slot
        // without opening a page, because state stays 0.
        GameCore.showToast("提示");
        key(-4);
        assertEquals(0, home.tabList.selectedIndex);
        key(-5);
        assertNull(GameCore.dialogs[1]);
        assertEquals(0, GameCore.state);
        key(-4);
        assertEquals(1, home.tabList.selectedIndex);
    }

    @Test
    public void failingBuilderShowsErrorAndEndsLoading() throws Exception {
        MenuScreen home = home();
        // With no current message, the page for state 16 cannot be built. The error box's Form
        // texts, joined together, must equal GameCore.errorText.
        MessageDetailScreen.currentMessage = null;
        GameCore.changeState(16);
        idle();
        HeaderPage box = (HeaderPage) GameCore.dialogs[1];
        Form text = (Form) box.children.elementAt(0);
        String shown = "";
        for (int i = 0; i < text.items.size(); i++) {
            shown += ((MenuItem) text.items.elementAt(i)).text;
        }
        assertEquals(GameCore.errorText, shown);
        assertSame(home, GameCore.current);
    }

    /** When the first page fails to build, the overlay closes and the game keeps the keys. */
    @Test
    public void failedFirstPageClosesTheOverlay() throws Exception {
        if (GameCore.gameData == null) {
            GameCore.loadGameData();
        }
        boolean[] tabs = GameCore.tabEnabled;
        GameCore.tabEnabled = new boolean[0]; // the home page cannot build its tabs
        try {
            home();
            assertFalse(overlay.isShowing());
            assertNull(GameCore.current);
        } finally {
            GameCore.tabEnabled = tabs;
        }
    }
}
