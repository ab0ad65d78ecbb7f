package unnamed;

/**
 * Loads the requested page of my comments and shows it in place of the list on screen.
 */
final class RefreshTask extends Thread {
	private CommentPage owner;

	RefreshTask(CommentPage owner) {
		this.owner = owner;
	}

	public final void run() {
		CommentPage.loadSecondItems(owner);
		// Both lists are removed, so whichever one was shown gets replaced.
		owner.children.removeElement(owner.allList);
		owner.children.removeElement(owner.myList);
		CommentPage.buildSecondList(owner);
		owner.children.addElement(owner.myList);
		// Only myList keeps the focus after the switch.
		owner.allList.active = false;
		owner.myList.active = true;
		owner.myList.layout();
		// Called once the list is rebuilt and laid out.
		GameCore.finishLoading();
	}
}
