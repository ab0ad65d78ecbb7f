/*
 * A menu row that draws an icon at x 9 with a Form label to its right, both centred vertically in
 * the row. The row's height is the taller of the two plus 3 pixels above and below. setLabel reads
 * the icon's width and paintItem draws the icon, so setIcon must come first.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ItemRow extends MenuItem {
    private Image icon;
    public Form label;
    private int iconX = 9;
    public int labelGap = 9;
    private int rightMargin = 4;
    private int padding = 3;
    public boolean highlighted;

    public ItemRow() {

    }

    public ItemRow(int top, int width) {this.y = top;this.width = width;}

    public final void setIcon(Image img) {
        this.icon = img;
        layout();
    }

    public final void setLabel(Form label) {
        this.label = label;
        layout();
        // The label starts after the icon and a 9-pixel gap on each side; a 20-pixel icon gives
        // labelX 9 + 20 + 9 = 38, and the label's width is the row width minus 38 and the 4-pixel
        // right margin.
        int labelX = this.iconX + this.icon.getWidth() + this.labelGap;
        this.label.setMaxHeight(this.height);
        // The shift binds after the subtraction, so this is (height - textHeight) / 2; for example
        // height 26 and textHeight 12 place the label 7 pixels below the row top.
        this.label.setBounds(labelX, this.y + (this.height - this.label.textHeight >> 1), (this.width - labelX) - this.rightMargin, this.height);
    }

    private void layout() {
        int labelH = 0;
        if (this.label != null) {
            labelH = this.label.height;
        }
        int iconH = 0;
        if (this.icon != null) {
            iconH = this.icon.getHeight();
        }
        if (labelH > iconH) {
            this.height = this.padding +  this.padding + labelH;
        } else {
            this.height = this.padding +  this.padding + iconH;
        }
    }

    @Override
    public void paintItem(Graphics graphics) {
        if (this.highlighted) {
            // The highlight fills a box 2 pixels larger than the icon on every side, drawn before
            // the row background and icon so they paint over it.
            ResourceLoader.fillRect(graphics, 10000536, this.iconX - 2, this.y + ((this.height - this.icon.getHeight()) >> 1) - 2, this.icon.getWidth() + 4, this.icon.getHeight() + 4);
        }
        super.paintItem(graphics);
        graphics.drawImage(this.icon, this.iconX, this.y + ((this.height - this.icon.getHeight()) >> 1), 0);
        // The label's y is recomputed on every paint, so it stays centred if the row's y changes
        // after setLabel.
        this.label.y = this.y + (this.height - this.label.textHeight >> 1);
        this.label.draw(graphics);
    }
}
