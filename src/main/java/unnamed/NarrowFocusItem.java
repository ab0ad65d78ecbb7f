/*
 * Row item whose focus outline stops five pixels short of its right edge.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class NarrowFocusItem extends ItemRow
{
   public final void paintFocus(Graphics g, int focusColor)
   {
      g.setColor(focusColor);
      g.drawRect(x, y, width - 6, height - 1);
   }
}
