package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for the community server of the overlay, which cannot be reached. It holds users,
 * friends, messages, comments, achievements, the game list and scores in memory, seeded from
 * /community-seed.txt, stores what it is sent and answers from what it holds. GameCore calls it
 * in-process where the overlay would make a request.
 */
public final class CommunityServer {
	public static final CommunityServer instance = new CommunityServer("/community-seed.txt");

	/** Id of the logged-in user: the first user of the seed. */
	public String me;
	/** Page count and page number of the last paged answer. */
	public int pages, page;
	public boolean[] tabs = new boolean[6];
	public String commentHeader = "", downloadUrl = "";

	/** {"user", id, nickname, province, city, mood, avatar, phone} */
	private final Vector users = new Vector();
	/** {"friend", user, user} */
	private final Vector friends = new Vector();
	/** {"request", from, to} */
	private final Vector requests = new Vector();
	/** {"msg", id, to, from, time, text, delivered 0/1}, oldest first */
	private final Vector messages = new Vector();
	/** {"comment", id, owner, time, text}, oldest first */
	private final Vector comments = new Vector();
	/** {"ach", user, name, points, description, time, unlocked 0/1} */
	private final Vector achievements = new Vector();
	/** {"game", title, price, logoUrl, target} */
	private final Vector games = new Vector();
	/** {"score", user, score} */
	private final Vector scores = new Vector();
	private int nextId = 1000;

	public CommunityServer(String seed) {
		try {
			InputStream in = getClass().getResourceAsStream(seed);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int b; (b = in.read()) >= 0;)
				out.write(b);
			in.close();
			String text = new String(out.toByteArray(), "UTF-8");
			for (int start = 0, end; start < text.length(); start = end + 1) {
				end = text.indexOf('\n', start);
				if (end < 0)
					end = text.length();
				String line = text.substring(start, end).trim();
				if (line.length() > 0 && line.charAt(0) != '#')
					load(split(line));
			}
		} catch (IOException e) {
			throw new RuntimeException("community seed: " + e);
		}
	}

	private static String[] split(String line) {
		Vector v = new Vector();
		int s = 0;
		for (int i; (i = line.indexOf('|', s)) >= 0; s = i + 1)
			v.addElement(line.substring(s, i));
		v.addElement(line.substring(s));
		String[] r = new String[v.size()];
		v.copyInto(r);
		return r;
	}

	private void load(String[] r) {
		String kind = r[0];
		if (kind.equals("tabs")) {
			for (int i = 0; i < 6; i++)
				tabs[i] = r[1].charAt(i) == '1';
		} else if (kind.equals("commentHeader")) {
			commentHeader = r[1];
		} else if (kind.equals("download")) {
			downloadUrl = r[1];
		} else if (kind.equals("user")) {
			if (me == null)
				me = r[1];
			users.addElement(r);
		} else if (kind.equals("friend")) {
			friends.addElement(r);
		} else if (kind.equals("request")) {
			requests.addElement(r);
		} else if (kind.equals("msg")) {
			messages.addElement(r);
		} else if (kind.equals("comment")) {
			comments.addElement(r);
		} else if (kind.equals("ach")) {
			achievements.addElement(r);
		} else if (kind.equals("game")) {
			games.addElement(r);
		} else if (kind.equals("score")) {
			scores.addElement(r);
		}
	}

	private String newId(String prefix) {
		return prefix + (nextId++);
	}

	private String[] user(String id) {
		for (int i = 0; i < users.size(); i++)
			if (((String[]) users.elementAt(i))[1].equals(id))
				return (String[]) users.elementAt(i);
		return null;
	}

	public String nickname(String id) {
		String[] u = user(id);
		return u == null ? id : u[2];
	}

	/** Percent-decoding of what the client's ResourceLoader.encode sent. */
	private static String decode(String s) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%') {
				out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				out.write(c);
			}
		}
		try {
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
	}

	/** Keeps page within 1..pages for count records and returns the index of its first record. */
	private int paging(int count, int requested, int size) {
		pages = Math.max(1, (count + size - 1) / size);
		page = Math.max(1, Math.min(requested, pages));
		return (page - 1) * size;
	}

	// ---- users ----

	public Contact login() {
		return new Contact(me, nickname(me));
	}

	public UserProfile profile(String id) {
		String[] u = user(id);
		UserProfile p = new UserProfile();
		p.nickname = u[2];
		p.province = u[3];
		p.city = u[4];
		p.mood = u[5];
		return p;
	}

	public String avatar(String id) {
		return user(id)[6];
	}

	public void setNickname(String id, String nickname) {
		user(id)[2] = nickname;
	}

	private boolean isFriend(String a, String b) {
		for (int i = 0; i < friends.size(); i++) {
			String[] f = (String[]) friends.elementAt(i);
			if ((f[1].equals(a) && f[2].equals(b)) || (f[1].equals(b) && f[2].equals(a)))
				return true;
		}
		return false;
	}

	/** Friends of user, as contacts. */
	public Vector friends(String user) {
		Vector v = new Vector();
		for (int i = 0; i < users.size(); i++) {
			String[] u = (String[]) users.elementAt(i);
			if (isFriend(user, u[1]))
				v.addElement(new Contact(u[1], u[2]));
		}
		return v;
	}

	/** Users who asked to become friends of user. */
	public Vector requests(String user) {
		Vector v = new Vector();
		for (int i = 0; i < requests.size(); i++) {
			String[] r = (String[]) requests.elementAt(i);
			if (r[2].equals(user))
				v.addElement(new Contact(r[1], nickname(r[1])));
		}
		return v;
	}

	public void acceptFriend(String user, String from) {
		for (int i = requests.size() - 1; i >= 0; i--) {
			String[] r = (String[]) requests.elementAt(i);
			if (r[1].equals(from) && r[2].equals(user))
				requests.removeElementAt(i);
		}
		if (!isFriend(user, from))
			friends.addElement(new String[] { "friend", user, from });
	}

	/** Keeps a friend request; false when the two are friends, the same user, or the request is kept already. */
	public boolean requestFriend(String from, String to) {
		for (int i = 0; i < requests.size(); i++) {
			String[] r = (String[]) requests.elementAt(i);
			if (r[1].equals(from) && r[2].equals(to))
				return false;
		}
		if (isFriend(from, to) || from.equals(to))
			return false;
		requests.addElement(new String[] { "request", from, to });
		return true;
	}

	/** Users other than me whose phone equals phone, or whose nickname contains nickname. */
	public Vector search(String phone, String nickname) {
		Vector v = new Vector();
		for (int i = 0; i < users.size(); i++) {
			String[] u = (String[]) users.elementAt(i);
			boolean byPhone = phone.length() > 0 && u[7].equals(phone);
			boolean byName = nickname.length() > 0 && u[2].indexOf(nickname) >= 0;
			if (!u[1].equals(me) && (byPhone || byName))
				v.addElement(new Contact(u[1], u[2]));
		}
		return v;
	}

	// ---- messages ----

	/**
	 * Messages to user, newest first. A message is reported unread (f 1) the first time it is
	 * delivered; the phone keeps it unread until it is viewed.
	 */
	public Vector messages(String user, int requested, int size) {
		Vector mine = new Vector();
		for (int i = messages.size() - 1; i >= 0; i--) {
			String[] m = (String[]) messages.elementAt(i);
			if (m[2].equals(user))
				mine.addElement(m);
		}
		Vector v = new Vector();
		for (int i = paging(mine.size(), requested, size); i < mine.size() && v.size() < size; i++) {
			String[] m = (String[]) mine.elementAt(i);
			Message msg = new Message();
			msg.id = m[1];
			msg.senderId = m[3];
			msg.senderName = nickname(m[3]);
			msg.time = Long.parseLong(m[4]);
			msg.text = m[5];
			msg.status = m[6].equals("0") ? 1 : 0;
			m[6] = "1";
			v.addElement(msg);
		}
		return v;
	}

	/** Deletes a message of user; false when user has no such message. */
	public boolean deleteMessage(String user, String id) {
		for (int i = 0; i < messages.size(); i++) {
			String[] m = (String[]) messages.elementAt(i);
			if (m[1].equals(id) && m[2].equals(user)) {
				messages.removeElementAt(i);
				return true;
			}
		}
		return false;
	}

	public void sendMessage(String from, String to, String encodedText) {
		messages.addElement(new String[] { "msg", newId("m"), to, from, "" + System.currentTimeMillis(), decode(encodedText), "0" });
	}

	// ---- comments ----

	private Vector commentPage(String owner, int requested, int size) {
		Vector all = new Vector();
		for (int i = comments.size() - 1; i >= 0; i--) {
			String[] c = (String[]) comments.elementAt(i);
			if (owner == null || c[2].equals(owner))
				all.addElement(c);
		}
		Vector v = new Vector();
		for (int i = paging(all.size(), requested, size); i < all.size() && v.size() < size; i++) {
			String[] c = (String[]) all.elementAt(i);
			LevelInfo info = new LevelInfo();
			info.id = c[1];
			info.ownerId = c[2];
			info.name = nickname(c[2]);
			info.time = Long.parseLong(c[3]);
			info.text = c[4];
			v.addElement(info);
		}
		return v;
	}

	/** All comments, newest first. */
	public Vector comments(int requested, int size) {
		return commentPage(null, requested, size);
	}

	public Vector comments(String owner, int requested, int size) {
		return commentPage(owner, requested, size);
	}

	/** Deletes a comment of user; false when user wrote no such comment. */
	public boolean deleteComment(String user, String id) {
		for (int i = 0; i < comments.size(); i++) {
			String[] c = (String[]) comments.elementAt(i);
			if (c[1].equals(id) && c[2].equals(user)) {
				comments.removeElementAt(i);
				return true;
			}
		}
		return false;
	}

	public void addComment(String user, String encodedText) {
		comments.addElement(new String[] { "comment", newId("c"), user, "" + System.currentTimeMillis(), decode(encodedText) });
	}

	// ---- achievements, games, scores ----

	public Vector achievements(String user) {
		Vector v = new Vector();
		for (int i = 0; i < achievements.size(); i++) {
			String[] r = (String[]) achievements.elementAt(i);
			if (r[1].equals(user)) {
				Achievement a = new Achievement();
				a.name = r[2];
				a.points = Integer.parseInt(r[3]);
				a.description = r[4];
				a.time = Long.parseLong(r[5]);
				a.unlocked = r[6].equals("1");
				v.addElement(a);
			}
		}
		return v;
	}

	public Vector games() {
		Vector v = new Vector();
		for (int i = 0; i < games.size(); i++) {
			String[] r = (String[]) games.elementAt(i);
			GameEntry g = new GameEntry();
			g.title = r[1];
			g.price = r[2];
			g.logoUrl = r[3];
			g.target = r[4];
			v.addElement(g);
		}
		return v;
	}

	/** A logo among the bundled images; other addresses cannot be fetched here and throw. */
	public Image logo(String url) throws IOException {
		return Image.createImage(url);
	}

	public void submitScore(String user, int score) {
		scores.addElement(new String[] { "score", user, "" + score });
	}

	/** 1 + the number of scores above score. */
	public int rank(int score) {
		int rank = 1;
		for (int i = 0; i < scores.size(); i++)
			if (Integer.parseInt(((String[]) scores.elementAt(i))[2]) > score)
				rank++;
		return rank;
	}

	/** The best count scores, highest first, as {nickname, score}. */
	public Vector ranking(int count) {
		Vector v = new Vector();
		Vector left = (Vector) scores.clone();
		while (v.size() < count && !left.isEmpty()) {
			int best = 0;
			for (int i = 1; i < left.size(); i++)
				if (Integer.parseInt(((String[]) left.elementAt(i))[2]) > Integer.parseInt(((String[]) left.elementAt(best))[2]))
					best = i;
			String[] s = (String[]) left.elementAt(best);
			left.removeElementAt(best);
			v.addElement(new String[] { nickname(s[1]), s[2] });
		}
		return v;
	}
}
