/*
 * Holds the player, lane, effects and launcher of one level and passes load, restart, unload,
 * keys, paint and update on to them. Each update moves the player, anchors the launcher to its new
 * position, advances the lane and then hands the player whatever object the lane gives up near it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.core.canvas.scene.stage.Launcher;

/**
 * 场景 2 的游戏世界：小猪、水果与道具的通道以及特效。
 */
public final class Stage {
    public PlayerCharacter player = new PlayerCharacter();
    public LaneManager lane = new LaneManager();
    public MagicEffects effects = new MagicEffects();
    public Launcher launcher = new Launcher(player);

    /** 完整载入当前关卡 */
    public void loadLevel() {
        player.load();
        lane.loadLevel();
        effects.init();
    }

    /** 重新开始本关 */
    public void restart() {
        player.resetState();
        lane.clearObjects();
        effects.init();
    }

    public void unload() {
        player.unload();
        lane.release();
        effects.release();
    }

    public void handleKey(int key) {
        player.onKeyPressed(key);
    }

    public void handleKeyReleased(int key) {
        player.onKeyReleased(key);
    }

    /** 回到游戏状态时松开按住的方向键 */
    public void resume() {
        player.releaseKeys();
    }

    public void paint(Graphics g) {
        // Later calls draw on top: back effects, then the lane, then the player, then front
        // effects.
        effects.drawBack(g);
        lane.paint(g);
        player.render(g);
        effects.drawFront(g);
    }

    public void update() {
        player.update();
        Launcher.anchorX = player.posX;
        Launcher.anchorY = player.posY;
        lane.update();
        // This comes after lane.update, so the check sees the lane's objects where they have just
        // moved.
        player.performAction(lane.takeObjectAt(player.posX - 10, player.posY - 20, 20, 20));
    }
}
