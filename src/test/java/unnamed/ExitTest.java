package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import main.myMid;
import main.game.Harness;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The exit screen: "more games" asks the host to open the address it shows, and exit ends the MIDlet. */
public class ExitTest {
    @Test
    public void moreGamesThenExit() throws Exception {
        Harness.toMenu();
        Vector urls = Harness.recordPlatformRequests();
        Object menu = Harness.scene("menu");
        // Item 7 opens the exit screen, state 7.
        Harness.set(menu, "cursor", new Integer(7));
        Harness.press(-5, 60);
        assertEquals(7, Harness.get(menu, "state"));
        // The first left soft key only sets exitConfirm; the MIDlet keeps running.
        Harness.press(-6, 1);
        assertEquals(Boolean.TRUE, Harness.get(menu, "exitConfirm"));
        assertSame(myMid.instance, MIDletBridge.getCurrentMIDlet());
        // The second press, with no frames run, both requests the shown address and ends the
        // MIDlet.
        Harness.press(-6, 0);
        assertEquals("http://wap.games.example", urls.elementAt(0));
        assertNotSame(myMid.instance, MIDletBridge.getCurrentMIDlet());
    }
}
