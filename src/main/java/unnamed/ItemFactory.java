package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text button: a grey box with centred text, drawn faded while disabled.
 */
public class ItemFactory extends MenuItem {
	public boolean enabled = true;

	public ItemFactory(String text, Font font) {
		super(0, text, font);
		// Pads the text by 6 pixels on each side and 3 above and below.
		width += 12;
		height += 6;
		align = 1;
	}

	public static ItemFactory create(String text, Font font) {
		return new ItemFactory(text, font);
	}

	public void paintItem(Graphics g) {
		fillBackground(g, 0xE4E4E4);
		// Chosen on every paint, so a change to enabled shows on the next frame.
		color = enabled ? 0x262425 : 0xA0A0A0;
		super.paintItem(g);
	}
}
