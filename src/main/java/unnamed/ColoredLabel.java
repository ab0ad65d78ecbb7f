/*
 * Menu item drawn as text alone, in a fixed dark grey, padded from the left and centred vertically
 * within its height.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class ColoredLabel extends MenuItem{

	private final int padding = 10;

	ColoredLabel(String text, Font font, int color)
	{
		super(0, text, font);
	}

	public final void paint(Graphics g)
	{
		paintText(g);
	}


	public final void paintText(Graphics g)
	{

		g.setColor(0x393535);
		// The shift applies to the difference: height 30 with a 16-pixel font gives (30 - 16) >> 1
		// = 7 pixels down.
		g.drawString(text, x + padding, y + (height - g.getFont().getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
	}

}
