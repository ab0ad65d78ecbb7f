package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A game of the premium list; price "0" is free, target names the download.
 */
public class GameEntry {
	public Image logo;
	/**
	 * price is compared as text: "0" means free.
	 */
	public String logoUrl, title, price, target;
}
