/*
 * Wraps one player character so that start triggers its slam; the static anchor coordinates are
 * shared by every instance rather than kept per launcher.
 */
package main.core.canvas.scene.stage;

/**
 * 小猪的起跳点：倒计时结束后把小猪弹起；anchorX/anchorY 为小猪底部中心。
 */
public final class Launcher {
    public static int anchorX, anchorY;
    private final unnamed.PlayerCharacter player;

    public Launcher(unnamed.PlayerCharacter player) {
        this.player = player;
    }

    public void start() {
        player.startSlam();
    }
}
