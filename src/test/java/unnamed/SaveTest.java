package unnamed;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import main.game.Harness;

import org.junit.BeforeClass;
import org.junit.Test;

public class SaveTest {
    @BeforeClass
    public static void up() throws Exception {
        Harness.start(); // a fresh in-memory RMS: the first start of the game
    }

    @Test
    public void firstStartCreatesTheRecord() throws Exception {
        RecordStore rs = RecordStore.openRecordStore("game", false);
        assertEquals(1, rs.getNumRecords());
        // The record length is fixed: 4 + 4 + 40 + 6 = 54 bytes.
        assertEquals(4 + 4 + 4 * 10 + 6, rs.getRecord(1).length);
        rs.closeRecordStore();
    }

    /** A won level and a pig bought in the shop are saved, and the save read at the next start gives them back. */
    @Test
    public void unlockedLevelAndBoughtPigAreBackAfterTheGameStartsAgain() throws Exception {
        Harness.toMenu();
        GameState.level = 0;
        Harness.switchTo(2, 0);
        for (int i = 0; i < 100 && GameManager.state != 0; i++) {
            // At most 100 presses of '0'.
            Harness.press(48, 5); // the hint and goal popups, then the countdown
        }
        GameState.score = 300; // level 0 is won at 300
        Harness.frames(1);
        assertEquals(1, GameState.maxLevel);
        Harness.switchTo(1, -1); // each scene switch saves
        Harness.frames(60);
        Harness.press(-1, 2);
        Harness.press(-5, 1); // 商店
        assertTrue(Harness.until(7, 300));
        Harness.frames(10);
        // Exactly the price of the first pig, so the money is 0 after the purchase.
        GameState.money = 500;
        Harness.press(-5, 10);
        Harness.press(-6, 10); // buy the first pig, 500
        Harness.press(48, 10);
        assertTrue(GameState.hasSuperPig);
        Harness.press(-7, 1); // leaving the shop saves
        assertTrue(Harness.until(1, 300));

        GameState.maxLevel = 0; // the game ends
        GameState.hasSuperPig = false;
        new SaveManager(); // what the canvas does when the game starts again
        // The values read at the start must survive this switch to the menu.
        Harness.switchTo(1, -1);
        assertEquals(1, GameState.maxLevel);
        assertTrue(GameState.hasSuperPig);
    }
}
