package unnamed;

import java.util.Vector;

import engine.base.Display;

/**
 * 好友 (state 5): two tabs, my friends (entry) and the friend requests sent to me (other). Fire on
 * a friend writes to them (state 9); the last row of the friends opens the user search (state 10);
 * fire on a request accepts it. The lists are kept in static caches between visits.
 */
final class EntryPage extends TitleBarScreen {
	/** My friends and the requests to me, as Contacts; null until loaded. */
	static Vector cache, pending;
	public MenuList entry, other;
	private MenuList tabs;
	private int listTop;

	EntryPage() {
		font = Theme.defaultFont;
		tabs = createButtonBar("好友", "好友请求", clipY);
		tabs.active = false;
		listTop = clipY + 25;
		loadFriends();
		prepareEntry(this);
		addWidget(entry);
	}

	/** Loads the friends when the cache is empty. */
	static void loadFriends() {
		// The caches are static and survive page rebuilds. Setting one to null forces a reload
		// from the server.
		if (cache == null)
			cache = GameCore.getFriends();
	}

	static void loadRequests() {
		if (pending == null)
			pending = GameCore.getFriendRequests();
	}

	private MenuList newList(Vector users, String suffix) {
		MenuList list = new MenuList();
		list.parent = this;
		// The list fills the page below the tab bar, which takes 25 px (listTop - clipY).
		list.setBounds(0, listTop, clipWidth, clipHeight - (listTop - clipY));
		for (int i = 0; i < users.size(); i++) {
			MenuItem row = new MenuItem(0x3F760A, ((Contact) users.elementAt(i)).nickname + suffix, font);
			row.height += 8;
			list.addItem(row);
			// Rows are inset 9 px on both sides, so their width is the list width minus 18.
			row.x = 9;
			row.width = list.width - 18;
		}
		return list;
	}

	/** Builds the friends list from the cache, with the search row last. */
	static void prepareEntry(EntryPage page) {
		page.entry = page.newList(cache, "");
		// The search row comes after all friends, so its index equals cache.size(); onAction
		// relies on this.
		MenuItem search = new ItemFactory("查找用户", page.font);
		page.entry.addItem(search);
		page.entry.setActionItem(search);
	}

	/** Builds the requests list; it goes on screen unless the friends list is showing. */
	static void refreshEntries(EntryPage page) {
		// Drops the previous requests list before building a new one from pending.
		page.children.removeElement(page.other);
		page.other = page.newList(pending, " 请求加你为好友");
		if (pending.isEmpty())
			page.other.addItem(ResourceLoader.createPlaceholder(page.other.width, (byte) (page.width / 40)));
		// The requests list goes on screen only when the friends list is not showing.
		if (!page.children.contains(page.entry))
			page.children.addElement(page.other);
	}

	public final void onAction(Object source, int index) {
		if (source == tabs) {
			GameCore.showLoading();
			if (index == 0) {
				children.removeElement(other);
				new LoadEntryThread(this).start();
			} else
				new SwapEntryThread(this).start();
			tabs.active = false;
		} else if (source == entry) {
			// Index cache.size() is the search row appended by prepareEntry.
			if (index == cache.size()) {
				GameCore.navigator.targetState = 10;
			} else {
				ComposePage.contact = (Contact) cache.elementAt(index);
				ComposePage.nextCode = 5;
				GameCore.navigator.targetState = 9;
			}
		} else if (source == other && index < pending.size()) {
			GameCore.acceptFriend(((Contact) pending.elementAt(index)).id);
			// Clears the friends cache, so the accepted user appears when friends are loaded
			// again.
			cache = null;
			GameCore.showLoading();
			new RemoveEntryThread(this).start();
		}
	}

	public final void update() {
		super.update();
		// The right soft key (98) returns to the community home.
		if (Display.keyCode == 98) {
			GameCore.navigator.targetState = 0;
			return;
		}
		// Whichever list is currently a child is the one on screen.
		MenuList list = children.contains(entry) ? entry : other;
		if (tabs.active) {
			tabs.update();
			// Down (6) moves the focus from the tabs into the list.
			if (Display.keyCode == 6) {
				tabs.active = false;
				list.active = true;
			}
		} else if (Display.keyCode == 1 && list.selectedIndex <= 0) {
			list.active = false;
			tabs.active = true;
		} else {
			list.update();
		}
	}
}
