package unnamed;

/**
 * A message of the community: its id, the sender's id and name, the text, the time (ms) and the
 * status (1 unread).
 */
public class Message {
	public String id, senderId, senderName, text;
	public long time;
	/**
	 * Status 1 is unread.
	 */
	public int status;
}
