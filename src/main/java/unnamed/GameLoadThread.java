/*
 * Builds a FriendListScreen on this thread and installs it with GameCore.setScreen; an exception
 * restores GameCore.previousState, and finishLoading runs either way.
 */
package unnamed;

final class GameLoadThread extends Thread {
	private GameCore owner;

	GameLoadThread(GameCore owner) {
		this.owner = owner;
	}

	public final void run() {
		try {
			GameCore.setScreen(new FriendListScreen());
		} catch (Exception e) {
			GameCore.changeState(GameCore.previousState);
			e.printStackTrace();
		}
		GameCore.finishLoading();
	}
}
