/*
 * Draws a 5-pixel-wide vertical scroll bar and computes scroll offsets that are clamped to the
 * list and can optionally wrap around.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BarUtil {

	public static void drawVerticalBar(Graphics graphics, int x, int y, int height, int position, int total, int visible) {
		if (total == 0 || total <= visible) {
			return;
		}

		if (position + visible > total) {
			position = total - visible;
		}
		// The clip is left set to the bar, so any drawing done afterwards must reset it first.
		graphics.setClip(x, y, 5, height);
		graphics.setColor(13816530);
		graphics.fillRect(x, y, 5, height);
		// Thumb size and position are scaled from item units to pixels. For example, height 100,
		// total 20, visible 5 and position 10 give a 25-pixel thumb at y+50.
		visible = height * visible / total;
		position = (position * height) / total;

		graphics.setColor(7105644);
		graphics.fillRect(x, y + position, 5, visible);
	}

	public static int scrollOffset(boolean wrap, int offset, int step, int visibleCount, int totalCount) {
		if (step > 0) {
			// Wrapping applies only when the offset already sits at the limit. Any other step is
			// clamped to the range 0 to totalCount-visibleCount.
			if (offset == totalCount - visibleCount && wrap) {
				return 0;
			}
		} else {
			if (step >= 0) {
				return offset;
			}

			if (offset == 0 && wrap) {
				return totalCount - visibleCount;
			}
		}

		int next = offset + step;
		if (next + visibleCount >= totalCount) {
			next = totalCount - visibleCount;
		}

		if (next < 0) {
			next = 0;
		}

		return next;
	}
}
