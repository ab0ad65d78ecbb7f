package unnamed;

final class SwapEntryThread extends Thread {
    private EntryPage owner;
    SwapEntryThread(EntryPage owner)
    {
        this.owner = owner;
    }
    public final void run() {
        try {
            // Any exception is shown as a toast, but finishLoading still runs so the loading
            // indicator never stays up.
            EntryPage.loadRequests();
            EntryPage.refreshEntries(owner);
            
            // Replaces entry with other in the children and moves focus to other with no item
            // selected.
            this.owner.children.removeElement(this.owner.entry);
            this.owner.children.addElement(this.owner.other);
            this.owner.other.active = true;
            this.owner.entry.active = false;
            this.owner.other.setSelectedIndex(-1);
        } catch (Exception e) {
            GameCore.showToast(GameCore.errorText);
        }
        GameCore.finishLoading();
    }
}
