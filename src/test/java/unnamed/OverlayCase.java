package unnamed;

import static org.junit.Assert.assertFalse;

import main.myMid;
import main.game.Harness;

import org.junit.After;
import org.junit.BeforeClass;

/** Shared set-up of the overlay tests: the game on its main menu, and the overlay closed after each test. */
public abstract class OverlayCase {
    static final CommunityServer server = CommunityServer.instance;
    static GameCore overlay;

    @BeforeClass
    public static void up() throws Exception {
        // Only goes to the menu when the canvas is not already in state 1, so a class run after
        // another does not start the game again.
        if (Harness.canvas == null || Harness.canvas.state != 1) {
            Harness.toMenu();
        }
        overlay = myMid.instance.overlay;
    }

    @After
    public void close() throws Exception {
        // Each test starts with the overlay closed. One frame lets the game run again before the
        // next test presses keys.
        GameCore.quit();
        Harness.frames(1);
    }

    /** Logs the overlay in as another user of the stand-in; returns the one logged in before. */
    static String logInAs(String user) {
        String was = server.me;
        server.me = user;
        // Reloads so GameCore reads the data of the new user.
        GameCore.loadGameData();
        return was;
    }

    /** Waits until the page that core is building is on screen. */
    static void idle(GameCore core) throws Exception {
        // Gives the page at most 500 × 10 ms, about 5 s, before the assertion fails.
        for (int i = 0; i < 500 && core.isBusy(); i++) {
            Thread.sleep(10);
        }
        assertFalse("still loading", core.isBusy());
        Harness.frames(1);
    }
}
