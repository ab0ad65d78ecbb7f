package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Images, text helpers, shared rows and the local store of unread message ids.
 */
public final class ResourceLoader {
	/** Characters the server cannot take in a message or comment. */
	private static final String SPECIAL = "<>&'\"\\%#|^~";
	/**
	 * Record store of unread message ids; each record holds one id in UTF-8.
	 */
	private static final String INDEX_STORE = "cm_unread";

	/** The image at path, or null when it cannot be loaded. */
	public static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (Exception e) {
			return null;
		}
	}

	public static Image toGray(Image img) {
		int w = img.getWidth(), h = img.getHeight();
		int[] rgb = new int[w * h];
		img.getRGB(rgb, 0, w, 0, 0, w, h);
		for (int i = 0; i < rgb.length; i++) {
			int p = rgb[i];
			// Weights sum to 100; e.g. pure red (255, 0, 0) gives grey 76.
			int v = (((p >> 16) & 0xFF) * 30 + ((p >> 8) & 0xFF) * 59 + (p & 0xFF) * 11) / 100;
			// Alpha is kept, so transparent pixels stay transparent.
			rgb[i] = (p & 0xFF000000) | (v << 16) | (v << 8) | v;
		}
		return Image.createRGBImage(rgb, w, h, true);
	}

	/** Nearest-neighbour copy of img at w x h. */
	public static Image scaleImage(Image img, int w, int h) {
		int sw = img.getWidth(), sh = img.getHeight();
		int[] src = new int[sw * sh], dst = new int[w * h];
		img.getRGB(src, 0, sw, 0, 0, sw, sh);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				dst[y * w + x] = src[(y * sh / h) * sw + x * sw / w];
		return Image.createRGBImage(dst, w, h, true);
	}

	public static void fillRect(Graphics g, int rgb, int x, int y, int w, int h) {
		g.setColor(rgb);
		g.fillRect(x, y, w, h);
	}

	/** yyyy-MM-dd HH:mm of a time in milliseconds. */
	public static String formatTime(long time) {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(time));
		return c.get(Calendar.YEAR) + "-" + two(c.get(Calendar.MONTH) + 1) + "-" + two(c.get(Calendar.DAY_OF_MONTH)) + " "
				+ two(c.get(Calendar.HOUR_OF_DAY)) + ":" + two(c.get(Calendar.MINUTE));
	}

	private static String two(int n) {
		// Zero-pads to two digits, e.g. 7 gives "07".
		return n < 10 ? "0" + n : "" + n;
	}

	/** Splits text into lines no wider than width, breaking at any character and at '\n'. */
	public static Vector wrapLines(String text, int width, Font font) {
		Vector lines = new Vector();
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			// i > start gives every line at least one character, even one wider than width.
			if (ch == '\n' || (i > start && font.substringWidth(text, start, i - start + 1) > width)) {
				lines.addElement(text.substring(start, i));
				// A line break is dropped; a width break starts the next line at the character
				// that did not fit.
				start = ch == '\n' ? i + 1 : i;
			}
		}
		// Empty text still yields one empty line; a trailing newline adds no empty line.
		if (start < text.length() || lines.isEmpty())
			lines.addElement(text.substring(start));
		return lines;
	}

	/** Row shown in a list that has nothing in it. */
	public static CenteredMenuItem createPlaceholder(int width, byte indent) {
		CenteredMenuItem item = new CenteredMenuItem();
		item.width = width;
		Form form = new Form();
		form.padding = indent;
		form.addLabel("暂无内容", 0x686666);
		item.attach(form);
		return item;
	}

	/**
	 * Appends the paging row: "current/pages" and the buttons 上一页 and 下一页. The server keeps a
	 * requested page within 1..pages.
	 */
	public static void addPager(MenuList list, int width, int pages, int current) {
		CenteredMenuItem item = new CenteredMenuItem();
		item.width = list.width;
		Form form = new Form();
		// E.g. width 240 gives padding 6.
		form.padding = (byte) (width / 40);
		form.gapX = 10;
		form.addLabel(current + "/" + pages, 0);
		form.addEndItem(new MenuItem(0x3F760A, "上一页"));
		// Only the two buttons take the focus; the page label does not.
		form.focusable.addElement(form.items.lastElement());
		form.addEndItem(new MenuItem(0x3F760A, "下一页"));
		form.focusable.addElement(form.items.lastElement());
		form.selectedIndex = current < pages ? 1 : 0;
		item.attach(form);
		list.addItem(item);
	}

	/** Ids of the messages kept as unread on the phone, mapped to their record ids. */
	public static Hashtable loadMessageIndex() {
		Hashtable index = new Hashtable();
		try {
			// true creates the store on first use.
			RecordStore rs = RecordStore.openRecordStore(INDEX_STORE, true);
			RecordEnumeration en = rs.enumerateRecords(null, null, false);
			while (en.hasNextElement()) {
				int id = en.nextRecordId();
				// The id text is the key; the record id is the value that deleteRecord needs.
				index.put(new String(rs.getRecord(id), "UTF-8"), new Integer(id));
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			// On failure the ids read so far are returned, possibly none.
			e.printStackTrace();
		}
		return index;
	}

	/** Keeps a newly delivered message id as unread until it is viewed; an id is kept once. */
	public static void markUnread(String id) {
		// Reads the whole store on every call to keep each id at most once.
		if (loadMessageIndex().containsKey(id))
			return;
		try {
			RecordStore rs = RecordStore.openRecordStore(INDEX_STORE, true);
			// Stored in UTF-8, the encoding loadMessageIndex decodes.
			byte[] b = id.getBytes("UTF-8");
			rs.addRecord(b, 0, b.length);
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void deleteRecord(int recordId) {
		try {
			RecordStore rs = RecordStore.openRecordStore(INDEX_STORE, true);
			rs.deleteRecord(recordId);
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean containsSpecial(String text) {
		for (int i = 0; i < text.length(); i++)
			if (SPECIAL.indexOf(text.charAt(i)) >= 0)
				return true;
		return false;
	}

	/** Percent-encodes the UTF-8 bytes of text for sending. */
	public static String encode(String text) {
		StringBuffer sb = new StringBuffer();
		try {
			byte[] b = text.getBytes("UTF-8");
			for (int i = 0; i < b.length; i++) {
				// Masked because Java bytes are signed.
				int c = b[i] & 0xFF;
				// Only ASCII letters and digits go through raw; e.g. a space becomes %20 and 中
				// becomes %E4%B8%AD.
				if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9'))
					sb.append((char) c);
				else
					sb.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 15));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e.toString());
		}
		return sb.toString();
	}

	/** Opens the download of a game in the phone's browser. */
	public static void openGame(String url, String target) {
		try {
			// url and target are joined with no separator between them.
			main.myMid.instance.platformRequest(url + target);
		} catch (Exception e) {
			// Failures are shown as a toast and not thrown.
			GameCore.showToast(GameCore.errorText);
		}
	}
}
