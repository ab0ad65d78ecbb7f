/*
 * Delete confirmation for MessageDetailScreen.currentMessage: closing with result 1 deletes it on
 * the server and, only if that succeeds, removes it from MessageListPage and moves to state 6.
 */
package unnamed;

final class ConfirmDeleteDialog extends MessageDialog{
    private MessageDetailScreen owner;
    ConfirmDeleteDialog(MessageDetailScreen owner) {
        this.owner = owner;
    }
    
    public final void onClose() {
        if(this.result == 1) {
            // delete
            if(GameCore.deleteMessage(MessageDetailScreen.currentMessage.id)) {
                MessageListPage.removeMessage(MessageDetailScreen.currentMessage);
                GameCore.navigator.targetState = 6;
            }
        }
    }
}
