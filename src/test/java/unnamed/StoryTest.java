/*
 * Checks the two story scenes, canvas state 4: the opening story before level 0, and the ending
 * after level 9 is won. Fields of StoryScreen, UiResources and TextScroller are read through
 * Harness.
 */
package unnamed;

import static org.junit.Assert.*;

import main.game.Harness;

import org.junit.BeforeClass;
import org.junit.Test;

public class StoryTest {
    @BeforeClass
    public static void up() throws Exception {
        Harness.toMenu();
    }

    @Test
    public void levelZeroShowsStoryThenLevelZeroStarts() throws Exception {
        Harness.switchTo(1, -1);
        Harness.frames(60);
        Harness.press(-5, 40); // start: level select
        assertEquals(-10, Harness.get(Harness.scene("menu"), "state"));
        Harness.press(-5, 1); // level 0
        assertTrue(Harness.until(4, 200));
        assertEquals((byte) 0, Harness.get(StoryScreen.class, "state"));
        assertEquals(-1, Harness.get(UiResources.class, "fadeState"));
        int top = (Integer) Harness.get(TextScroller.instance, "offset");
        // In 40 frames the text scrolls 20 up and fadeState goes from -1 to -2. The story then
        // ends by itself within 2000 frames, in level 0.
        Harness.frames(40);
        assertEquals(top - 20, Harness.get(TextScroller.instance, "offset"));
        assertEquals(-2, Harness.get(UiResources.class, "fadeState"));
        assertTrue(Harness.until(2, 2000));
        assertEquals(0, GameState.level);
        assertEquals(5, GameManager.state); // level 0 opens with its hint
    }

    @Test
    public void endingStoryAfterLastLevelReturnsToMenu() throws Exception {
        GameState.level = 9;
        Harness.switchTo(2, 9);
        for (int i = 0; i < 100 && GameManager.state != 0; i++) {
            Harness.press(48, 5); // close the goal popup, then the countdown runs
        }
        GameState.score = 1500;
        for (int i = 0; i < 100 && Harness.canvas.state == 2; i++) {
            // won: the score page closes with the left soft key, then "next"
            Harness.press(main.myMid.instance.scoreDialog.isShowing() ? -6 : -7, 5);
        }
        assertTrue(Harness.until(4, 200));
        // StoryScreen state 100 marks the ending, which -7 leaves for the menu, canvas state 1.
        assertEquals((byte) 100, Harness.get(StoryScreen.class, "state"));
        Harness.press(-7, 1);
        assertTrue(Harness.until(1, 200));
    }
}
