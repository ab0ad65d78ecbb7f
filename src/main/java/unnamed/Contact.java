package unnamed;

/**
 * A community user: a user id, c nickname.
 */
public class Contact {
	public String a, c;

	public Contact(String a, String c) {
		this.a = a;
		this.c = c;
	}
}
