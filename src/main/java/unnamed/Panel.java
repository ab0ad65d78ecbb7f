/*
 * Sets a panel's bounds from a layout code and the display size, derives an inner clip from those
 * bounds, and paints its own content and then its child widgets inside that clip.
 */
package unnamed;

import java.util.Vector;

import engine.base.Display;
import javax.microedition.lcdui.Graphics;

/**
 * Panel - 面板容器，按布局类型确定位置、大小和裁剪区域。
 */
public class Panel extends Widget {
	public Vector children = new Vector();
    public int width;
    public int height;
    public int x;
    public int y;
    public int clipX;
    public int clipY;
    public int clipWidth;
    public int clipHeight;
    private String title;

	public Panel() {
		setLayout((byte) 0);
	}

	// 0: 全屏；1、4: 屏幕居中的小窗口；其他值保留原有位置和大小
	public final void setLayout(byte level) {
		{
            short sw = Display.width;
            short sh = Display.height;
            switch (level) {
				case 0:
					this.y = 0;
					this.x = 0;
					this.width = sw;
					this.height = sh;
                    break;
				case 1:
					// Two thirds wide and one third high, centred: on 240 by 320 that is 160 by
					// 106 at (40, 107).
					this.width = ((sw << 1) / 3);
					this.height = sh / 3;
					this.x = ((sw - this.width) >> 1);
					this.y = ((sh - this.height) >> 1);
					break;
				case 4:
					// Eight ninths wide and three fifths high, centred across but with a third of
					// the spare height above: on 240 by 320 that is 213 by 192 at (13, 42).
					this.width = ((sw << 3) / 9);
					this.height = (sh * 3 / 5);
					this.x = ((sw - this.width) >> 1);
					this.y = ((sh - this.height) / 3);
                    break;
            }
			// Runs for every layout code, so the title is cleared and the clip recomputed from the
			// current bounds.
			this.title = null;
			this.clipX = (this.x + 1);
			this.clipWidth = (this.width - 2);
			// The clip leaves 1 pixel at each side and, at top and bottom, 1 pixel plus
			// Theme.borderWidth.
			this.clipY = (this.y + 1 + Theme.borderWidth);
			this.clipHeight = (this.height - 1 - 1 - Theme.borderWidth
					- Theme.borderWidth);
        }
	}

    public void paintContent(Graphics g) {
    }

	public void paint(Graphics g) {
		// Content is drawn before the clip is set, so it uses whatever clip g already had; the
		// clip stays set after the children.
		paintContent(g);
		g.setClip(clipX, clipY, clipWidth, clipHeight);
		for (int i = 0; i < children.size(); i++)
			((Widget) children.elementAt(i)).paint(g);
	}
}
