package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One item of a list or form: a line of text by default. Subclasses draw more in paintItem.
 */
public class MenuItem extends Widget {
	public int x, y, width, height;
	public String text;
	public int color;
	/** 0 draws the text from the left edge, 1 centres it. */
	public int align;

	public MenuItem() {
	}

	public MenuItem(String text) {
		this(0, text);
	}

	public MenuItem(int color, String text) {
		this(color, text, Theme.defaultFont);
	}

	public MenuItem(int color, String text, Font font) {
		this.color = color;
		this.text = text;
		this.font = font;
		width = font.stringWidth(text);
		height = font.getHeight();
	}

	/** The list sets active on its selected item, which gets a focus frame over it. */
	public void paint(Graphics g) {
		paintItem(g);
		if (active)
			paintFocus(g, Theme.focusColor);
	}

	public void paintItem(Graphics g) {
		if (text == null)
			return;
		g.setFont(font);
		g.setColor(color);
		// E.g. width 100 and text 60 wide gives x + 20.
		int tx = align == 1 ? x + (width - font.stringWidth(text)) / 2 : x;
		// Centred vertically, so rows given extra height keep the text in the middle.
		g.drawString(text, tx, y + (height - font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
	}

	public void paintFocus(Graphics g, int focusColor) {
		g.setColor(focusColor);
		// width - 1 and height - 1 keep the frame inside the item's own box.
		g.drawRect(x, y, width - 1, height - 1);
	}

	public void fillBackground(Graphics g, int rgb) {
		g.setColor(rgb);
		g.fillRect(x, y, width, height);
	}
}
