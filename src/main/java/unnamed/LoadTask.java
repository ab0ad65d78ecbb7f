package unnamed;

/**
 * Loads the requested page of all comments and puts the new list in place of the old one.
 */
final class LoadTask extends Thread {
	private CommentPage owner;

	LoadTask(CommentPage owner) {
		this.owner = owner;
	}

	public final void run() {
		CommentPage.loadFirstItems(owner);
		// The old list is removed while allList still names it; the rebuilt one is added after.
		owner.children.removeElement(owner.allList);
		CommentPage.buildFirstList(owner);
		owner.addWidget(owner.allList);
		owner.allList.active = true;
		owner.allList.layout();
		// Runs after the new list is in place and laid out.
		GameCore.finishLoading();
	}
}
