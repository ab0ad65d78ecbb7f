package unnamed;

/**
 * Builds the list of the premium games page for its new page number.
 */
final class PageChangeThread extends Thread {
	private PremiumGameListPage owner;

	PageChangeThread(PremiumGameListPage owner) {
		this.owner = owner;
	}

	public final void run() {
		// The old list leaves children before rebuildPage; the new one is added after.
		owner.children.removeElement(owner.listMenu);
		PremiumGameListPage.rebuildPage(owner);
		owner.addWidget(owner.listMenu);
		GameCore.finishLoading();
	}
}
