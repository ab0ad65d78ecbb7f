/*
 * On its own thread, clears messages so loadMessages fetches pageIndex again, swaps the old list
 * for a rebuilt one that takes focus, and ends the loading indicator.
 */
package unnamed;

final class MessageListRefresher extends Thread {
    private MessageListPage owner;
    MessageListRefresher(MessageListPage owner)
    {
        this.owner = owner;
    }
    public final void run() {

        MessageListPage.messages = null;
        MessageListPage.refreshMessages();

        MessageListPage.detachItem(owner);
        MessageListPage.rebuildItems(owner);
        this.owner.addWidget(this.owner.list);
        this.owner.scroll.label.active = false;

        this.owner.list.active = true;
        this.owner.list.layout();

        GameCore.finishLoading();
    }
}
