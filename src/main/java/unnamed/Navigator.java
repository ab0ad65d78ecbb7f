/*
 * Plays one looping WAV per mode, read from /music/<mode>.wav; setMode reloads only when the mode
 * changes or no player exists, then applies the volume. The loading hooks stop the music and start
 * it again afterwards, and start plays only when the volume is above 0.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * 背景音乐：每种模式一首曲子（0 菜单，1 故事，2 游戏与商店），音量为 0 时不播放。
 */
public final class Navigator {
    public static int volume = 50;
    public static Navigator instance = new Navigator();
    public int currentSound = -1;
    /** 是否在播放；没有声音设备时 player 为 null，只记录状态 */
    boolean playing;
    private Player player;

    /** 切换到某一模式的曲子，载入结束时开始播放 */
    public void setMode(int mode) {
        // Because a null player always passes this test, a failed load is tried again on every
        // call.
        if (mode != currentSound || player == null) {
            load(mode);
            applyVolume();
        }
    }

    public void load(int track) {
        stop();
        currentSound = track;
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream("/music/" + track + ".wav"), "audio/x-wav");
            // A loop count of -1 repeats the track without end.
            player.setLoopCount(-1);
            player.realize();
        } catch (Exception e) {
            // After a failure the player stays null, and start and stop then only update playing.
            player = null;
        }
    }

    public void applyVolume() {
        if (player != null) {
            VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
            if (vc != null) {
                vc.setLevel(volume);
            }
        }
    }

    public void start() {
        playing = volume > 0;
        if (player != null && playing) {
            try {
                player.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stop() {
        playing = false;
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onLoadStart() {
        stop();
    }

    public void onLoadEnd() {
        start();
    }
}
