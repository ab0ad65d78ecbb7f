package unnamed;

/**
 * Text of the compose box handed to the native text box.
 */
public final class ComposeDraft {
	/**
	 * One static draft shared by every compose page.
	 */
	public static String text;
}
