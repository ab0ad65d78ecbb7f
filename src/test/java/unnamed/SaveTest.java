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
        assertEquals(4 + 4 + 4 * 10 + 6, rs.getRecord(1).length);
        rs.closeRecordStore();
    }

    @Test
    public void saveThenLoadGivesTheSameValues() {
        GameState.level = 3;
        GameState.score = 77;
        GameState.bestScores[2] = 450;
        GameState.unlocked3 = true;
        GameState.gameCleared = true;
        GameState.hasOriginalRole = false;
        SaveManager.saveData();
        GameState.level = GameState.score = GameState.bestScores[2] = 0;
        GameState.unlocked3 = GameState.gameCleared = false;
        SaveManager.loadData();
        assertEquals(3, GameState.level);
        assertEquals(77, GameState.score);
        assertEquals(450, GameState.bestScores[2]);
        assertTrue(GameState.unlocked3);
        assertTrue(GameState.gameCleared);
        assertTrue(GameState.hasOriginalRole); // forced on after loading
    }

    @Test
    public void progressIsBackAfterTheGameStartsAgain() throws Exception {
        GameState.level = 4;
        GameState.bestScores[0] = 1234;
        Harness.switchTo(1, -1); // each scene switch saves
        GameState.level = GameState.bestScores[0] = 0; // the game ends
        new SaveManager(); // what the canvas does when the game starts again
        Harness.switchTo(1, -1); // the first switch saves again
        assertEquals(4, GameState.level);
        assertEquals(1234, GameState.bestScores[0]);
    }
}
