package engine.base;

/**
 * Screen size and the key of the current frame, as the overlay pages read them. GameCore writes the
 * translated key (1 up, 2 left, 5 right, 6 down, 8 fire, 98 right soft key, 99 left soft key) into
 * every key field before it updates a page, and clears them afterwards.
 */
public final class Display {
	public static short width = 240;
	public static short height = 320;

	public static int command;
	public static int keyCode;
	public static int lastKey;
	public static int lastCommand;
	public static int gameAction;

	/** Progress text of the page being worked on, for debugging. */
	public static String statusText;

	/** Sets the current key in all key fields; 0 means no key. */
	public static void setKey(int key) {
		// Chained assignment, so every key field holds the same code and a page reading any of
		// them sees one key. 0 clears them all.
		command = keyCode = lastKey = lastCommand = gameAction = key;
	}
}
