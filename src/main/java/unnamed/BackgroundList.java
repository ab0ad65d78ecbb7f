/*
 * An ItemRow whose paintItem fills its area light grey first, so the inherited row content is
 * drawn over it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class BackgroundList extends ItemRow {

    BackgroundList(int top, int width) {
        super(top, width);
    }

    public final void paintItem(Graphics g) {
        this.fillBackground(g, 0xECECEC);
        super.paintItem(g);
    }

}
