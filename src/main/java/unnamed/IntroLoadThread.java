/*
 * Builds an IntroScene on this thread and installs it through GameCore.setScreen; on an exception
 * GameCore returns to previousState, and finishLoading always runs.
 */
package unnamed;

final class IntroLoadThread extends Thread {
	private GameCore owner;

	IntroLoadThread(GameCore owner) {
		this.owner = owner;
	}

	public final void run() {
		try {
			GameCore.setScreen(new IntroScene());
		} catch (Exception e) {
			GameCore.changeState(GameCore.previousState);
			e.printStackTrace();
		}
		GameCore.finishLoading();
	}
}
