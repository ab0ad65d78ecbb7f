/*
 * Draws wrapped lines in white inside a clipped area, starting at its bottom edge and moving up
 * one pixel every second frame; isFinished turns true once the last line has passed above the top.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 在一个区域内自下而上滚动的文字，全部移出区域后结束。
 */
public final class TextScroller {
    public static TextScroller instance = new TextScroller();
    private String[] lines;
    private Font font;
    private int x, y, width, height;
    private int offset;

    public void setText(Font font, String text, int x, int y, int width, int height) {
        this.font = font;
        this.lines = CommonUtil.wrapText(font, text, "&", width);
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        offset = height;
    }

    public void paint(Graphics g) {
        g.setClip(x, y, width, height);
        g.setFont(font);
        g.setColor(0xFFFFFF);
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], x, y + offset + i * (font.getHeight() + 2), Graphics.LEFT | Graphics.TOP);
        }
        g.setClip(0, 0, 240, 320);
        if (Fonts.frame % 2 == 0) {
            offset--;
        }
    }

    public boolean isFinished() {
        // Each line takes the font height plus 2. For example, 5 lines in a 14-pixel font finish
        // once offset drops below -80.
        return offset < -lines.length * (font.getHeight() + 2);
    }
}
