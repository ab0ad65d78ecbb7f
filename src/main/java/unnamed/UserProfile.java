package unnamed;

/**
 * Profile shown on the user card.
 */
public class UserProfile {
	/**
	 * No defaults: every field stays null until it is assigned.
	 */
	public String nickname, province, city, mood;
}
