package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Item showing one image; align 1 centres it in the item's width.
 */
public class ImageItem extends MenuItem {
	public Image image;

	public ImageItem(int align, Image image) {
		this.align = align;
		this.image = image;
		width = image.getWidth();
		height = image.getHeight();
	}

	public void paintItem(Graphics g) {
		// Centres the image horizontally; the offset is 0 until width is set wider than the image.
		int ix = align == 1 ? x + (width - image.getWidth()) / 2 : x;
		g.drawImage(image, ix, y, Graphics.TOP | Graphics.LEFT);
	}
}
