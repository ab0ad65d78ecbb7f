package unnamed;

/**
 * A message of the community: a id, b sender id, c sender name, d text, e time (ms), f status (1
 * unread).
 */
public class Message {
	public String a, b, c, d;
	public long e;
	public int f;
}
