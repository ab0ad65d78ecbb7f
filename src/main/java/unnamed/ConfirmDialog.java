package unnamed;

/**
 * Asks before a comment is deleted; OK deletes the selected comment of the page.
 */
final class ConfirmDialog extends MessageDialog {
	private CommentPage owner;

	ConfirmDialog(CommentPage owner) {
		this.owner = owner;
	}

	public final void onClose() {
		// 1 is OK; any other result closes without deleting.
		if (this.result == 1) {
			CommentPage.deleteSelectedItem(this.owner);
		}
	}
}
