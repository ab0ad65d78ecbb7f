/*
 * Draws one frame of one action at a time from a single image, using a frame table read from a
 * text resource. The constructor splits the file into lines, drops trailing blank lines and parses
 * each line into frames of six integers. setAnimation picks an action and resets the frame,
 * nextFrame steps through it cyclically, and draw copies the current region shifted by its stored
 * offset.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.ImageLoader;

/**
 * 帧动画。.sprite 文件为文本：每行一个动作，动作中的帧以空格分隔，
 * 每帧为 "x,y,w,h,ox,oy"：图片中的区域，以及区域左上角相对绘制点的偏移。
 */
public class AnimSprite {
    private Image image;
    /** [动作][帧][x,y,w,h,ox,oy] */
    private int[][][] actions;
    private int action;
    private int frame;

    public AnimSprite(String spritePath, String pngPath) {
        this(spritePath, ImageLoader.loadImage(pngPath));
    }

    public AnimSprite(String spritePath, Image img) {
        image = img;
        Vector lines = new Vector();
        try {
            InputStream is = getClass().getResourceAsStream(spritePath);
            StringBuffer sb = new StringBuffer();
            int c;
            // Bytes are cast straight to char, so the file is read as single-byte text; each
            // newline ends a line, and trimming also removes a carriage return.
            while ((c = is.read()) != -1) {
                if (c == '\n') {
                    lines.addElement(sb.toString().trim());
                    sb.setLength(0);
                } else {
                    sb.append((char) c);
                }
            }
            // The text after the last newline becomes a final line, which is empty when the file
            // ends with a newline; the loop below drops such trailing blanks.
            lines.addElement(sb.toString().trim());
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        while (lines.size() > 0 && ((String) lines.lastElement()).length() == 0) {
            lines.removeElementAt(lines.size() - 1);
        }
        actions = new int[lines.size()][][];
        for (int i = 0; i < actions.length; i++) {
            Vector frames = split((String) lines.elementAt(i), ' ');
            actions[i] = new int[frames.size()][];
            for (int j = 0; j < frames.size(); j++) {
                Vector v = split((String) frames.elementAt(j), ',');
                actions[i][j] = new int[6];
                for (int k = 0; k < 6; k++) {
                    // Each frame needs at least six numbers; with fewer, elementAt throws, and any
                    // extra numbers are ignored.
                    actions[i][j][k] = Integer.parseInt((String) v.elementAt(k));
                }
            }
        }
    }

    private static Vector split(String s, char sep) {
        Vector v = new Vector();
        int start = 0;
        // Runs one position past the end so the last piece is flushed; empty pieces from repeated
        // separators are skipped, e.g. "1,,2" yields "1" and "2".
        for (int i = 0; i <= s.length(); i++) {
            if (i == s.length() || s.charAt(i) == sep) {
                if (i > start) {
                    v.addElement(s.substring(start, i));
                }
                start = i + 1;
            }
        }
        return v;
    }

    public void draw(Graphics g, int x, int y) {
        // A failed image load leaves image null, so drawing becomes a no-op instead of throwing.
        if (image == null || actions.length == 0) {
            return;
        }
        int[] f = actions[action][frame];
        g.drawRegion(image, f[0], f[1], f[2], f[3], Sprite.TRANS_NONE, x + f[4], y + f[5],
                Graphics.TOP | Graphics.LEFT);
    }

    public void nextFrame() {
        // Wraps to the first frame: with 4 frames, frame 3 becomes (3+1)%4 = 0.
        frame = (frame + 1) % getFrameCount();
    }

    public void setFrame(int i) {
        frame = i;
    }

    public int getFrame() {
        return frame;
    }

    public int getFrameCount() {
        return actions[action].length;
    }

    public void setAnimation(int i) {
        action = i;
        frame = 0;
    }
}
