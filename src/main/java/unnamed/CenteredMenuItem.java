/*
 * Hosts a Form inside a menu item: attach sizes the item to the form's height plus padding and
 * places the form, and paint draws the item, then the form, re-centred vertically each frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CenteredMenuItem extends MenuItem {
	public Form menu;
	private int topMargin;
	private int spacing;
	private int padding;

	public CenteredMenuItem() {
		topMargin = 9;
		spacing = 4;
		padding = 3;
	}

	public final void attach(Form menu) {
		this.menu = menu;
		// Item height is the form height plus padding on both sides, e.g. a form of height 14 with
		// padding 3 gives 20.
		super.height = (this.menu != null ? this.menu.height : 0) + padding + padding;
		menu.setMaxHeight(super.height);
		// The shift applies after the subtraction, so height 20 and textHeight 12 put the form 4
		// px below the item's y; topMargin serves as the form's x, and its width shrinks by
		// topMargin plus spacing.
		menu.setBounds(topMargin, super.y + (super.height - menu.textHeight >> 1), super.width - topMargin
				- spacing, super.height);
	}

	public final void paint(Graphics gfx) {
		super.paint(gfx);
		menu.y = super.y + (super.height - menu.textHeight >> 1);
		menu.draw(gfx);
	}
}
