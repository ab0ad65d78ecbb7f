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
		owner.children.removeElement(owner.list1);
		owner.children.removeElement(owner.list2);
		CommentPage.buildSecondList(owner);
		owner.children.addElement(owner.list2);
		owner.list1.active = false;
		owner.list2.active = true;
		owner.list2.layout();
		GameCore.finishLoading();
	}
}
