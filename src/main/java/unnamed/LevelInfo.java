package unnamed;

/**
 * A comment: author name, time (ms), text, author id and comment id.
 */
public class LevelInfo {
	public String name;
	/**
	 * Milliseconds, as ResourceLoader.formatTime expects.
	 */
	public long time;
	public String text, ownerId, id;
}
