package unnamed;

import javax.microedition.lcdui.Graphics;

import engine.base.Display;

/**
 * Title strip across the page (e.g. "信息", "搜索") under the header row.
 */
public class ButtonItem extends MenuItem {
	public ButtonItem(ActionListener listener, String label, int action) {
		super(0x3F760A, label, Theme.font);
		width = Display.width;
	}

	public void paintItem(Graphics g) {
		fillBackground(g, 0xDCDCDC);
		// The 9 px shift applies only while the text paints. x is restored afterwards, so the
		// item's stored position is unchanged.
		x += 9;
		super.paintItem(g);
		x -= 9;
	}
}
