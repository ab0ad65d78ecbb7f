package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Framed box showing a longer text, wrapped; the text is typed in a native text box.
 */
public class TextInputBox extends MenuItem {

	public TextInputBox(int width, int height) {
		this.width = width;
		this.height = height;
		text = "";
	}

	public void setText(String text) {
		this.text = text;
	}

	public void paintItem(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(x, y, width, height);
		g.setColor(0x686666);
		g.drawRect(x, y, width - 1, height - 1);
		g.setColor(0);
		g.setFont(font);
		// width - 6 leaves the 3-pixel inset on both sides.
		Vector lines = ResourceLoader.wrapLines(text, width - 6, font);
		// Only whole lines that fit are drawn; e.g. height 60 with 16-pixel lines shows 3.
		for (int i = 0; i < lines.size() && (i + 1) * font.getHeight() < height; i++)
			g.drawString((String) lines.elementAt(i), x + 3, y + 3 + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
	}
}
