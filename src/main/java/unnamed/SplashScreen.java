/*
 * Draws the title screen and runs its key-driven exit: a blinking prompt waits for a key, start()
 * begins a short transition, and render then hands control to state 1 through GameEvents.
 * loadImages must be called with 60 before render, and phase and tick carry the sequence across
 * frames.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.ImageLoader;
import main.game.GameEvents;

public final class SplashScreen {

    private Image startImage;
    /**
     * 开始画面的“任意键”图片字样;
     */
    private Image anyKeyImage;
    /**
     * 绘制帧计数
     */
    private int tick;
    /**
     * 过渡阶段：-2为初始，-1为等待按键，按键后从0开始递增
     */
    private int phase = -2;

    public final void loadImages(int sceneState) {
        switch (sceneState) {
            case 60: {
                this.startImage = ImageLoader.loadImage("/start.png");
                this.anyKeyImage = ImageLoader.loadImage("/renyijian.png");
                break;
            }
        }
    }

    public final void start() {
        // Keys before the first render ends (phase -2) or during the transition (phase 0 and up)
        // are ignored.
        if (phase == -1) {
            phase++; //只有phase为-1时才接受按键，改为0开始过渡
        }
    }

    public final void render(Graphics g) {
        // Anchor 20 is TOP|LEFT, so the image is drawn from the origin.
        g.drawImage(startImage, 0, 0, 20); //绘制开始界面

        if (tick == 1) //第一轮绘制后
        {
            phase = -1; //设phase为-1，可以接受任意键了
        }

        if (tick > 0) {
            if (phase < 0) //尚未按键
            {
                // Shows the prompt for 5 frames and hides it for 5, e.g. ticks 1-4 shown, 5-9
                // hidden, 10-14 shown.
                if ((tick % 10) < 5)
                //显示/隐藏“任意键”字样
                {
                    // Anchor 17 is TOP|HCENTER, centring the prompt on x 120 of the 240-wide area.
                    g.drawImage(anyKeyImage, 120, 293, 17);
                }
            } else if (phase % 2 == 0) {
                //按键后隔帧显示“任意键”字样，首帧白屏
                if (phase < 2) {
                    // Only phase 0 passes this check, so the screen flashes white once.
                    g.setColor(0x00FFFFFF);
                    g.fillRect(0, 0, 240, 320);
                }

                g.drawImage(anyKeyImage, 120, 293, 17);
                // Phase rises by one per frame from 0, so the switch comes on the 21st frame after
                // the key, at phase 20.
                if (phase >= 20) {
                    GameEvents.current.switchState(1, -1); //切换场景
                }
            }
        }
        if ((phase >= 0)) {
            phase++;
        }
        tick++;
    }
}
