package unnamed;

final class RemoveEntryThread extends Thread {
    private EntryPage owner;
    RemoveEntryThread(EntryPage owner)
    {
        this.owner = owner;
    }
    public final void run() {
        EntryPage.pending = null;
        EntryPage.loadRequests();
        
        // other is taken out here; refreshEntries builds it again and adds it back to children.
        this.owner.children.removeElement(this.owner.other);
        
        EntryPage.refreshEntries(owner);

        this.owner.other.active = true;
        this.owner.entry.active = false;
        this.owner.other.layout();

        GameCore.finishLoading();
    }
}
