package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Root of everything a page draws: screens, lists, forms and their items.
 */
public class Widget {
	/** Screen that gets this widget's actions; set by TitleBarScreen.addWidget. */
	public ActionListener parent;
	/**
	 * Every widget starts with this font; constructors and pages may replace it.
	 */
	public Font font = Theme.defaultFont;
	/** Has the focus. */
	public boolean active;

	/**
	 * Draws nothing; items, lists and screens override paint and update.
	 */
	public void paint(Graphics g) {
	}

	/** Handles the key of the current frame (engine.base.Display). */
	public void update() {
	}
}
