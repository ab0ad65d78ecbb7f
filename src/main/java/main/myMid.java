/*
 * Builds the two community overlays and the game canvas once in startApp and then shows the
 * canvas. destroyApp stops the canvas loop.
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import main.game.GameEvents;
import unnamed.GameCore;

/**
 * 游戏的 MIDlet：创建画布与社区界面。
 */
public class myMid extends MIDlet {
    public static myMid instance;
    public GameEvents canvas;
    public GameCore overlay;
    public GameCore scoreDialog;

    public myMid() {
        instance = this;
    }

    protected void startApp() {
        // startApp can run again after a pause, and this check keeps the canvas and overlays from
        // being rebuilt.
        if (canvas == null) {
            overlay = new GameCore();
            scoreDialog = new GameCore();
            // The canvas comes after the overlays because its constructor starts the game thread.
            canvas = new GameEvents();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        canvas.stop();
    }

    /** 打开退出画面上显示的游戏频道 */
    public void openMoreGames() {
        try {
            platformRequest("http://wap.games.example");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void exitGame() {
        // Stops the game thread before the platform is told that the application is finished.
        destroyApp(true);
        notifyDestroyed();
    }
}
