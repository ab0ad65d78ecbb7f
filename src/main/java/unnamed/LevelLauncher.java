package unnamed;

/**
 * The comment chosen for state 43; mode 0 is someone else's comment, 1 one's own.
 */
public final class LevelLauncher {
	/**
	 * IntroScene reads this once, when it is built.
	 */
	public static LevelInfo level;
	public static int mode;
}
