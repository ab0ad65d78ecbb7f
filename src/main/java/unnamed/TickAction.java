/*
 * Confirmation dialog: when it closes with result 1, it deletes the owner page's selected
 * messages.
 */
package unnamed;

final class TickAction extends MessageDialog {
    private MessageListPage owner;
    TickAction(MessageListPage owner) {
        this.owner = owner;
    }

    public final void onClose() {
        if (this.result == 1) {
            MessageListPage.deleteSelected(this.owner);
        }
    }
}
