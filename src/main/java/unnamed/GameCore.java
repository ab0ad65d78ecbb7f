package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import engine.base.Display;

/**
 * The community overlay as the game sees it: show(page) opens it over the game, keyPressed and
 * paint drive the current page and the dialog in slot 1, and the left soft key closes it again.
 * Pages are built by a thread per state behind the loading indicator; the data comes from the
 * community server (CommunityServer).
 * <p>
 * States: 0 home, 1 排行, 2 成就, 3 挑战, 4 评论, 5 好友, 6 消息, 7 a friend's achievements, 9 write
 * to a contact, 10 search users, 16 one message, 17 reply, 20 premium games, 21 score after a won
 * level, 42 write a comment, 43 one comment.
 */
public class GameCore {

	/** A page asks for another state by setting targetState; it is entered after the key. */
	public static final class StateRequest {
		/**
		 * -1 means no request.
		 */
		public int targetState = -1;
	}

	public static final StateRequest navigator = new StateRequest();
	/** Slot 1 holds the one modal dialog, drawn over the page and given the keys. */
	public static TitleBarScreen[] dialogs = new TitleBarScreen[2];
	/** Page on screen. */
	public static TitleBarScreen current;
	public static int state = -1;
	public static int previousState = -1;
	private static GameCore showing;
	private static boolean loading;
	static boolean inputOpen;
	private static final NativeInput input = new NativeInput();
	static final CommunityServer server = CommunityServer.instance;

	// Login data, filled by loadGameData.
	public static Object gameData;
	public static Contact currentUser;
	public static UserProfile profile;
	public static String avatarPath;
	public static String commentHeader;
	public static boolean[] tabEnabled = new boolean[6];
	public static String downloadUrl;
	public static String errorText = "网络连接失败，请稍后再试";
	/** Page count and page number of the last paged answer. */
	public static int pageCount, pageIndex;

	private static int score;
	private static String scoreText;

	/** Page built by a thread and waiting to be shown (premium games, score page). */
	public TitleBarScreen screen;
	public TitleBarScreen scorePage;

	public GameCore() {
	}

	// ---- what the game calls ----

	/** 1 community home, 2 premium games, 3 the score page (entered by submitScore). */
	public void show(int page) {
		// Clears the dialog, page and history, so going back from the first page closes the
		// overlay.
		showing = this;
		dialogs[1] = null;
		current = null;
		state = previousState = -1;
		// Page 3 only shows the loading indicator; submitScore then enters state 21.
		if (page == 1)
			changeState(0);
		else if (page == 2)
			changeState(20);
		else
			showLoading();
	}

	public boolean isShowing() {
		return showing == this;
	}

	/** Loading a page, or a native text box is open. */
	public boolean isBusy() {
		return showing == this && (loading || inputOpen);
	}

	/** Uploads the score of a won level and shows it with its rank. */
	public void submitScore(int s) {
		score = s;
		changeState(21);
	}

	public void keyPressed(int rawKey) {
		// The key is set only while the top page or dialog updates, then cleared, so no later
		// reader sees a stale key.
		Display.setKey(translate(rawKey));
		// An open dialog takes the keys instead of the page.
		TitleBarScreen top = dialogs[1] != null ? dialogs[1] : current;
		if (top != null)
			top.update();
		Display.setKey(0);
		// The request is read and reset before changeState, and applied only after update returns,
		// so the page finishes its key handling first.
		int target = navigator.targetState;
		navigator.targetState = -1;
		// A request made by a page that closed the overlay during update is dropped.
		if (target >= 0 && showing != null)
			changeState(target);
	}

	/** MIDP key codes to the page codes: 1 up, 6 down, 2 left, 5 right, 8 fire, 99 left soft, 98 right soft. */
	static int translate(int key) {
		// Both the navigation codes and the number-pad digits 2, 8, 4, 6 and 5 (character codes
		// 50, 56, 52, 54, 53) map to the page codes.
		switch (key) {
		case -6: return 99;
		case -7: return 98;
		case -1: case 50: return 1;
		case -2: case 56: return 6;
		case -3: case 52: return 2;
		case -4: case 54: return 5;
		case -5: case 53: return 8;
		default: return 0;
		}
	}

	public void paint(Graphics g) {
		// The clip is reset before each layer, because a page may narrow it while painting.
		g.setClip(0, 0, Display.width, Display.height);
		if (current != null)
			current.paint(g);
		TitleBarScreen dialog = dialogs[1];
		if (dialog != null) {
			g.setClip(0, 0, Display.width, Display.height);
			dialog.paint(g);
		}
	}

	// ---- navigation ----

	/** Enters state n: the page for it is built on a thread while the loading indicator shows. */
	public static void changeState(int n) {
		// No state to enter (a failed first page goes back to previousState -1): close, as goBack does.
		if (n < 0) {
			quit();
			return;
		}
		// When the overlay is closed, a spare instance owns the thread. setScreen then drops its
		// page, since showing is null.
		GameCore owner = showing != null ? showing : new GameCore();
		// History is one step deep. After 0 → 4 → 43, back returns to 4, and back again returns to
		// 43, because entering 4 records 43 as previous.
		previousState = state;
		state = n;
		// The compose states share one page that is told its mode. Only 42 sets nextCode here; for
		// 9 the caller sets it, as EntryPage does with 5.
		if (n == 9 || n == 17 || n == 42) {
			ComposePage.mode = n;
			if (n == 42)
				ComposePage.nextCode = 4;
		}
		// The indicator is on before the thread starts, so isBusy is true at once.
		showLoading();
		switch (n) {
		case 1: new SubPageThread(owner).start(); break;
		case 2: new InfoPageThread(owner).start(); break;
		case 4: new CommentPageThread(owner).start(); break;
		case 6: new MessageListPageThread(owner).start(); break;
		case 7: new GameLoadThread(owner).start(); break;
		case 10: new ExtraPageThread(owner).start(); break;
		case 16: new DetailPageThread(owner).start(); break;
		case 43: new IntroLoadThread(owner).start(); break;
		default: new PageBuilder(owner, n).start(); break;
		}
	}

	/**
	 * Builds the pages that have no thread of their own (3 challenges, 5 friends, 9/17/42 compose),
	 * logs in before the home page (0) and runs the two-step builders of the premium games (20) and
	 * the score page (21).
	 */
	private static final class PageBuilder extends Thread {
		private final GameCore owner;
		private final int n;

		PageBuilder(GameCore owner, int n) {
			this.owner = owner;
			this.n = n;
		}

		public void run() {
			try {
				// Logs in only while gameData is null, so once per program after a successful
				// login.
				if (n == 0) {
					if (gameData == null)
						loadGameData();
					// The return here skips finishLoading below.
					new MenuLoadThread(owner).start();
					return;
				}
				if (n == 20 || n == 21) {
					// Cleared first, so a page from an earlier run is never shown again.
					owner.screen = owner.scorePage = null;
					Thread t = n == 20 ? (Thread) new PageInitThread(owner) : new MainPageThread(owner);
					t.start();
					// join waits for the builder, so scorePage is final before it is read.
					t.join();
					if (n == 21 && owner.scorePage != null) {
						// 10 px margins on each side and 20 px below the page's title area.
						Form text = Form.create(scoreText, owner.scorePage.clipWidth - 20);
						text.setBounds(10, owner.scorePage.clipY + 20, owner.scorePage.clipWidth - 20, owner.scorePage.clipHeight);
						owner.scorePage.addWidget(text);
						owner.screen = owner.scorePage;
					}
					if (owner.screen != null)
						new PageShowThread(owner).start();
					// The return here skips finishLoading below.
					return;
				}
				setScreen(n == 5 ? (TitleBarScreen) new EntryPage() : n == 3 ? (TitleBarScreen) new ChoicePage() : new ComposePage());
			} catch (Exception e) {
				// Any failure shows the message as a dialog. finishLoading then puts a plain page
				// under it if none was set.
				showToast(errorText);
				e.printStackTrace();
			}
			finishLoading();
		}
	}

	/** Back to the previous state; from the home page, or with none, the overlay closes. */
	public static void goBack() {
		// State 0 is the home page, so back from it closes the overlay.
		if (state <= 0 || previousState < 0)
			quit();
		else
			changeState(previousState);
	}

	/** Closes the overlay; the game takes the keys again. */
	public static void quit() {
		showing = null;
		dialogs[1] = null;
		current = null;
		loading = false;
		state = previousState = -1;
	}

	public static void setScreen(TitleBarScreen page) {
		// A page that arrives after quit is dropped.
		if (showing != null)
			current = page;
	}

	public static void showLoading() {
		loading = true;
	}

	public static void finishLoading() {
		loading = false;
		// A page that failed to build as the first one leaves a plain frame under the message.
		if (current == null && showing != null)
			current = new OptionsPage();
	}

	/** A small window with text over the page; fire or a soft key closes it. */
	public static void showToast(String text) {
		HeaderPage box = new HeaderPage();
		// 8 px margin inside the box on every side.
		Form form = Form.create(text, box.clipWidth - 16);
		form.setBounds(box.x + 8, box.clipY + 8, box.clipWidth - 16, box.clipHeight - 16);
		box.addWidget(form);
		// Replaces any dialog already open.
		dialogs[1] = box;
	}

	/** The channel of the native text box (see NativeInput). */
	public static NativeInput nativeInput() {
		return input;
	}

	// ---- server calls ----

	/** Logs in: the user, profile, avatar, open tabs and download address. */
	public static void loadGameData() {
		// Login comes first because every later call needs currentUser.id.
		currentUser = server.login();
		profile = server.profile(currentUser.id);
		avatarPath = server.avatar(currentUser.id);
		commentHeader = server.commentHeader;
		tabEnabled = server.tabs;
		downloadUrl = server.downloadUrl;
		// Set last, so a failure anywhere above leaves gameData null and the next call logs in
		// again.
		gameData = currentUser;
	}

	/** Uploads the score of the won level and words its rank for the score page. */
	public static void uploadScore() {
		server.submitScore(currentUser.id, score);
		scoreText = "本局得分: " + score + "\n排名: 第" + server.rank(score) + "名\n成绩已上传。";
	}

	public static void setNickname(String nickname) {
		server.setNickname(currentUser.id, nickname);
		// Local copies change only after the server call returns.
		currentUser.nickname = profile.nickname = nickname;
	}

	public static Vector fetchMessages(int page, int size) {
		if (gameData == null)
			loadGameData();
		return paged(server.messages(currentUser.id, page, size));
	}

	/** Deletes a message on the server; true when it was deleted. */
	public static boolean deleteMessage(String id) {
		return server.deleteMessage(currentUser.id, id);
	}

	public static void sendMessage(String toId, String encodedText) {
		server.sendMessage(currentUser.id, toId, encodedText);
	}

	public static Vector fetchComments(int page, int size) {
		if (gameData == null)
			loadGameData();
		return paged(server.comments(page, size));
	}

	public static Vector fetchMyComments(int page, int size) {
		return paged(server.comments(currentUser.id, page, size));
	}

	/** Keeps the page count and page number of the server's last paged answer. */
	private static Vector paged(Vector v) {
		// Must run right after the server call, whose counts it copies.
		pageCount = server.pages;
		pageIndex = server.page;
		return v;
	}

	public static boolean deleteComment(String id) {
		return server.deleteComment(currentUser.id, id);
	}

	public static void sendComment(String encodedText) {
		server.addComment(currentUser.id, encodedText);
	}

	public static Vector getAchievements(String userId) {
		return server.achievements(userId);
	}

	public static Vector getFriends() {
		return server.friends(currentUser.id);
	}

	public static Vector getFriendRequests() {
		return server.requests(currentUser.id);
	}

	public static void acceptFriend(String userId) {
		server.acceptFriend(currentUser.id, userId);
	}

	/**
	 * Asks each user found by phone number or nickname to become a friend; returns how many requests
	 * were made (none to a friend or to a user asked before), or -1 when nobody was found.
	 */
	public static int searchUsers(String phone, String nickname) {
		Vector found = server.search(phone, nickname);
		int asked = 0;
		for (int i = 0; i < found.size(); i++)
			if (server.requestFriend(currentUser.id, ((Contact) found.elementAt(i)).id))
				asked++;
		// -1 only when nobody was found; 0 means users were found but none were asked.
		return found.isEmpty() ? -1 : asked;
	}

	public static Vector getRanking() {
		// Top 10 entries.
		return server.ranking(10);
	}

	public static Vector loadGameList() {
		return server.games();
	}

	public static Image loadLogo(String url) throws java.io.IOException {
		return server.logo(url);
	}
}
