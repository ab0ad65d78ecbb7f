/*
 * Draws an optional label, then a framed box 5 pixels after it with the text inset 3 pixels; with
 * no label the label width is 0.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Label followed by a one-line text box; the text is typed in a native text box.
 */
public class InputField extends MenuItem {
	public String label;
	public int labelWidth;
	public int inputWidth;

	public InputField(String label, Font font, int width) {
		this.label = label;
		this.font = font;
		this.width = width;
		text = "";
		labelWidth = label == null ? 0 : font.stringWidth(label);
		// Example: a width of 100 and a 40-pixel label leave a 55-pixel box.
		inputWidth = width - labelWidth - 5;
		height = font.getHeight() + 6;
	}

	public void setTextWidth(int w) {
		// The 6 extra pixels keep the 3-pixel text inset on both sides of w.
		inputWidth = w + 6;
	}

	public void paintItem(Graphics g) {
		g.setFont(font);
		g.setColor(0);
		if (label != null)
			g.drawString(label, x, y + 3, Graphics.TOP | Graphics.LEFT);
		int bx = x + labelWidth + 5;
		g.drawRect(bx, y, inputWidth, height - 1);
		g.drawString(text, bx + 3, y + 3, Graphics.TOP | Graphics.LEFT);
	}
}
