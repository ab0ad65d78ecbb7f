package unnamed;

/**
 * A community user: user id and nickname.
 */
public class Contact {
	/**
	 * Server calls use id; the lists show nickname.
	 */
	public String id, nickname;

	public Contact(String id, String nickname) {
		this.id = id;
		this.nickname = nickname;
	}
}
