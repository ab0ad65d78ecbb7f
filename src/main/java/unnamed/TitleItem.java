package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One-line text item with an inset on both sides of the text.
 */
public class TitleItem extends MenuItem {
	public int inset;

	public TitleItem(String text, int color, int inset) {
		super(color, text, Theme.defaultFont);
		this.inset = inset;
		width += inset + inset;
	}

	public void paintItem(Graphics g) {
		// Shifted only for the draw and restored, so layout and the focus frame keep the full
		// width.
		x += inset;
		super.paintItem(g);
		x -= inset;
	}
}
