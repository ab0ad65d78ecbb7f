package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import main.myMid;
import main.game.Harness;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

/** The exit screen: "more games" asks the host to open the address it shows, and exit ends the MIDlet. */
public class ExitTest {
    @Test
    public void moreGamesThenExit() throws Exception {
        Harness.toMenu();
        final MicroEmulator host = MIDletBridge.getMicroEmulator();
        final Vector urls = new Vector();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {MicroEmulator.class}, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) throws Throwable {
                        if (m.getName().equals("platformRequest")) {
                            urls.addElement(a[0]);
                        }
                        return m.invoke(host, a);
                    }
                }));
        Object menu = Harness.scene("menu");
        Harness.set(menu, "cursor", new Integer(7));
        Harness.press(-5, 60);
        assertEquals(7, Harness.get(menu, "state"));
        Harness.press(-6, 1);
        assertEquals(Boolean.TRUE, Harness.get(menu, "exitConfirm"));
        assertSame(myMid.instance, MIDletBridge.getCurrentMIDlet());
        Harness.press(-6, 0);
        assertEquals("http://wap.games.example", urls.elementAt(0));
        assertNotSame(myMid.instance, MIDletBridge.getCurrentMIDlet());
    }
}
