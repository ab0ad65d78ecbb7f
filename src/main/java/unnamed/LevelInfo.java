package unnamed;

/**
 * A comment: author name, time (iconPath, ms), text (imagePath), author id and comment id.
 */
public class LevelInfo {
	public String name;
	public long iconPath;
	public String imagePath, ownerId, id;
}
