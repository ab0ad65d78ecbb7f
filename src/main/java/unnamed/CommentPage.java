package unnamed;

import java.util.Vector;

import engine.base.Display;

/**
 * Two tabs, all comments and my comments, each with its own paging state.
 */
public final class CommentPage extends TitleBarScreen{

	private static int pageNo = 1;
	private static int pageSize = 10;
	private static int pageCount;
	private static int curPage;

	private static int pageNo2 = 1;
	private static int pageSize2 = 10;
	private static int pageCount2;
	private static int curPage2;

	public MenuList list1;
    private Vector items1;
    private Vector items2;
    public MenuList list2;
    private MenuList tabs;
    /**
     * Static, so it holds the last row that was picked even across instances; the delete task
     * reads it.
     */
    private static LevelInfo selected;
    public CommentPage()
	{

		// Must run before the info bar is built, because it sets the pageCount shown there.
		loadComments();
		font = Theme.font;
		// contentY moves down as each bar is added; the lists fill what is left of the content
		// clip.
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
					topInfoBar.focusable.addElement(topInfoBar.items.lastElement());
				}

				header.setLabel(topInfoBar);
			}

			contentY += header.height;
			tabs = createButtonBar( "评论", "我的评论", contentY);
			tabs.parent = this;
			contentY += 25;
			buildList();
		    addWidget(list1);
		    list1.active = true;

		    list1.layout();
		}
	}

    private void buildList(){
    	list1 = new MoveCursorScreen();
		list1.setWidth(width);
		list1.active = false;
		// Height is what remains below the bars; for example a clipHeight of 270 with 60 px of
		// bars gives 210.
		list1.setBounds(0, contentY, clipWidth,  clipHeight - (contentY - clipY));
		for (int i = 0; i < items1.size(); ++i)
		{
			LevelInfo commentInfo = (LevelInfo)items1.elementAt(i);
			ItemRow row = new ItemRow();
			row.highlighted = true;
			row.width = list1.width;
			row.setIcon(UserInfoCard.smallHeadImage);
			Form picLabel = new Form();
			picLabel.padding = (byte)(width / 12);
			picLabel.gapY = 2;
			picLabel.gapX = 2;
			picLabel.font = Theme.font;
			picLabel.showCursor = false;
			row.setLabel(picLabel);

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
				// Places View 10 px to the left of Delete.
				viewButton.x = deleteButton.x - viewButton.width - 10;
			}

			row.setLabel(picLabel);
			list1.addItem(row);
			row.setLabel(picLabel);
		}


		if (items1.size() == 0)
		{
			list1.addItem(ResourceLoader.createPlaceholder(list1.width,  (byte)(width / 40)));
		}
		else
		{
			{
				// The pager is appended as the last row, so every list index below it matches the
				// same index in items1.
				ResourceLoader.addPager(list1, width, pageCount, curPage);
			}
		}
    }

    private void loadComments(){
		{
			items1 = GameCore.fetchComments(pageNo, pageSize);

			pageCount = GameCore.pageCount;
			curPage = GameCore.pageIndex;
			// Syncs pageNo to the page the server returned, which can differ from the one
			// requested.
			pageNo = curPage;
		}
	}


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
    	GameCore.dialogs[1] = dialog;
    }



    public final void onAction(Object source, int action) {
		super.onAction(source, action);

		if (source == tabs)
		{
			if (tabs.selectedIndex == 0)
			{
				// Removing both and re-adding one keeps exactly one list among the children.
				children.removeElement(list2);
				children.removeElement(list1);
				children.addElement(list1);
				list1.active = true;
				if (list2 != null) list2.active = false;
				return;
			}
			else if (tabs.selectedIndex == 1)
			{
				if (list2 == null)
				{
					// The second list is loaded on demand the first time its tab is chosen.
					GameCore.showLoading();
					new RefreshTask(this).start();
				}
				else
				{
					children.removeElement(list2);
					children.removeElement(list1);
					children.addElement(list2);
					list1.active = false;
					list2.active = true;
				}
				return;
			}
		}
		else if (source == list1 && items1.size() > 0)
		{
			MenuItem m = list1.getSelectedItem();

			// the last row holds the pager buttons
			if (list1.selectedIndex == list1.items.size() - 1)
			{
				CenteredMenuItem centeredMenuItem  = (CenteredMenuItem)m;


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

			selected = (LevelInfo)items1.elementAt(list1.selectedIndex);
			ItemRow row = (ItemRow)list1.getSelectedItem();
			// Rows with no focusable items belong to other users: open the comment in mode 0.
			if (row.label.focusable.size() == 0)
			{
				LevelLauncher.level = selected;

				LevelLauncher.mode = 0;
				GameCore.navigator.targetState = 43;
				return;
			}

			// Focus index 0 is View (mode 1) and index 1 is Delete.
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

		}else if (source == list2 && items2.size() > 0)
		{
			MenuItem m = list2.getSelectedItem();

			if (list2.selectedIndex == list2.items.size() - 1)
			{
				CenteredMenuItem centeredMenuItem  = (CenteredMenuItem)m;


				MenuItem pageButton = (MenuItem)centeredMenuItem.menu.focusable.elementAt(centeredMenuItem.menu.selectedIndex);
				if (pageButton.text.equals("上一页"))
				{
					System.out.println("...prePage");
					pageNo2--;
					reloadMyPage();
				}
				else
				{
					System.out.println("...nextPage");
					pageNo2++;
					reloadMyPage();

				}
				return;

			}

			selected = (LevelInfo)items2.elementAt(list2.selectedIndex);
			CenteredMenuItem cm = (CenteredMenuItem)list2.getSelectedItem();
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
			if (Display.command == 1)
			{
				header.label.active = true;
				header.label.setSelectedIndex(0);
				tabs.active = false;
			}
			else if (Display.command == 6)
		    {
		    	if (tabs.selectedIndex == 0)
				{
		    		header.label.active = false;
					tabs.active = false;
					list1.active = true;
					list1.layout();
				}
				else if (tabs.selectedIndex == 1)
				{
					header.label.active = false;
					tabs.active = false;
					list2.active = true;
					list2.layout();
				}
		    }
		}
		else if (list1.active)
		{
			// Up at the top row, or on an empty list, moves focus back to the tab bar.
			if (Display.command == 1 && (list1.selectedIndex == 0 || list1.items.size() == 0))
			{
				tabs.active = true;
				list1.active = false;
			}
			else
			{
				list1.update();
			}
		}
		else if (list2.active)
		{
			if (Display.command == 1 && (list2.selectedIndex == 0 || list2.items.size() == 0))
			{
				tabs.active = true;
				list2.active = false;
				CenteredMenuItem centeredMenu = (CenteredMenuItem)list2.getSelectedItem();
				centeredMenu.menu.active = false;
				centeredMenu.menu.setSelectedIndex(-1);
				list2.selectedIndex = -1;
				list2.layout();
			}
			else
			{
				list2.update();
			}
		}

		if (Display.command == 98)
	    {
	    	GameCore.navigator.targetState = 0;
	    	return;
	    }
		if (Display.command == 99) // exit
		{
			GameCore.quit();
		}
	}

	public static void loadFirstItems(CommentPage content) {
		content.loadComments();
	}

	public static void buildFirstList(CommentPage content) {
		content.buildList();
	}

	public static void loadSecondItems(CommentPage content) {
		content.items2 = GameCore.fetchMyComments(pageNo2, pageSize2);
		content.pageCount2 = GameCore.pageCount;
		content.curPage2 = GameCore.pageIndex;
		// Reads the static curPage2 after it was just set, so pageNo2 follows the page the server
		// returned.
		content.pageNo2 = curPage2;
	}

	public static void buildSecondList(CommentPage content) {
    	content.list2 = new MoveCursorScreen();
    	content.list2.setWidth(content.width);
    	content.list2.active = false;
    	content.list2.parent = content;
	    content.list2.setBounds(0, content.contentY, content.clipWidth,  content.clipHeight - (content.contentY - content.clipY));
	    for (int i = 0; i < content.items2.size(); ++i)
	    {
	 	    LevelInfo commentInfo = (LevelInfo)content.items2.elementAt(i);

			CenteredMenuItem cell = new CenteredMenuItem();
			// Takes its width from list1, so list1 must already be built.
			cell.width = content.list1.width;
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
			// Positions View to the left of its own default position, ahead of Delete.
			viewItem.x = viewItem.x - viewItem.width - 10;
			picLabel.addAction("删除");
			picLabel.focusable.addElement(picLabel.items.lastElement());
			picLabel.addLines(ResourceLoader.wrapLines(commentInfo.text, content.clipWidth * 3/ 4, picLabel.font), 0);

			cell.attach(picLabel);
			content.list2.addItem(cell);
			cell.attach(picLabel);
	    }
	    if (content.items2.size() == 0)
	    {
			content.list2.addItem(ResourceLoader.createPlaceholder(content.list2.width,  (byte)(content.width / 40)));
	    }
	    else
	    {

			{
				ResourceLoader.addPager(content.list2, content.width, pageCount2, curPage2);
			}
	    }
	}

	public static void deleteSelectedItem(CommentPage content) {
		// Nothing is removed locally unless the server reports the delete succeeded.
		if (GameCore.deleteComment(selected.id))
		{
			if (content.tabs.selectedIndex == 0)
			{
				content.items1.removeElementAt(content.list1.selectedIndex);
				content.list1.removeSelected();
				// my comments are fetched again when their tab is next chosen
				content.list2 = null;
				// only the pager row is left: load the page again
				if (content.list1.items.size() == 1)
				{
					content.reloadPage();
				}
			}
			else if (content.tabs.selectedIndex == 1)
			{
				content.items2.removeElementAt(content.list2.selectedIndex);
				content.list2.removeSelected();
				// the same comment leaves the list of all comments, which is built again
				loadFirstItems(content);
				buildFirstList(content);
				content.list1.parent = content;
				if (content.list2.items.size() == 1)
				{
					content.reloadMyPage();
				}
			}
		}

	}

}
