/*
 * Checks a fresh start through the splash, the loading screen and the main menu, reading pixels
 * and scene fields through Harness.
 */
package unnamed;

import static org.junit.Assert.*;

import main.game.Harness;

import org.junit.Test;

public class SplashTest {
    /** Splash: the prompt blinks; a key goes through the loading screen, whose bar fills, to the menu. */
    @Test
    public void splashLoadsMenu() throws Exception {
        Harness.start();
        assertEquals(0, Harness.canvas.state);
        java.util.HashSet seen = new java.util.HashSet();
        // Over 12 frames the pixel at (120, 300) must take exactly two values.
        for (int i = 0; i < 12; i++) {
            Harness.frames(1);
            seen.add(new Integer(Harness.pixel(120, 300)));
        }
        assertEquals("prompt shown and hidden", 2, seen.size());
        Harness.press(-5, 2);
        Harness.start();
        assertEquals(0, Harness.canvas.state);
        assertTrue(Harness.until(3, 40));
        Object loading = Harness.scene("loading");
        Harness.frames(50);
        // The loading bar must be between 0 and 240 after 50 frames, and at least 240 once canvas
        // state 1 is reached.
        int half = ((Integer) Harness.get(loading, "progress")).intValue();
        assertTrue(half > 0 && half < 240);
        assertTrue(Harness.until(1, 200));
        assertTrue(((Integer) Harness.get(loading, "progress")).intValue() >= 240);
        assertNull("the splash is released", Harness.scene("splash"));
        Harness.frames(60);
        Object menu = Harness.scene("menu");
        assertEquals(-1, Harness.get(menu, "state"));
        // From item 0, -1 wraps the cursor to 8, and -2 wraps it back to 0.
        Harness.press(-1, 2);
        assertEquals(8, Harness.get(menu, "cursor"));
        Harness.press(-2, 2);
        assertEquals(0, Harness.get(menu, "cursor"));
    }

}
