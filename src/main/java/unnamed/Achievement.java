package unnamed;

/**
 * An achievement of a user and when it was unlocked (ms).
 */
public class Achievement {
	public boolean unlocked;
	public String name, description;
	public int points;
	/**
	 * Unlock time in milliseconds; read it together with unlocked.
	 */
	public long time;
}
