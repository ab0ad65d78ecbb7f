package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import engine.base.Display;

/**
 * Vertical list whose items can all take the focus. addItem starts a new row, addEndItem puts an
 * item at the end of the last row; items of one row share their y. Up and down move between rows,
 * left and right within a row; fire reports the selected index to the parent.
 */
public class MenuList extends Widget {
	public int x, y, width, height;
	/** Width left for the rows inside the padding. */
	public int innerWidth;
	/** Inner margin on every side, and the gap between rows. */
	public int padding, gap;
	public int scrollY, maxScroll;
	public Vector items = new Vector();
	public boolean scrollable = true;
	/** Moving past the last row goes to the first, and back. */
	public boolean wrap;
	public int selectedIndex = -1;

	public MenuList() {
		active = true;
	}

	/** Moves the list and the items already in it. */
	public void setBounds(int x, int y, int w, int h) {
		for (int i = 0; i < items.size(); i++) {
			item(i).x += x - this.x;
			item(i).y += y - this.y;
		}
		this.x = x;
		this.y = y;
		height = h;
		setWidth(w);
	}

	public void setWidth(int w) {
		width = w;
		innerWidth = w - padding - padding;
	}

	private MenuItem item(int i) {
		return (MenuItem) items.elementAt(i);
	}

	private int bottom() {
		// Starts one gap above the top padding, so the first addItem lands exactly at y + padding.
		int b = y + padding - gap;
		for (int i = 0; i < items.size(); i++)
			b = Math.max(b, item(i).y + item(i).height);
		return b;
	}

	public void addItem(MenuItem item) {
		item.x = x + padding;
		// Stacks below the lowest item so far, whatever row it belongs to.
		item.y = bottom() + gap;
		items.addElement(item);
		// Only the first item added selects itself; later adds never move the selection.
		if (selectedIndex < 0 && items.size() == 1)
			selectedIndex = 0;
		clampScroll();
	}

	public void addEndItem(MenuItem item) {
		if (items.isEmpty()) {
			addItem(item);
			return;
		}
		MenuItem last = (MenuItem) items.lastElement();
		// Takes the last item's y, so moveCursor and layout treat it as the same row.
		item.x = last.x + last.width + 4;
		item.y = last.y;
		items.addElement(item);
	}

	/** Centres an item, such as a button or a paging arrow, in the list's width. */
	public void setActionItem(MenuItem item) {
		// Sets x only; the item's y stays where addItem put it.
		item.x = x + (width - item.width) / 2;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		showSelected();
	}

	public MenuItem getSelectedItem() {
		return selectedIndex >= 0 && selectedIndex < items.size() ? item(selectedIndex) : null;
	}

	/** Removes the selected row and closes the gap. */
	public void removeSelected() {
		if (getSelectedItem() == null)
			return;
		items.removeElementAt(selectedIndex);
		// Keeps the selection on the new last row; an emptied list gets -1.
		if (selectedIndex >= items.size())
			selectedIndex = items.size() - 1;
		layout();
	}

	/** Stacks the rows again from the top, after rows were added, removed or resized. */
	public void layout() {
		int top = y + padding;
		for (int i = 0; i < items.size();) {
			int rowY = item(i).y, h = 0, j = i;
			// A row is a run of consecutive items with equal y, so items must be added row by row.
			for (; j < items.size() && item(j).y == rowY; j++) {
				h = Math.max(h, item(j).height);
				item(j).y = top;
			}
			// Each row is as tall as its tallest item.
			top += h + gap;
			i = j;
		}
		showSelected();
	}

	public void clampScroll() {
		// E.g. content bottom 300, padding 5, y 40, height 200 gives maxScroll 65.
		maxScroll = Math.max(0, bottom() + padding - y - height);
		if (scrollY > maxScroll)
			scrollY = maxScroll;
		if (scrollY < 0)
			scrollY = 0;
	}

	/** Scrolls so that the selected item is in view. */
	private void showSelected() {
		MenuItem it = getSelectedItem();
		if (it != null) {
			// The bottom is checked first, so an item taller than the view ends with its top in
			// sight.
			if (it.y + it.height - scrollY > y + height)
				scrollY = it.y + it.height - y - height;
			if (it.y - scrollY < y)
				scrollY = it.y - y;
		}
		clampScroll();
	}

	/** Moves the selection for the arrow key in Display.gameAction. */
	public void moveCursor() {
		int key = Display.gameAction, n = items.size();
		MenuItem cur = getSelectedItem();
		if (cur == null) {
			if (n > 0)
				selectedIndex = key == 1 || key == 2 ? n - 1 : 0;
			return;
		}
		if (key == 2 || key == 5) {
			int next = selectedIndex + (key == 2 ? -1 : 1);
			// Left and right never leave the current row.
			if (next >= 0 && next < n && item(next).y == cur.y)
				selectedIndex = next;
			return;
		}
		int step = key == 1 ? -1 : 1, i = selectedIndex;
		// Skips the rest of the current row in the direction of travel.
		while (i >= 0 && i < n && item(i).y == cur.y)
			i += step;
		if (i < 0 || i >= n) {
			if (!wrap)
				return;
			i = i < 0 ? n - 1 : 0;
			// With a single row, wrapping would land on the same row, so nothing moves.
			if (item(i).y == cur.y)
				return;
		}
		// Of the row reached, take the item nearest to the current one horizontally.
		int rowY = item(i).y, best = i;
		// Walks the reached row in the direction of travel; a tie keeps the item met first.
		for (int j = i; j >= 0 && j < n && item(j).y == rowY; j += step)
			if (Math.abs(item(j).x - cur.x) < Math.abs(item(best).x - cur.x))
				best = j;
		selectedIndex = best;
	}

	public void update() {
		int key = Display.keyCode;
		if (key == 1 || key == 2 || key == 5 || key == 6) {
			moveCursor();
			showSelected();
		} else if (key == 8 && getSelectedItem() != null && parent != null) {
			parent.onAction(this, selectedIndex);
		}
	}

	public void paint(Graphics g) {
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(x, y, width, height);
		// Items keep list coordinates; the scroll is applied only while drawing.
		g.translate(0, -scrollY);
		for (int i = 0; i < items.size(); i++) {
			// Set on every paint, so only the selected item of an active list is framed.
			item(i).active = active && i == selectedIndex;
			item(i).paint(g);
		}
		g.translate(0, scrollY);
		if (scrollable && maxScroll > 0)
			BarUtil.drawVerticalBar(g, x + width - 5, y, height, scrollY, maxScroll + height, height);
		// Restores the caller's clip, which clipRect above narrowed.
		g.setClip(cx, cy, cw, ch);
	}
}
