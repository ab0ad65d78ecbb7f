package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Fonts and colours shared by the overlay pages.
 */
public final class Theme {
	public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	/**
	 * MenuItem(int, String) and most pages use this font.
	 */
	public static Font defaultFont = Font.getDefaultFont();
	public static Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	/** Smaller font for names and times under a row's main text. */
	public static Font altStyle = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static int borderWidth = 1;
	/**
	 * Body text colour of the pages.
	 */
	public static int textColor = 0x393535;
	/** Colour of the focus frame of the selected item. */
	public static int focusColor = 0x3F770A;
}
