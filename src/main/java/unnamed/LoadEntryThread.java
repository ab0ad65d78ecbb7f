/*
 * On its own thread, clears EntryPage.cache, calls loadFriends, replaces the entry widget with a
 * freshly prepared one, gives it focus over other, lays it out and ends the loading indicator.
 */
package unnamed;

final class LoadEntryThread extends Thread {
    private EntryPage owner;
    LoadEntryThread(EntryPage owner)
    {
        this.owner = owner;
    }
    public final void run() {
        EntryPage.cache = null;
        EntryPage.loadFriends();
        
        this.owner.children.removeElement(this.owner.entry);

        EntryPage.prepareEntry(this.owner);
        this.owner.addWidget(this.owner.entry);
        this.owner.entry.parent = this.owner;
        if(this.owner.other != null) {
            this.owner.other.active = false;
        }
        this.owner.entry.active = true;
        this.owner.entry.layout();

        GameCore.finishLoading();
    }
}
