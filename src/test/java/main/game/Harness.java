package main.game;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.myMid;

import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet headless in this JVM, stops its game loop and drives its frames from the test:
 * each frame is the canvas's own tick and paint, painted into a 240x330 image (MicroEmulator does not clip
 * drawRGB, and the fade draws ten rows past the 320-pixel screen).
 */
public final class Harness {
    public static GameEvents canvas;
    public static Image screen;
    private static Graphics g;

    public static GameEvents start() throws Exception {
        if (canvas == null) {
            Headless.main(new String[] {"--usesystemclassloader", "main.myMid"});
            // Waits up to 200 x 50 ms, about 10 s, for the MIDlet and its canvas.
            for (int i = 0; i < 200 && (myMid.instance == null || myMid.instance.canvas == null); i++) {
                Thread.sleep(50);
            }
            canvas = myMid.instance.canvas;
            // Stopped so that only the test runs frames; the sleep gives a running frame time to
            // end.
            canvas.stop();
            Thread.sleep(200);
            screen = Image.createImage(240, 330);
            g = screen.getGraphics();
        }
        return canvas;
    }

    /** Runs n frames. */
    public static void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Tick before paint, the same order every frame.
            canvas.tick();
            canvas.paint(g);
        }
    }

    /** Runs frames until the canvas shows scene s; false if it did not within max frames. */
    public static boolean until(int scene, int max) {
        // Checks the scene before each frame, so a canvas already in scene s runs none.
        for (int i = 0; i < max && canvas.state != scene; i++) {
            frames(1);
        }
        return canvas.state == scene;
    }

    /** The colour of one pixel of the last painted frame. */
    public static int pixel(int x, int y) {
        int[] p = new int[1];
        screen.getRGB(p, 0, 1, x, y, 1, 1);
        // Alpha is masked off, so callers compare plain RGB.
        return p[0] & 0xFFFFFF;
    }

    /** Holds a key down for n frames, then releases it. */
    public static void hold(int key, int n) {
        canvas.keyPressed(key);
        // The key stays down for all n frames.
        frames(n);
        canvas.keyReleased(key);
    }

    /** Presses and releases a key, then runs n frames. */
    public static void press(int key, int n) {
        canvas.keyPressed(key);
        // Released before any frame runs, so the game only sees a press followed by a release.
        canvas.keyReleased(key);
        frames(n);
    }

    /** From the splash through the loading screen to the main menu, waiting for its intro to end. */
    public static void toMenu() throws Exception {
        start();
        frames(3);
        // Runs no frames itself; the wait below runs them.
        press(-5, 0);
        // Allows up to 400 frames for the splash and loading screen.
        if (!until(1, 400)) {
            throw new IllegalStateException("menu not reached");
        }
        frames(60);
    }

    /** Switches to scene s with param p through the loading screen and waits until it shows. */
    public static void switchTo(int s, int p) {
        canvas.switchState(s, p);
        // One frame runs first so the switch is under way before the scene is polled.
        frames(1);
        if (!until(s, 400)) {
            throw new IllegalStateException("scene " + s + " not reached");
        }
    }

    /** From now on the addresses the MIDlet asks the host to open (platformRequest) are recorded, not opened. */
    public static Vector recordPlatformRequests() {
        final MicroEmulator host = MIDletBridge.getMicroEmulator();
        final Vector urls = new Vector();
        // Every other call goes on to the real emulator unchanged.
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(Harness.class.getClassLoader(),
                new Class[] {MicroEmulator.class}, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) throws Throwable {
                        if (m.getName().equals("platformRequest")) {
                            urls.addElement(a[0]);
                            // FALSE tells the MIDlet it need not exit to let the request run.
                            return Boolean.FALSE;
                        }
                        return m.invoke(host, a);
                    }
                }));
        return urls;
    }

    /** Reads a field of an object (or a static field when o is a Class). */
    public static Object get(Object o, String name) throws Exception {
        Class c = o instanceof Class ? (Class) o : o.getClass();
        // getDeclaredField sees only the object's own class, not inherited fields.
        Field f = c.getDeclaredField(name);
        // Needed to reach private fields.
        f.setAccessible(true);
        // A static field is read with a null receiver.
        return f.get(o instanceof Class ? null : o);
    }

    public static void set(Object o, String name, Object v) throws Exception {
        Class c = o instanceof Class ? (Class) o : o.getClass();
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o instanceof Class ? null : o, v);
    }

    /** The screen object of the current scene, e.g. "menu", "game", "story", "shop". */
    public static Object scene(String name) throws Exception {
        // Reads a field of the canvas by name.
        return get(canvas, name);
    }
}
