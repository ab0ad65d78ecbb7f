/*
 * Runs the game on a single full-screen canvas that a background thread drives every 50 ms until
 * stop is called, calling tick, then repainting and waiting for the paint to finish. The int state
 * chooses which screen object receives update, paint and key calls. Screens other than the splash
 * and loading screens are built lazily by the loadStateN methods and dropped by the releaseStateN
 * methods. switchState routes every scene change through the loading screen. The static current
 * field exposes the one canvas to other code.
 */
package main.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.Fonts;
import unnamed.GameManager;
import unnamed.GameMenu;
import unnamed.LoadingScreen;
import unnamed.SaveManager;
import unnamed.ShopScreen;
import unnamed.SplashScreen;
import unnamed.StoryScreen;

/**
 * 全屏画布、游戏循环与场景切换。场景：0 开始画面，1 主菜单，2 游戏，3 载入，4 故事，7 商店。
 */
public final class GameEvents extends Canvas implements Runnable {
    public static GameEvents current;
    /** 当前场景 */
    public int state;
    private SplashScreen splash;
    private GameMenu menu;
    private GameManager game;
    private LoadingScreen loading;
    private StoryScreen story;
    private ShopScreen shop;
    private volatile boolean running = true;

    public GameEvents() {
        setFullScreenMode(true);
        current = this;
        // Created only for what its constructor does; no reference to it is kept.
        new SaveManager();
        loading = new LoadingScreen();
        // The loading and splash screens are built eagerly because states 0 and 3 are entered
        // before any loadState call.
        loading.loadImages();
        splash = new SplashScreen();
        splash.loadImages(60);
        setState(0);
        // The loop thread starts last, after every field it reads in state 0 has been set.
        new Thread(this).start();
    }

    /** 经过载入画面切换到场景 scene */
    public void switchState(int scene, int param) {
        // Does not change state itself; the loading screen receives the target scene and its
        // parameter.
        loading.start(scene, param);
    }

    public void setState(int state) {
        this.state = state;
    }

    public void loadState1(int step) {
        // Created on first use and reused until releaseState1 clears it, so later load steps act
        // on the same menu.
        if (menu == null) {
            menu = new GameMenu();
        }
        menu.loadScene(step);
    }

    public void loadState2(int step) {
        if (game == null) {
            game = new GameManager();
        }
        game.loadStep(step);
    }

    public void loadState4(byte param) {
        if (story == null) {
            story = new StoryScreen();
        }
        story.setState(param);
    }

    /** 没有场景 5 和 6 */
    public void loadState5(int step) {
    }

    public void loadState6(int step) {
    }

    public void loadState7(byte param) {
        if (shop == null) {
            shop = new ShopScreen();
        }
        shop.setState(param);
    }

    public void releaseState0() {
        splash = null;
    }

    public void releaseState1() {
        menu = null;
    }

    public void releaseState2() {
        // The null check lets release run for a scene that was never loaded.
        if (game != null) {
            game.release();
            game = null;
        }
    }

    public void releaseState4() {
        if (story != null) {
            story.release();
            story = null;
        }
    }

    public void releaseState5() {
    }

    public void releaseState6() {
    }

    public void releaseState7() {
        if (shop != null) {
            shop.release();
            shop = null;
        }
    }

    public void stop() {
        running = false;
    }

    public void run() {
        // running is volatile, so a stop from another thread ends the loop at its next check.
        while (running) {
            tick();
            repaint();
            // Blocks until paint has run, so ticks and paints alternate; with the 50 ms sleep each
            // frame takes at least 50 ms, about 20 frames per second at most.
            serviceRepaints();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }

    /** 一帧的逻辑 */
    public synchronized void tick() {
        // Counts every tick, including in states 0 and 7, which get no update call below.
        Fonts.frame++;
        switch (state) {
        case 1:
            menu.update();
            break;
        case 2:
            game.update();
            break;
        case 3:
            loading.update();
            break;
        case 4:
            story.update();
            break;
        }
    }

    protected void paint(Graphics g) {
        switch (state) {
        case 0:
            splash.render(g);
            break;
        case 1:
            menu.paint(g);
            break;
        case 2:
            game.paint(g);
            break;
        case 3:
            loading.paint(g);
            break;
        case 4:
            story.paint(g);
            break;
        case 7:
            shop.paint(g);
            break;
        }
    }

    /**
     * Synchronized with tick, so a key is handled between frames and never in the middle of an
     * update.
     */
    protected synchronized void keyPressed(int key) {
        switch (state) {
        case 0:
            // Any key on the splash starts it, whatever its code.
            splash.start();
            break;
        case 1:
            menu.onKeyPressed(key);
            break;
        case 2:
            game.keyPressed(key);
            break;
        case 4:
            story.onKey(key);
            break;
        case 7:
            shop.handleKey(key);
            break;
        }
    }

    protected synchronized void keyReleased(int key) {
        switch (state) {
        case 1:
            menu.onKeyReleased(key);
            break;
        case 2:
            game.keyReleased(key);
            break;
        }
    }
}
