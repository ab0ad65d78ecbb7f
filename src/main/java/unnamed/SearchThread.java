package unnamed;

/**
 * Searches users by the phone number and nickname typed on the search page and asks those found to
 * become friends.
 */
final class SearchThread extends Thread {
	private PhoneSearchScreen owner;

	SearchThread(PhoneSearchScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		try {
			// Both fields are trimmed; a negative count means no user was found.
			int asked = GameCore.searchUsers(owner.phoneField.text.trim(), owner.nicknameField.text.trim());
			GameCore.showToast(asked < 0 ? "没有找到该用户" : "已向" + asked + "位用户发出好友请求");
		} catch (Exception e) {
			GameCore.showToast(GameCore.errorText);
		}
		// Runs after success and failure alike.
		GameCore.finishLoading();
	}
}
