/*
 * Checks the main menu scene's own screens by setting and reading its fields through Harness
 * reflection. up() brings the game to the menu once for the whole class, so every test works on
 * the same running menu. open(item) puts the cursor on an item and fires, after which the menu's
 * state equals that item, and back presses -7 and expects state -1, the plain menu list. Each test
 * ends through back or a switch back to the menu, so the next one starts from the list.
 */
package unnamed;

import static org.junit.Assert.*;

import main.game.Harness;

import org.junit.BeforeClass;
import org.junit.Test;

/** Splash, loading screen and the main menu's own screens. */
public class MenuTest {
    @BeforeClass
    public static void up() throws Exception {
        Harness.toMenu();
    }

    private static Object open(int item) throws Exception {
        Object menu = Harness.scene("menu");
        Harness.set(menu, "cursor", new Integer(item));
        Harness.press(-5, 60);
        return menu;
    }

    /**
     * State -1 is the menu list itself, with no screen open.
     */
    private static void back(Object menu) throws Exception {
        Harness.press(-7, 60);
        assertEquals(-1, Harness.get(menu, "state"));
    }

    @Test
    public void helpPagesAndBack() throws Exception {
        Harness.frames(1);
        Object menu = open(5);
        assertEquals(5, Harness.get(menu, "state"));
        // One press down moves the help list to its second entry before fire opens it.
        Harness.press(-2, 2);
        assertEquals(1, Harness.get(menu, "listScroll"));
        Harness.press(-5, 60);
        assertEquals(Boolean.TRUE, Harness.get(menu, "scrolling"));
        String[][] pages = (String[][]) Harness.get(menu, "helpPages");
        // Help pages are wrapped from the description text: page 0 starts with the first three
        // characters of descriptions[1].
        assertEquals(GameMenu.descriptions[1].substring(0, 3), pages[0][0].substring(0, 3));
        int count = ((Integer) Harness.get(menu, "helpPageCount")).intValue();
        // Pressing right once more than there are pages stops on the last page, index count - 1.
        for (int i = 0; i < count + 1; i++) {
            Harness.press(-4, 1);
        }
        assertEquals(count - 1, Harness.get(menu, "helpPage"));
        // The first back only leaves the page view; the help screen, state 5, stays open.
        Harness.press(-7, 60);
        assertEquals(Boolean.FALSE, Harness.get(menu, "scrolling"));
        assertEquals(5, Harness.get(menu, "state"));
        back(menu);
    }

    @Test
    public void aboutShowsCredits() throws Exception {
        Harness.frames(1);
        Object menu = open(6);
        assertEquals(6, Harness.get(menu, "state"));
        String[] lines = (String[]) Harness.get(menu, "wrappedLines");
        assertEquals("业务名称:", lines[0]);
        back(menu);
    }

    /** Sound: left/right change the volume within 0..100; 0 stops the music, above 0 starts it again. */
    @Test
    public void soundVolume() throws Exception {
        Harness.frames(1);
        Object menu = open(4);
        assertEquals(4, Harness.get(menu, "state"));
        assertTrue(Navigator.instance.playing);
        // From 98, five held frames of right stop at 100, and 110 frames of left stop at 0; volume
        // moves one step per frame, as 0 plus three frames gives 3.
        Navigator.volume = 98;
        Harness.hold(-4, 5);
        assertEquals(100, Navigator.volume);
        Harness.hold(-3, 110);
        assertEquals(0, Navigator.volume);
        assertFalse(Navigator.instance.playing);
        Harness.hold(-4, 3);
        assertEquals(3, Navigator.volume);
        assertTrue(Navigator.instance.playing);
        // Soft key -6 sets the volume straight to 0 and stops the music.
        Harness.press(-6, 1);
        assertEquals(0, Navigator.volume);
        assertFalse(Navigator.instance.playing);
        // Restores a middle volume for the tests that follow.
        Navigator.volume = 50;
        back(menu);
    }

    /** Leaving a scene releases it: the menu comes back as a new object after the shop. */
    @Test
    public void sceneSwitchReleasesSceneLeft() throws Exception {
        Harness.frames(1);
        Object menu = Harness.scene("menu");
        // Switching to scene 7 drops the menu object; switching back builds a new one.
        Harness.switchTo(7, 3);
        assertNull(Harness.scene("menu"));
        Harness.switchTo(1, -2);
        assertNull(Harness.scene("shop"));
        assertNotSame(menu, Harness.scene("menu"));
        Harness.frames(60);
    }
}
