/*
 * Plays scene 2 frame by frame through Harness, and sets up each case by writing GameState and
 * lane fields directly. play loads a level, and start closes its popups and waits for GameManager
 * state 0. emptyLane and putAtPig clear the lane and place one object where the pig will meet it.
 * resultPanel waits for the win or loss panel and closes the score dialog that a won level opens.
 * The tests cover level select, countdown, pickups, combos, rage, pause, winning, losing and
 * levels 0 to 9. GameState is static and shared, so each test sets the values it checks before
 * acting.
 */
package unnamed;

import static org.junit.Assert.*;

import main.game.Harness;

import org.junit.BeforeClass;
import org.junit.Test;

/** Scene 2: level select, goal and countdown, play, pause, result, every level. */
public class PlayTest {
    @BeforeClass
    public static void up() throws Exception {
        Harness.toMenu();
    }

    /** Waits until the popup is fully open, closes it with '0' and waits until it is gone. */
    private static void closePopup() {
        // Popup state 1 is fully open and 0 is closed. Each wait is capped at 60 frames, and one
        // more frame runs after the popup closes.
        for (int i = 0; i < 60 && UiResources.getPopupState() != 1; i++) {
            Harness.frames(1);
        }
        Harness.press(48, 0);
        for (int i = 0; i < 60 && UiResources.getPopupState() != 0; i++) {
            Harness.frames(1);
        }
        Harness.frames(1);
    }

    /** Loads a level through the loading screen, closes its popups and runs the countdown. */
    private static Stage play(int level) {
        GameState.level = level;
        Harness.switchTo(2, level);
        return start(level);
    }

    /** Closes the loaded level's popups and runs the countdown. */
    private static Stage start(int level) {
        // Level 0 shows a hint popup (GameManager state 5) before the goal popup (state 10), so it
        // needs one more close than other levels.
        if (level == 0) {
            closePopup();
        }
        closePopup();
        // After the last popup the countdown is state 9, and at most 100 frames are given for it
        // to reach play, state 0.
        for (int i = 0; i < 100 && GameManager.state != 0; i++) {
            Harness.frames(1);
        }
        return GameManager.current.stage;
    }

    /** Waits for the launch to end, then empties the lane. */
    private static int[][][] emptyLane(Stage s) throws Exception {
        // Waits at most 100 frames for slamActive to drop. It then marks every cell empty by
        // setting the cell's type slot [0] to -1, the value everyLevelPlays treats as no object.
        for (int i = 0; i < 100 && GameState.slamActive; i++) {
            Harness.frames(1);
        }
        int[][][] grid = (int[][][]) Harness.get(s.lane, "grid");
        for (int r = 0; r < grid.length; r++) {
            for (int c = 0; c < grid[r].length; c++) {
                grid[r][c][0] = -1;
            }
        }
        return grid;
    }

    /** Puts an object of type t where the pig's box will be after the lane's next scroll step. */
    private static void putAtPig(Stage s, int t) throws Exception {
        int[][][] grid = emptyLane(s);
        int speed = ((Integer) Harness.get(s.lane, "scrollSpeed")).intValue();
        // The cell is {type, x, y, 0, 0, 0}, taking the pig's x and a y that one scroll step moves
        // onto the pig's box. For example, posY 200 and scrollSpeed 4 give 200 + 10 - 4 = 206.
        grid[5][3] = new int[] {t, s.player.posX, s.player.posY + 10 - speed, 0, 0, 0};
    }

    /** Runs frames until the result panel has counted up and takes keys. */
    private static Object resultPanel() throws Exception {
        Object panel = GameManager.current.overlay.resultPanel;
        // Panel state 1 is where the panel takes keys, and it is waited for up to 300 frames. The
        // score dialog is then polled by isBusy with sleeps, as OverlayCase polls the overlay.
        for (int i = 0; i < 300 && ((Integer) Harness.get(panel, "state")).intValue() != 1; i++) {
            Harness.frames(1);
        }
        // a won level opens the score dialog over the panel; its left soft key closes it
        GameCore dialog = main.myMid.instance.scoreDialog;
        for (int i = 0; i < 500 && dialog.isBusy(); i++) {
            Thread.sleep(10);
        }
        if (dialog.isShowing()) {
            Harness.press(-6, 1);
        }
        return panel;
    }

    @Test
    public void levelSelectShowsLockedHintAndStartsUnlockedLevel() throws Exception {
        // An earlier test may have left another scene current, so the test goes back to the menu
        // (canvas state 1) and runs 60 frames.
        if (Harness.canvas.state != 1) {
            Harness.switchTo(1, -1);
            Harness.frames(60);
        }
        Object menu = Harness.scene("menu");
        // -5 opens level select, menu state -10. With maxLevel 0, level 1 is locked: -4 moves to
        // it, and -5 opens a popup while the canvas stays on the menu.
        Harness.press(-5, 40);
        assertEquals(-10, Harness.get(menu, "state"));
        GameState.maxLevel = 0;
        Harness.press(-4, 10);
        assertEquals(1, Harness.get(menu, "selectedLevel"));
        Harness.press(-5, 20);
        assertEquals(1, UiResources.getPopupState());
        assertEquals(1, Harness.canvas.state);
        closePopup();
        assertEquals(0, UiResources.getPopupState());
        // Once unlocked, -5 goes to the loading screen (canvas state 3) and then to play at level
        // 1, which opens on the goal popup, state 10.
        GameState.maxLevel = 1;
        Harness.press(-5, 1);
        assertEquals(3, Harness.canvas.state);
        assertTrue(Harness.until(2, 400));
        assertEquals(1, GameState.level);
        assertEquals(10, GameManager.state);
    }

    @Test
    public void goalPopupAndCountdownLeadToPlay() throws Exception {
        GameState.level = 0;
        Harness.switchTo(2, 0);
        // Level 0 goes through states 5, 10 and 9 as its popups close. The countdown is still
        // running after 40 frames and has ended by 60, when the launch (slamActive) begins.
        assertEquals(5, GameManager.state);
        closePopup();
        assertEquals(10, GameManager.state);
        closePopup();
        assertEquals(9, GameManager.state);
        Harness.frames(40);
        assertEquals(9, GameManager.state);
        Harness.frames(20);
        assertEquals(0, GameManager.state);
        assertTrue(GameState.slamActive);
    }

    @Test
    public void pigMovesAndCollectsFruit() throws Exception {
        Stage s = play(1);
        emptyLane(s);
        int x = s.player.posX;
        // Holding -4 through hold(-4, 2) must move the pig 16 further along x.
        Harness.hold(-4, 2);
        assertEquals(x + 16, s.player.posX);
        int score = GameState.score;
        int energy = GameState.energy;
        // Collecting a type 0 object adds one to both score and energy.
        putAtPig(s, 0);
        Harness.frames(1);
        assertEquals(score + 1, GameState.score);
        assertEquals(energy + 1, GameState.energy);
    }

    @Test
    public void firstPickupOpensItsPopupOnce() throws Exception {
        Stage s = play(2);
        // pendingJump is set before the type 4 pickup. The first such pickup pauses play in state
        // 8 with its popup and starts the dash. A second one keeps play at state 0 and sets
        // dashTimer back to 0.
        GameState.pendingJump = true;
        putAtPig(s, 4);
        Harness.frames(1);
        assertEquals(8, GameManager.state);
        assertTrue(GameState.dashActive);
        assertEquals("气球", Harness.get(GameManager.current.overlay, "itemTitle"));
        closePopup();
        assertEquals(0, GameManager.state);
        putAtPig(s, 4);
        Harness.frames(1);
        assertEquals(0, GameManager.state);
        assertEquals(0, GameState.dashTimer); // the second balloon restarted the dash
    }

    @Test
    public void closedComboPaysItsValueIntoTheScore() throws Exception {
        Stage s = play(1);
        // A type 7 object at the pig, with comboReady and 2 hits, closes the combo within 20
        // frames and adds comboValue to the score, so 120 becomes 160.
        putAtPig(s, 7);
        GameState.comboReady = true;
        GameState.comboValue = 40;
        GameState.comboHits = 2;
        int score = GameState.score;
        Harness.frames(20);
        assertFalse(GameState.comboReady);
        assertEquals(score + 40, GameState.score);
    }

    /** Released during the launch, the rage ends the launch too, and the pig falls again after it. */
    @Test
    public void fullRageIsReleasedWithFive() throws Exception {
        Stage s = play(1);
        // At 99 energy, '5' (53) does nothing and the launch keeps running. At 100 it starts the
        // flash and empties the energy. After flashDuration + 10 frames on an empty lane, the
        // pig's state byte must not be 5.
        GameState.energy = 99;
        Harness.press(53, 0);
        assertFalse(GameState.flashActive);
        assertTrue(GameState.slamActive);
        GameState.energy = 100;
        Harness.press(53, 0);
        assertTrue(GameState.flashActive);
        assertEquals(0, GameState.energy);
        emptyLane(s);
        Harness.frames(GameState.flashDuration + 10);
        assertFalse(GameState.slamActive);
        assertFalse(((Byte) Harness.get(s.player, "state")).byteValue() == 5);
    }

    @Test
    public void pauseMenuResumesSetsVolumeShowsHelpAndLeaves() throws Exception {
        play(1);
        Object menu = GameManager.current.overlay.menuPanel;
        // -7 pauses the game (state 3), and -5 on the first entry resumes it. In the later blocks
        // each -2 moves one entry down: menu state 1 is volume, 2 is help, 3 is leave, and -1 is
        // back at the list.
        Harness.press(-7, 20);
        assertEquals(3, GameManager.state);
        Harness.press(-5, 40);
        assertEquals(0, GameManager.state);

        Harness.press(-7, 20);
        Harness.press(-2, 1);
        Harness.press(-5, 30);
        assertEquals((byte) 1, Harness.get(menu, "state"));
        int volume = Navigator.volume;
        // Holding -3 through hold(-3, 5) lowers Navigator.volume by 5.
        Harness.hold(-3, 5);
        assertEquals(volume - 5, Navigator.volume);
        Harness.press(-7, 40);
        assertEquals((byte) -1, Harness.get(menu, "state"));

        Harness.press(-2, 1);
        Harness.press(-5, 30);
        assertEquals((byte) 2, Harness.get(menu, "state"));
        Harness.press(-5, 30);
        assertEquals(Boolean.TRUE, Harness.get(menu, "textVisible"));
        Harness.press(-7, 30);
        Harness.press(-7, 40);

        Harness.press(-2, 1);
        Harness.press(-5, 30);
        assertEquals((byte) 3, Harness.get(menu, "state"));
        Harness.press(-5, 1);
        assertTrue(Harness.until(1, 400));
    }

    @Test
    public void winRaisesUnlockedLevelAndBestScoreAndGoesNext() throws Exception {
        emptyLane(play(1));
        // Level 1 is won at 350, so one frame after the score is set the state is 6 and maxLevel
        // rises from 1 to 2. Once the panel has counted, bestScores[1] goes from 100 to 350 and
        // money rises by 3.
        GameState.maxLevel = 1;
        GameState.bestScores[1] = 100;
        int money = GameState.money;
        GameState.score = 350;
        Harness.frames(1);
        assertEquals(6, GameManager.state);
        assertEquals(2, GameState.maxLevel);
        Object panel = GameManager.current.overlay.resultPanel;
        for (int i = 0; i < 100 && ((Integer) Harness.get(panel, "state")).intValue() != 4; i++) {
            Harness.frames(1);
        }
        Harness.press(-7, 1); // while the result counts: not taken
        resultPanel();
        assertEquals(350, GameState.bestScores[1]);
        assertEquals(money + 3, GameState.money);
        // -7 on the finished panel goes through loading (canvas state 3) to level 2, which opens
        // on its goal popup, state 10.
        Harness.press(-7, 0);
        assertTrue(Harness.until(3, 100));
        assertTrue(Harness.until(2, 400));
        assertEquals(2, GameState.level);
        assertEquals(10, GameManager.state);
    }

    /** A combo closed just before the win is in the result's score and best score. */
    @Test
    public void comboClosedJustBeforeTheWinCountsInTheResult() throws Exception {
        Stage s = play(1);
        GameState.bestScores[1] = 0;
        putAtPig(s, 7);
        GameState.comboReady = true;
        GameState.comboValue = 40;
        GameState.comboHits = 2;
        GameState.score = 349; // level 1 is won at 350
        // The combo of 40 closes within 20 frames and the win comes with it, so the result and
        // best score are 349 + 40 = 389.
        for (int i = 0; i < 20 && GameManager.state == 0; i++) {
            Harness.frames(1);
        }
        assertEquals(6, GameManager.state);
        Object panel = resultPanel();
        assertEquals(389, Harness.get(panel, "score"));
        assertEquals(389, GameState.bestScores[1]);
    }

    @Test
    public void unlockedLevelIsCappedAtNine() throws Exception {
        // A score of 1500 wins level 9, and maxLevel must stay at 9 rather than become 10.
        play(9);
        GameState.maxLevel = 9;
        GameState.score = 1500;
        Harness.frames(1);
        assertEquals(6, GameManager.state);
        assertEquals(9, GameState.maxLevel);
    }

    @Test
    public void knockOutLosesAndOffersRetryOrMenu() throws Exception {
        Stage s = play(1);
        // A best score of 9999 must survive a loss. On an empty lane the pig is knocked out within
        // 400 frames (state 7), and -6 restarts at the goal popup with score 0.
        GameState.bestScores[1] = 9999;
        emptyLane(s);
        for (int i = 0; i < 400 && GameManager.state == 0; i++) {
            Harness.frames(1);
        }
        assertEquals(7, GameManager.state);
        resultPanel();
        assertEquals(9999, GameState.bestScores[1]);
        Harness.press(-6, 1);
        assertEquals(10, GameManager.state);
        assertEquals(0, GameState.score);

        // start is used, not play, because the retry has already reloaded the level. The second
        // loss shows that -7 and then -6 lead back to the menu.
        start(1);
        emptyLane(s);
        for (int i = 0; i < 400 && GameManager.state == 0; i++) {
            Harness.frames(1);
        }
        resultPanel();
        Harness.press(-7, 1);
        Harness.press(-6, 1);
        assertTrue(Harness.until(1, 400));
    }

    @Test
    public void everyLevelPlays() throws Exception {
        // maxLevel 9 unlocks every level, and roleIndex cycles 0 to 3 so that each character is
        // loaded. An occupied cell must sit at x = column × 30 + 15, so column 2 is at 75.
        GameState.maxLevel = 9;
        for (int level = 0; level < 10; level++) {
            GameState.roleIndex = level % 4;
            GameState.level = level;
            Harness.switchTo(2, level);
            int[][][] grid = (int[][][]) Harness.get(GameManager.current.stage.lane, "grid");
            for (int r = 0; r < grid.length; r++) {
                for (int c = 0; c < grid[r].length; c++) {
                    assertTrue(grid[r][c][0] == -1 || grid[r][c][1] == c * 30 + 15);
                }
            }
            start(level);
            assertEquals(0, GameManager.state);
            Harness.frames(60);
            assertEquals(level, GameState.level);
        }
    }
}
