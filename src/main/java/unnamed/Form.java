package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import engine.base.Display;

/**
 * Lines of text and inline items, with an explicit list of the items that take the focus. Item
 * positions are relative to the form's x (plus padding) and y. addLabel and addItem start a new line, addEndItem
 * and addAction add to the last line.
 */
public class Form extends Widget {
	public int x, y, width, height;
	/** Height of the content; equal to height. */
	public int textHeight;
	/** Lines starting below this height are not drawn; 0 means no limit. */
	public int maxHeight;
	public int color;
	/** Left indent of the lines, applied when drawing. */
	public byte padding;
	/** Gap between items of one line and between lines. */
	public int gapX, gapY;
	/** Frames the focused item; otherwise it is underlined. */
	public boolean showCursor = true;
	public Vector items = new Vector();
	public Vector focusable = new Vector();
	public int selectedIndex = -1;

	/** A form holding text wrapped to wrapWidth. */
	public static Form create(String text, int wrapWidth, Font font) {
		Form form = new Form();
		form.font = font;
		form.width = wrapWidth;
		form.addLines(ResourceLoader.wrapLines(text, wrapWidth, font), 0);
		return form;
	}

	public static Form create(String text, int wrapWidth) {
		return create(text, wrapWidth, Theme.defaultFont);
	}

	public MenuItem addLabel(String text, int color) {
		MenuItem item = new MenuItem(color, text, font);
		addItem(item);
		return item;
	}

	public void addLines(Vector lines, int color) {
		for (int i = 0; i < lines.size(); i++)
			addLabel((String) lines.elementAt(i), color);
	}

	public void addItem(MenuItem item) {
		item.x = 0;
		// The first item goes at 0; later items go below the content. For example, height 30 with
		// gapY 4 gives y 34.
		item.y = items.isEmpty() ? 0 : height + gapY;
		items.addElement(item);
		pack();
	}

	public void addEndItem(MenuItem item) {
		if (items.isEmpty()) {
			addItem(item);
			return;
		}
		MenuItem last = (MenuItem) items.lastElement();
		// Placed to the right of the last item on its line. For example, last x 0, width 50 and
		// gapX 6 give x 56.
		item.x = last.x + last.width + gapX;
		item.y = last.y;
		items.addElement(item);
		pack();
	}

	/** Adds a green text item at the right end of the last line. */
	public MenuItem addAction(String text) {
		MenuItem item = new MenuItem(0x3F760A, text, font);
		addEndItem(item);
		// Set after addEndItem, so pack has already widened width with the earlier x. With width
		// 200, padding 8 and an item 30 wide, x is 162.
		item.x = width - padding - item.width;
		return item;
	}

	/** Recomputes the size from the items. */
	public void pack() {
		// height is recomputed from scratch, but width only ever grows here.
		height = 0;
		for (int i = 0; i < items.size(); i++) {
			MenuItem item = (MenuItem) items.elementAt(i);
			height = Math.max(height, item.y + item.height);
			width = Math.max(width, item.x + item.width);
		}
		textHeight = height;
	}

	public void setMaxHeight(int h) {
		maxHeight = h;
	}

	public void setBounds(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		width = w;
		// Sets maxHeight, not height. Lines starting at or below h are skipped when drawing.
		maxHeight = h;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	/** Keeps the selection on an existing focusable item, or -1 when there is none. */
	public void refresh() {
		// Clamps the selection to the focusable items. An empty focusable list leaves -1.
		if (selectedIndex >= focusable.size())
			selectedIndex = focusable.size() - 1;
		if (selectedIndex < 0 && !focusable.isEmpty())
			selectedIndex = 0;
	}

	public void draw(Graphics g) {
		// The padding is applied here, so item x values are relative to the inner edge. The
		// translate at the end must undo exactly this.
		g.translate(x + padding, y);
		for (int i = 0; i < items.size(); i++) {
			MenuItem item = (MenuItem) items.elementAt(i);
			if (maxHeight > 0 && item.y >= maxHeight)
				continue;
			// Items always draw unfocused; the focus mark is drawn separately, from focusable.
			item.active = false;
			item.paint(g);
		}
		if (active && selectedIndex >= 0 && selectedIndex < focusable.size()) {
			MenuItem f = (MenuItem) focusable.elementAt(selectedIndex);
			g.setColor(Theme.focusColor);
			if (showCursor)
				g.drawRect(f.x - 2, f.y, f.width + 3, f.height - 1);
			else
				g.drawLine(f.x, f.y + f.height - 1, f.x + f.width, f.y + f.height - 1);
		}
		g.translate(-x - padding, -y);
	}

	public void paint(Graphics g) {
		draw(g);
	}

	/** Left/up and right/down move between the focusable items; fire reports the selection. */
	public void update() {
		// Movement does not wrap; refresh clamps it at both ends. Fire reports selectedIndex
		// before refresh, so it can be -1.
		int key = Display.keyCode;
		if (key == 1 || key == 2)
			selectedIndex--;
		else if (key == 5 || key == 6)
			selectedIndex++;
		else if (key == 8 && parent != null)
			parent.onAction(this, selectedIndex);
		refresh();
	}
}
