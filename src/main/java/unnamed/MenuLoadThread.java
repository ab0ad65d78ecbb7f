/*
 * Builds a MenuScreen on this thread and installs it with GameCore.setScreen; if that throws,
 * GameCore reverts to previousState, and finishLoading still runs.
 */
package unnamed;

final class MenuLoadThread extends Thread {
	private GameCore owner;

	MenuLoadThread(GameCore owner) {
		this.owner = owner;
	}

	public final void run() {
		try {
			GameCore.setScreen(new MenuScreen());
		} catch (Exception e) {
			GameCore.changeState(GameCore.previousState);
			e.printStackTrace();
		}
		GameCore.finishLoading();
	}
}
