/*
 * Lists the current user first and then each friend, one row per person; the users vector keeps
 * the same order as the rows, so the index that fire reports picks the contact whose id and
 * nickname are handed to FriendListScreen before state 7 is requested.
 */
package unnamed;

import java.util.Vector;

import engine.base.Display;

/**
 * 成就 (state 2): me and my friends; fire opens the chosen one's achievements (state 7).
 */
final class InfoPage extends TitleBarScreen {
	private MenuList list = new MenuList();
	private Vector users = new Vector();

	InfoPage() {
		font = Theme.defaultFont;
		createButton("成就", 25, clipY, 2);
		list.setBounds(0, clipY + 25, clipWidth, clipHeight - 25);
		users.addElement(GameCore.currentUser);
		Vector friends = GameCore.getFriends();
		for (int i = 0; i < friends.size(); i++)
			users.addElement(friends.elementAt(i));
		for (int i = 0; i < users.size(); i++) {
			MenuItem row = new MenuItem(0x3F760A, ((Contact) users.elementAt(i)).nickname + "的成就", font);
			row.height += 8;
			list.addItem(row);
			// These are set after addItem, which places the row at the list's padding, so each row
			// ends up inset 9 pixels on both sides.
			row.x = 9;
			row.width = list.width - 18;
		}
		addWidget(list);
	}

	public final void onAction(Object source, int index) {
		if (source == list) {
			Contact user = (Contact) users.elementAt(index);
			FriendListScreen.friendId = user.id;
			FriendListScreen.friendName = user.nickname;
			GameCore.navigator.targetState = 7;
		}
	}

	public final void update() {
		super.update();
		if (Display.keyCode == 98)
			GameCore.navigator.targetState = 0;
		else
			list.update();
	}
}
