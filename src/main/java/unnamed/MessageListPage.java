/*
 * Paged inbox. loadMessages fetches one page into the static messages vector and reconciles unread
 * flags with a local record index. The constructor then stacks a header row (avatar, nickname and
 * an edit label), a button row and a list with one row per message, followed by a pager. Unread
 * rows offer view, reply and delete; read rows offer view and delete. The chosen message goes into
 * the static selected, which ComposePage and deleteSelected read. Page changes and emptied lists
 * are rebuilt on MessageListRefresher's thread through refreshMessages, detachItem and
 * rebuildItems.
 */
package unnamed;

import engine.base.Display;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 消息列表界面
 */
public final class MessageListPage extends TitleBarScreen {
    /**
     * Status value meaning unread; rows with it get the unread icon and a reply action.
     */
    private static int STATUS_UNREAD = 1;
    /**
     * Maps a message id to an Integer record number (deleteById unboxes it); it is reloaded after
     * every write.
     */
    private static Hashtable messageIndex;
    private int listTop;
    /**
     * Page asked for on the next fetch; the pager moves it by one, and loadMessages then replaces
     * it with the page the server reports.
     */
    private static int pageIndex = 1;
    /**
     * Number of messages requested per fetch.
     */
    private static int pageSize = 10;
    /**
     * Current page and total pages from the last fetch, passed to the pager row.
     */
    private static int curPage;
    private static int pageCount;
    
    public MenuList list;
    public ItemRow scroll;

    /**
     * Static, so it outlives a rebuilt screen; null makes the next loadMessages fetch again.
     */
    public static Vector messages;
    /**
     * Message of the row last acted on; it is cleared at the start of every onAction.
     */
    public static Message selected = null;

    public MessageListPage() {
        // Fetch first, because the rows below are built from messages.
        MessageListPage.loadMessages();
        this.font = Theme.defaultFont;
        this.listTop = this.clipY;

        this.scroll = new BackgroundList(this.listTop, this.clipWidth);
        this.addWidget(this.scroll);
        this.scroll.setIcon(ResourceLoader.loadImage(GameCore.avatarPath));
        
        this.addEditButton();
        
        // The list starts below the header row and the 25 px button row that follows.
        this.listTop += this.scroll.height;

        this.createButton("信息", 25, this.listTop, 6);
        this.listTop += 25;
        this.buildItems();
        this.addWidget(this.list);
        this.list.active = true;
        this.list.layout();
    }
    /**
     * Places the edit label right after the nickname on the same line and makes it focusable. The
     * form starts without focus and gets it when key 1 is pressed on the first list row.
     */
    public final void addEditButton() {
        Form form = new Form();
        form.font = Theme.defaultFont;
        form.gapX = 15;

        MenuItem tItem = form.addLabel(GameCore.currentUser.nickname, 0x3F760A);
        MenuItem edit = new MenuItem (0x3F760A, "(修改)");
        edit.x = tItem.x + tItem.width;
        edit.y = tItem.y;
        edit.height = tItem.height;
        edit.width = form.font.stringWidth("(修改)");
        form.items.addElement(edit);
        form.focusable.addElement(edit);
        form.active = false;
        form.pack();

        this.scroll.setLabel(form);
    }
    
    private void buildItems() {
        // The list fills the clip area that is left below listTop.
        list = new MoveCursorScreen();
        list.setWidth(this.width);
        list.wrap = true;
        list.active = false;
        list.setBounds(0, this.listTop, this.clipWidth, this.clipHeight-(this.listTop-this.clipY));

        int size = messages.size();

        for (int loop = 0; loop < size; loop++) {
            CenteredMenuItem item = new CenteredMenuItem();
            item.width = list.innerWidth;

            Form mm = new Form();
            // The left indent is a fortieth of the screen width, for example 240 gives 6.
            mm.padding = (byte) (this.width / 40);
            mm.gapY = 2;
            mm.gapX = 2;
            mm.font = Theme.defaultFont;
            mm.showCursor = false;

            item.attach(mm);
            Message msg = (Message) messages.elementAt(loop);

            // Unread rows: the focusable order is view 0, reply 1, delete 2, which onAction relies
            // on; the unread icon is not focusable.
            if (msg.status == STATUS_UNREAD) {
                mm.addLabel(msg.senderName, 0x3F760A);
                mm.addLabel("时间:"+ResourceLoader.formatTime(msg.time), 0);

                ImageItem still = new ImageItem(0, UserInfoCard.unreadIcon);
                mm.addEndItem(still);

                // Message text is wrapped to three quarters of the clip width.
                Vector ble = ResourceLoader.wrapLines(msg.text, this.clipWidth*3/4, mm.font);
                mm.addLines(ble, 0);

                MenuItem tt = mm.addLabel("查看", 0x3F760A);
                mm.focusable.addElement(tt);
                        
                // 增加回复
                MenuItem t3 = new MenuItem(0x3F760A, "回复", mm.font);
                mm.addEndItem(t3);
                t3.x += 10;
                mm.focusable.addElement(mm.items.lastElement());

                // 增加删除
                MenuItem t4 = new MenuItem(0x3F760A, "删除", mm.font);
                mm.addEndItem(t4);
                t4.x += 10;
                mm.focusable.addElement(mm.items.lastElement());
            } else {
                mm.addLabel(msg.senderName, 0x3F760A);
                mm.addLabel("时间:"+ResourceLoader.formatTime(msg.time), 0);

                Vector ble = ResourceLoader.wrapLines(msg.text, this.clipWidth*3/4, mm.font);
                mm.addLines(ble, 0);

                MenuItem rr = mm.addLabel("查看", 0x3F760A);
                mm.focusable.addElement(rr);
                        
                MenuItem t4 = new MenuItem(0x3F760A, "删除", mm.font);
                mm.addEndItem(t4);
                t4.x += 10;
                mm.focusable.addElement(mm.items.lastElement());
            }
            mm.active = false;
            mm.setSelectedIndex(0);

            item.attach(mm);
            list.addItem(item);

            item.attach(mm);
        }

        // An empty page shows a placeholder and no pager; otherwise addPager runs after the rows,
        // and update and onAction treat the last row as the pager.
        if (size == 0) {
            MenuItem item = ResourceLoader.createPlaceholder(list.innerWidth, (byte) (this.width/40));
            list.addItem(item);
        } else {
            ResourceLoader.addPager(this.list, this.width, MessageListPage.pageCount, MessageListPage.curPage);
        }
    }
    /**
     * Only fetches when messages is null; refreshing sets it to null first. pageIndex is then set
     * to curPage.
     */
    private static void loadMessages() {
        if(MessageListPage.messages == null) {
            messages = GameCore.fetchMessages(pageIndex, pageSize);

            pageCount = GameCore.pageCount;
            // pageIndex follows the page the server returned, so later pager steps start from it.
            pageIndex = curPage = GameCore.pageIndex;

            Display.statusText = "handleMsgs...1";
            System.out.println("......handleMsgs..........1");
            messageIndex = ResourceLoader.loadMessageIndex();
            System.out.println("......handleMsgs..........2:"+messageIndex.size());

            int i = 0;
            int size = messages.size();

            // Server-unread messages are written to the local store. A message the server marks
            // read whose id is still in the index is turned back to unread, so it stays unread
            // here until viewing or replying deletes its record.
            for(; i < size; i++) {
                Message msg = (Message) messages.elementAt(i);

                // 将未读的msg入库
                if(msg.status == STATUS_UNREAD) {
                    System.out.println("write...1:"+msg.id);
                    ResourceLoader.markUnread(msg.id);
                    System.out.println("write...2");
                } else if(messageIndex.containsKey(msg.id)) {
                    System.out.println("xiugai chng unread:"+messageIndex.size());
                    msg.status = STATUS_UNREAD;
                }
            }
            // Reloaded so the index includes the records markUnread just wrote.
            messageIndex = ResourceLoader.loadMessageIndex();
            Display.statusText = "handleMsgs...2";
        }
    }

    public final void update() {
        super.update();
        // Key 98 goes to state 0 and key 99 goes back, without returning, so the key handling
        // below still runs.
        if(Display.keyCode == 98) {
            GameCore.navigator.targetState = 0;
        } else if(Display.keyCode == 99) {
            GameCore.goBack();
        }
        
        
        // While the header label has focus, key 6 moves focus down to the list, key 8 opens the
        // nickname box, and every other key is consumed.
        if(this.scroll.label.active) {
            switch(Display.keyCode) {
            case 6:
                this.scroll.label.active = false;
                this.list.active = true;
                this.list.setSelectedIndex(0);
                return;
            case 8:
                GameCore.nativeInput().openTextBox((byte)1);
                return;
            default:
                return;
            }
        } else if(this.list.selectedIndex == 0) {
          // Key 1 on the first row moves focus up to the header: the list and the row's form lose
          // focus and selection, and the edit form takes focus at index 0.
          if(Display.keyCode == 1)
          {
              this.list.active = false;
              CenteredMenuItem item = (CenteredMenuItem)this.list.getSelectedItem();
              item.menu.active = false;
              item.menu.setSelectedIndex(-1);
              
              scroll.label.active = true;
              this.list.setSelectedIndex(-1);
              this.scroll.label.selectedIndex = 0;
              
              
              return;
          }
        } 
        // On the last row key 6 is dropped, so it never reaches the list while the pager is
        // selected.
        if (this.list.selectedIndex == this.list.items.size() - 1){
            if(Display.keyCode == 6) {

                return;
            }
        }
        this.list.update();
    }
    

    public final void onAction(Object source, int code) {
        super.onAction(source, code);
        selected = null;
        // Acts only when there are messages, so the placeholder row does nothing.
        if(source == this.list && messages.size() > 0) {
            MenuItem item = this.list.getSelectedItem();
            if(this.list.selectedIndex == this.list.items.size()-1) {
                CenteredMenuItem mi = (CenteredMenuItem)item;
                // The pager's focused item decides the direction: 上一页 steps back, anything else
                // steps forward, and the new pageIndex is fetched on the loader thread.
                MenuItem tmi = (MenuItem)mi.menu.focusable.elementAt(mi.menu.selectedIndex);
                if(tmi.text.equals("上一页")) {
                    System.out.println("...prePage");
                    pageIndex--;
                    reloadList();
                } else {
                    System.out.println("...nextPage");
                    pageIndex++;
                    reloadList();
                }
            } else {
              if(item instanceof CenteredMenuItem) {
              CenteredMenuItem mi = (CenteredMenuItem)this.list.getSelectedItem();
              // The row index is used as the message index, since rows were built in messages
              // order.
              selected = (Message)messages.elementAt(this.list.selectedIndex);
              if(selected.status == STATUS_UNREAD) {
                  // Viewing or replying to an unread message deletes its local record and marks it
                  // read in memory, and 6 is set as the state to return to afterwards.
                  if(mi.menu.selectedIndex == 0) {
                      deleteById(selected.id);
                      selected.status = 0;
                      MessageDetailScreen.currentMessage = selected;
                      MessageDetailScreen.returnState = 6;
                      GameCore.navigator.targetState = 16;
                  } else if(mi.menu.selectedIndex == 1) {
                      // 回复
                      deleteById(selected.id);
                      selected.status = 0;   // 取消通知
                      ComposePage.nextCode = 6;
                      GameCore.navigator.targetState = 17;
                  } else {
                      confirmDelete();              
                  }
              } else {
                  if(mi.menu.selectedIndex == 0) {
                      // 查看
                      MessageDetailScreen.currentMessage = selected;
                      MessageDetailScreen.returnState = 6;
                      
                      GameCore.navigator.targetState = 16;
                  } else if(mi.menu.selectedIndex == 1) {
                      // 删除
                      confirmDelete();
                  }
              }
              }
            }
        }

    }

    private void reloadList() {
          // Loading runs on a separate thread, which calls finishLoading when it is done.
          GameCore.showLoading();
          new MessageListRefresher(this).start();
    }       
  
    /**
     * The id must be in messageIndex: a missing id gives null, and intValue then throws
     * NullPointerException. The index is reloaded after the delete.
     */
    private static void deleteById(String id)
    {
        ResourceLoader.deleteRecord(((Integer)messageIndex.get(id)).intValue());
        messageIndex = ResourceLoader.loadMessageIndex();
    }
    private void confirmDelete() {
        TickAction d= new TickAction(this);
        d.showMessage("确认删除?");
        GameCore.dialogs[1] = d;
    }

    /**
     * Removes the first message whose id equals x's; ConfirmDeleteDialog calls it. Does nothing
     * when no page is loaded or no id matches.
     */
    public static void removeMessage(Message x)
    {
        if(messages == null)
        {
            return;
        }
        int size = messages.size();
        for(int i = 0; i < size; i++)
        {
            if(x.id.equals(((Message)messages.elementAt(i)).id))
            {
                messages.removeElementAt(i);
                return;
            }
        }
    }

    static void refreshMessages() {
        loadMessages();
    }

    /**
     * Removes the current list widget before rebuildItems makes a new one; MessageListRefresher
     * calls them in that order.
     */
    static void detachItem(MessageListPage page) {
        page.children.removeElement(page.list);
    }

    static void rebuildItems(MessageListPage page) {
        page.buildItems();
    }

    /**
     * Deletes selected on the server; only on success is it removed from messages and the list,
     * and unread ones also from the local store.
     */
    static void deleteSelected(MessageListPage page) {
        if(selected.status == STATUS_UNREAD) {
            if(GameCore.deleteMessage(selected.id)) {
                deleteById(selected.id);
                messages.removeElement(selected);
                page.list.removeSelected();
            }
        } else if(GameCore.deleteMessage(selected.id)) {
            messages.removeElement(selected);
            page.list.removeSelected();
        }
        // A page left empty is reloaded, which fetches pageIndex again.
        if(messages.size() == 0) {
            page.reloadList();
        }
    }

}
