/*
 * Holds the shared small system font and its line height, plus a frame counter that the game loop
 * increments on every tick.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * 全局字体与帧计数。
 */
public final class Fonts {
    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static int lineHeight = font.getHeight();
    /** 每帧加一 */
    public static int frame;
    /** 主菜单背景组 0..2 */
    public static int mapIndex;
}
