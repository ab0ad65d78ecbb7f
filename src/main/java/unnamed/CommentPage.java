/*
 * Screen listing comments page by page under two tabs, everyone's comments and the current user's
 * own. The constructor fetches the first page at once and builds a header, a tab bar and the full
 * list, while the own list stays null until its tab is chosen, which starts a RefreshTask.
 * update() moves focus among the header, the tabs and whichever list is shown, and onAction()
 * handles tab switches, pager buttons, opening a comment and deleting one after a ConfirmDialog.
 * Page numbers live in static fields, so they outlast any single instance.
 */
package unnamed;

import java.util.Vector;

import engine.base.Display;

public final class CommentPage extends TitleBarScreen{

	/**
	 * Page asked for on the next fetch; after each fetch it is reset to the page the server
	 * reports, and the pager buttons step it by one.
	 */
	private static int pageNo = 1;
	private static int pageSize = 10;
	/**
	 * Taken from GameCore's page fields right after a fetch and handed to the pager row.
	 */
	private static int pageCount;
	private static int curPage;

	/**
	 * The same page state, kept separately for the current user's own comments.
	 */
	private static int myPageNo = 1;
	private static int myPageSize = 10;
	private static int myPageCount;
	private static int myCurPage;

	public MenuList allList;
    private Vector allComments;
    private Vector myComments;
    public MenuList myList;
    private MenuList tabs;
    /**
     * Comment picked last in either list; deleteSelectedItem deletes it on the server by its id.
     */
    private static LevelInfo selected;
    public CommentPage()
	{

		// Must run first, because the page count label and buildList both read what it fetched.
		loadComments();
		font = Theme.font;
		// Content starts right under the title bar, and contentY then grows by each block stacked
		// below.
		contentY = clipY;
		{
			header = new BackgroundList(contentY, clipWidth);
			addWidget(header);
			header.setIcon(ResourceLoader.loadImage(GameCore.avatarPath));

			{
				Form topInfoBar = new Form();
				topInfoBar.font = Theme.font;
				topInfoBar.gapX = 2;
				topInfoBar.addLabel(GameCore.commentHeader, 0x3f760a);
				topInfoBar.addLabel("评论页数:" + pageCount + "页", 0x000000);

				{
					topInfoBar.addLabel("我要评论", 0x3f760a);
					// Only this label is made focusable, so header focus index 0 in update()
					// refers to it.
					topInfoBar.focusable.addElement(topInfoBar.items.lastElement());
				}

				header.setLabel(topInfoBar);
			}

			contentY += header.height;
			tabs = createButtonBar( "评论", "我的评论", contentY);
			tabs.parent = this;
			// Skips the 25-pixel tab bar, so the list starts just beneath it.
			contentY += 25;
			buildList();
		    addWidget(allList);
		    allList.active = true;

		    allList.layout();
		}
	}

    private void buildList(){
    	allList = new MoveCursorScreen();
		allList.setWidth(width);
		allList.active = false;
		// The list fills what is left of the clip area below contentY: with clipY 25, clipHeight
		// 270 and contentY 85 it is 210 pixels high.
		allList.setBounds(0, contentY, clipWidth,  clipHeight - (contentY - clipY));
		for (int i = 0; i < allComments.size(); ++i)
		{
			LevelInfo commentInfo = (LevelInfo)allComments.elementAt(i);
			ItemRow row = new ItemRow();
			row.highlighted = true;
			row.width = allList.width;
			row.setIcon(UserInfoCard.smallHeadImage);
			Form picLabel = new Form();
			// Padding scales with the screen width: a width of 240 gives 20.
			picLabel.padding = (byte)(width / 12);
			picLabel.gapY = 2;
			picLabel.gapX = 2;
			picLabel.font = Theme.font;
			picLabel.showCursor = false;
			row.setLabel(picLabel);

		    // A missing name is shown as an empty label.
		    if (commentInfo.name == null) commentInfo.name = "";
			picLabel.addLabel(commentInfo.name, 0).font = Theme.altStyle;
			picLabel.addLabel(ResourceLoader.formatTime(commentInfo.time), 0).font = Theme.altStyle;

			picLabel.addLines(ResourceLoader.wrapLines(commentInfo.text, picLabel.width, picLabel.font), 0);

			// only the comment's owner may view or delete it from here
		    if (commentInfo.ownerId.equals(GameCore.currentUser.id))
			{
				MenuItem viewButton = picLabel.addLabel("查看", 0x3f760a);
				picLabel.focusable.addElement(picLabel.items.lastElement());
				MenuItem deleteButton = picLabel.addAction("删除");

				picLabel.focusable.addElement(picLabel.items.lastElement());
				// Puts 查看 10 pixels left of 删除; their focus order, view then delete, is what
				// onAction reads as 0 and 1.
				viewButton.x = deleteButton.x - viewButton.width - 10;
			}

			row.setLabel(picLabel);
			allList.addItem(row);
			row.setLabel(picLabel);
		}


		if (allComments.size() == 0)
		{
			// An empty page shows a placeholder and no pager; onAction ignores this list while
			// allComments is empty.
			allList.addItem(ResourceLoader.createPlaceholder(allList.width,  (byte)(width / 40)));
		}
		else
		{
			{
				// The pager is appended as the last row, so every list index below it matches the
				// same index in allComments.
				ResourceLoader.addPager(allList, width, pageCount, curPage);
			}
		}
    }

    /**
     * Fetches page pageNo, then takes the page count and index from GameCore's shared fields.
     */
    private void loadComments(){
		{
			allComments = GameCore.fetchComments(pageNo, pageSize);

			pageCount = GameCore.pageCount;
			curPage = GameCore.pageIndex;
			// Follows the page the server returned, so the next step counts from it.
			pageNo = curPage;
		}
	}


    /**
     * Shows the loading indicator and starts a LoadTask on this screen; no fetch happens in this
     * method itself.
     */
    private void reloadPage(){
    	GameCore.showLoading();
		new LoadTask(this).start();

    }
    private void reloadMyPage(){
		GameCore.showLoading();
		new RefreshTask(this).start();
    }

    private void confirmDelete()
    {
    	ConfirmDialog dialog = new ConfirmDialog(this);
    	dialog.showMessage("确认删除?");
    	// Slot 1 of GameCore.dialogs holds the open dialog, the same slot MessageDialog clears
    	// when it closes.
    	GameCore.dialogs[1] = dialog;
    }



    public final void onAction(Object source, int action) {
		// The base handler is empty; all handling is below.
		super.onAction(source, action);

		if (source == tabs)
		{
			if (tabs.selectedIndex == 0)
			{
				// Both lists are removed before allList is added back, so it appears once and
				// myList is no longer a child.
				children.removeElement(myList);
				children.removeElement(allList);
				children.addElement(allList);
				allList.active = true;
				if (myList != null) myList.active = false;
				return;
			}
			else if (tabs.selectedIndex == 1)
			{
				// The own list is fetched on the first visit, and again after a delete from the
				// all tab has set it to null.
				if (myList == null)
				{
					GameCore.showLoading();
					new RefreshTask(this).start();
				}
				else
				{
					children.removeElement(myList);
					children.removeElement(allList);
					children.addElement(myList);
					allList.active = false;
					myList.active = true;
				}
				return;
			}
		}
		else if (source == allList && allComments.size() > 0)
		{
			MenuItem m = allList.getSelectedItem();

			// the last row holds the pager buttons
			if (allList.selectedIndex == allList.items.size() - 1)
			{
				CenteredMenuItem centeredMenuItem  = (CenteredMenuItem)m;


				// Reads the focused button of the pager row; any button other than 上一页 counts as
				// next page.
				MenuItem pageButton = (MenuItem)centeredMenuItem.menu.focusable.elementAt(centeredMenuItem.menu.selectedIndex);
				if (pageButton.text.equals("上一页"))
				{
					System.out.println("...prePage");
					pageNo--;
					reloadPage();
				}
				else
				{
					System.out.println("...nextPage");
					pageNo++;
					reloadPage();

				}
				return;

			}

			selected = (LevelInfo)allComments.elementAt(allList.selectedIndex);
			ItemRow row = (ItemRow)allList.getSelectedItem();
			// Rows with no focusable items belong to other users: open the comment in mode 0.
			if (row.label.focusable.size() == 0)
			{
				LevelLauncher.level = selected;

				LevelLauncher.mode = 0;
				GameCore.navigator.targetState = 43;
				return;
			}

			// Focus 0 is 查看, which opens the comment in mode 1, and 1 is 删除, the order buildList
			// added them in.
			if (row.label.selectedIndex == 0)
			{
				LevelLauncher.level = selected;
				LevelLauncher.mode = 1;
				GameCore.navigator.targetState = 43;
				return;
			}
			if (row.label.selectedIndex == 1)
			{
				confirmDelete();
				return;
			}

		}else if (source == myList && myComments.size() > 0)
		{
			MenuItem m = myList.getSelectedItem();

			// Pager handling mirrors the all list but steps myPageNo.
			if (myList.selectedIndex == myList.items.size() - 1)
			{
				CenteredMenuItem centeredMenuItem  = (CenteredMenuItem)m;


				MenuItem pageButton = (MenuItem)centeredMenuItem.menu.focusable.elementAt(centeredMenuItem.menu.selectedIndex);
				if (pageButton.text.equals("上一页"))
				{
					System.out.println("...prePage");
					myPageNo--;
					reloadMyPage();
				}
				else
				{
					System.out.println("...nextPage");
					myPageNo++;
					reloadMyPage();

				}
				return;

			}

			selected = (LevelInfo)myComments.elementAt(myList.selectedIndex);
			// Each own row is a CenteredMenuItem whose menu holds 查看 then 删除, as buildSecondList
			// adds them.
			CenteredMenuItem cm = (CenteredMenuItem)myList.getSelectedItem();
			if (cm.menu.selectedIndex == 0)
			{
				LevelLauncher.level = selected;
				LevelLauncher.mode = 1;
				GameCore.navigator.targetState = 43;
				return;
			}

			if (cm.menu.selectedIndex == 1)
			{

				confirmDelete();
			}
		}

	}

	private ItemRow header;
	private int contentY;

	public final void update()
	{
		super.update();

		// With focus on 我要评论, command 8 switches to state 42 and command 6 passes focus down to
		// the tabs.
		if (header.label.active && header.label.selectedIndex == 0)
		{
			if (Display.command == 8)
			{
				GameCore.navigator.targetState = 42;
			}
			else if (Display.command == 6)
		    {
		    	header.label.active = false;
		    	tabs.active = true;
		    }
		}

		else if (tabs.active)
		{
			tabs.update();
			// A move between the tabs shows that tab's list at once, so down enters the list on screen.
			if (Display.command == 2 || Display.command == 5) onAction(tabs, tabs.selectedIndex);
			// Command 1 sends focus back up to the header and selects 我要评论.
			if (Display.command == 1)
			{
				header.label.active = true;
				header.label.setSelectedIndex(0);
				tabs.active = false;
			}
			else if (Display.command == 6)
		    {
		    	// Command 6 hands focus to the list of the chosen tab and lays it out.
		    	if (tabs.selectedIndex == 0)
				{
		    		header.label.active = false;
					tabs.active = false;
					allList.active = true;
					allList.layout();
				}
				else if (tabs.selectedIndex == 1)
				{
					header.label.active = false;
					tabs.active = false;
					myList.active = true;
					myList.layout();
				}
		    }
		}
		else if (allList.active)
		{
			// Command 1 on the first row, or in an empty list, returns focus to the tabs; every
			// other command goes to the list.
			if (Display.command == 1 && (allList.selectedIndex == 0 || allList.items.size() == 0))
			{
				tabs.active = true;
				allList.active = false;
			}
			else
			{
				allList.update();
			}
		}
		else if (myList.active)
		{
			if (Display.command == 1 && (myList.selectedIndex == 0 || myList.items.size() == 0))
			{
				tabs.active = true;
				myList.active = false;
				// Leaving the own list also clears the row's inner focus and the list selection,
				// so no row stays highlighted.
				CenteredMenuItem centeredMenu = (CenteredMenuItem)myList.getSelectedItem();
				centeredMenu.menu.active = false;
				centeredMenu.menu.setSelectedIndex(-1);
				myList.selectedIndex = -1;
				myList.layout();
			}
			else
			{
				myList.update();
			}
		}

		if (Display.command == 98)
	    {
	    	// Command 98 returns the navigator to state 0 and skips the exit check.
	    	GameCore.navigator.targetState = 0;
	    	return;
	    }
		if (Display.command == 99) // exit
		{
			GameCore.quit();
		}
	}

	/**
	 * Static entry points that run this page's private loading and building steps on a given
	 * instance.
	 */
	public static void loadFirstItems(CommentPage content) {
		content.loadComments();
	}

	public static void buildFirstList(CommentPage content) {
		content.buildList();
	}

	public static void loadSecondItems(CommentPage content) {
		// GameCore.pageCount and pageIndex are also written by the all-comments fetch, so they are
		// read straight after this call.
		content.myComments = GameCore.fetchMyComments(myPageNo, myPageSize);
		content.myPageCount = GameCore.pageCount;
		content.myCurPage = GameCore.pageIndex;
		// Reads the static myCurPage after it was just set, so myPageNo follows the page the server
		// returned.
		content.myPageNo = myCurPage;
	}

	public static void buildSecondList(CommentPage content) {
    	content.myList = new MoveCursorScreen();
    	content.myList.setWidth(content.width);
    	content.myList.active = false;
    	content.myList.parent = content;
	    // Same bounds as allList: below the header and the tab bar.
	    content.myList.setBounds(0, content.contentY, content.clipWidth,  content.clipHeight - (content.contentY - content.clipY));
	    for (int i = 0; i < content.myComments.size(); ++i)
	    {
	 	    LevelInfo commentInfo = (LevelInfo)content.myComments.elementAt(i);

			CenteredMenuItem cell = new CenteredMenuItem();
			// Takes its width from allList, so allList must already be built.
			cell.width = content.allList.width;
			Form picLabel = new Form();
			picLabel.padding = (byte)(content.width / 12);
			picLabel.gapY = 2;
			picLabel.gapX = 2;
			picLabel.font = Theme.font;
			picLabel.showCursor = false;
			cell.attach(picLabel);
			picLabel.addLabel(ResourceLoader.formatTime(commentInfo.time), 0).font = Theme.altStyle;
			MenuItem viewItem = picLabel.addAction("查看");
			picLabel.focusable.addElement(picLabel.items.lastElement());
			// Moves 查看 left by its own width plus 10 from where addAction put it.
			viewItem.x = viewItem.x - viewItem.width - 10;
			picLabel.addAction("删除");
			picLabel.focusable.addElement(picLabel.items.lastElement());
			// Text wraps at three quarters of the clip width: 240 gives 180.
			picLabel.addLines(ResourceLoader.wrapLines(commentInfo.text, content.clipWidth * 3/ 4, picLabel.font), 0);

			cell.attach(picLabel);
			content.myList.addItem(cell);
			cell.attach(picLabel);
	    }
	    if (content.myComments.size() == 0)
	    {
			// An empty list gets a placeholder and no pager; onAction ignores myList while
			// myComments is empty.
			content.myList.addItem(ResourceLoader.createPlaceholder(content.myList.width,  (byte)(content.width / 40)));
	    }
	    else
	    {

			{
				ResourceLoader.addPager(content.myList, content.width, myPageCount, myCurPage);
			}
	    }
	}

	public static void deleteSelectedItem(CommentPage content) {
		// Nothing changes locally unless the server delete succeeds.
		if (GameCore.deleteComment(selected.id))
		{
			if (content.tabs.selectedIndex == 0)
			{
				// Data and row are removed at the same index, keeping the list aligned with
				// allComments.
				content.allComments.removeElementAt(content.allList.selectedIndex);
				content.allList.removeSelected();
				// my comments are fetched again when their tab is next chosen
				content.myList = null;
				// only the pager row is left: load the page again
				if (content.allList.items.size() == 1)
				{
					content.reloadPage();
				}
			}
			else if (content.tabs.selectedIndex == 1)
			{
				content.myComments.removeElementAt(content.myList.selectedIndex);
				content.myList.removeSelected();
				// the same comment leaves the list of all comments, which is built again
				loadFirstItems(content);
				buildFirstList(content);
				// buildList leaves the new allList without a parent, so it is set here; choosing
				// tab 0 adds it to children.
				content.allList.parent = content;
				// The same pager-only check, reloading the own page.
				if (content.myList.items.size() == 1)
				{
					content.reloadMyPage();
				}
			}
		}

	}

}
