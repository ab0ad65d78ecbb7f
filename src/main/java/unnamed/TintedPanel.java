/*
 * Paints an item row over a solid background fill before the row's normal content.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class TintedPanel extends ItemRow {
	TintedPanel(int position, int value) {
		super(position, value);
	}

	public final void paintItem(Graphics graphics) {
		fillBackground(graphics, 15527148);
		super.paintItem(graphics);
	}
}
