/*
 * Image item that shows focus as a one-pixel outline of the given colour around its whole bounds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class FocusFrameItem extends ImageItem
{
   FocusFrameItem(Image image)
   {
		super(0, image);
   }

   public final void paintFocus(Graphics g, int focusColor)
   {
      g.setColor(focusColor);
      g.drawRect(x, y, width - 1, height - 1);
   }
}
