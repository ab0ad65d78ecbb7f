/*
 * Shows a shared list of game entries a page at a time in a MenuList, each row a scaled logo with
 * the title and a free or paid label, and opens the chosen entry's download. buildPage recreates
 * listMenu from pageIndex, putting an up arrow first on pages after the first and a down arrow
 * last on pages before the final one. update turns keys into a download, a page change started on
 * a PageChangeThread behind a loading indicator, or a call to the list's own update.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import engine.base.Display;

public final class PremiumGameListPage extends TitleBarScreen
{
   private Font listFont = Theme.font;
   /**
    * Static, so initGameList loads it once and every instance and preloadLogos share it.
    */
   private static Vector gameList = null;
   public MenuList listMenu;
   private ImageItem downArrow;
   private ImageItem upArrow;
   private int pageIndex = 0;
   /**
    * Entries per page; the constructor sets 4 when the display is wider than 280 pixels, else 2.
    */
   private int pageSize = 2;
   private int pageCount;
   private static String freeCode = "0";
   private int itemGap = 12;

   public PremiumGameListPage()
   {
      pageIndex = 0;
      buttonLabels[0] = "下载";
      buttonLabels[1] = "返回";
      System.out.println("...1");
      downArrow = new FocusFrameItem(ResourceLoader.loadImage("/res/down.png"));
      upArrow = new FocusFrameItem(ResourceLoader.loadImage("/res/up.png"));
      System.out.println("...2");
      pageIndex = 0;
      pageSize = Display.width > 280 ? 4 : 2;
      initGameList();
      pageIndex = 0;
      // Ceiling division: 5 entries at 2 per page give 5/2+1 = 3 pages, 4 entries give 2, and an
      // empty list gives 0.
      pageCount = gameList.size() % pageSize != 0 ? (gameList.size() / pageSize) + 1 : gameList.size() / pageSize;
      buildPage();
      addWidget(listMenu);
   }

   private void buildPage()
   {
      listMenu = new MenuList();
      // Clips wider than 240 pixels get a 240-wide list at x = 40; narrower ones use the clip's
      // own x and width.
      int viewX = clipWidth > 240 ? 40 : clipX;
      int viewWidth = clipWidth > 240 ? 240 : clipWidth;
      if (pageIndex == 0)
      {
         listMenu.setBounds(viewX, clipY + listFont.getHeight() + itemGap, viewWidth, clipHeight - listFont.getHeight() - itemGap);
      } else {
         listMenu.setBounds(viewX, clipY + listFont.getHeight(), viewWidth, clipHeight - listFont.getHeight());
      }
      System.out.println(new StringBuffer().append("fontHeight:").append(listFont.getHeight()).toString());
      listMenu.wrap = false;
      listMenu.padding = 0;
      listMenu.gap = 0;
      listMenu.scrollY = 0;
      System.out.println("....1");
      if (pageIndex != 0)
      {
         listMenu.addItem(upArrow);
         listMenu.setActionItem(upArrow);
      }
      // Per-row size from the inner width minus two arrow heights and 30, split over the page:
      // inner width 240, arrow height 20 and pageSize 2 give (240-40-30)/2+1 = 86.
      int itemWidth = (listMenu.innerWidth - (upArrow.height << 1) - 12 - 18) / pageSize + 1;
      // Sixty percent of the view width less padding and 24: a 240 view with zero padding gives
      // 216*6/10 = 129.
      int logoSize = (viewWidth - listMenu.padding - listMenu.padding - 24) * 6 / 10;
      System.out.println(".....2");
      int first = pageIndex * pageSize;
      // The last page is cut at the list size: 5 entries, pageSize 2 and pageIndex 2 give first 4
      // and end 5, one row.
      int end = (pageIndex + 1) * pageSize <= gameList.size() ? (pageIndex + 1) * pageSize : gameList.size();
      System.out.println(new StringBuffer().append("....................................begin:").append(first).append(" cnt:").append(end).append(" pageIndex").append(pageIndex).toString());
      for (; first < end; ++first)
      {
         System.out.println(new StringBuffer().append("beginIndex：").append(first).toString());
         GameEntry entry = (GameEntry)gameList.elementAt(first);
         System.out.println("...for in 1");
         NarrowFocusItem item = new NarrowFocusItem();
         item.highlighted = true;
         item.width = listMenu.innerWidth;
         item.labelGap = 0;
         System.out.println("...for in 2");
         // Logos are fetched lazily and cached on the entry; a failed fetch is ignored and the
         // blank logo is scaled instead.
         if (entry.logo == null)
         {
            try
            {
               entry.logo = GameCore.loadLogo(entry.logoUrl);
            } catch (Exception e) {}
         }
         if (entry.logo != null)
         {
            item.setIcon(ResourceLoader.scaleImage(entry.logo, logoSize, itemWidth));
         } else {
            item.setIcon(ResourceLoader.scaleImage(ResourceLoader.loadImage("/res/blankLogo.png"), logoSize, itemWidth));
         }
         System.out.println("...for in 3");
         Form form = new Form();
         form.color = Theme.textColor;
         item.setLabel(form);
         form.showCursor = false;
         form.padding = 1;
         form.gapY = 0;
         form.gapX = 0;
         form.padding = 2;
         MenuItem titleItem = form.addLabel(entry.title, Theme.textColor);
         MenuItem priceItem = form.addLabel(entry.price.equals(freeCode) ? "免费" : "收费", Theme.textColor);
         // Half the row width left after both labels, cast to byte: itemWidth 86 with labels 50
         // and 24 wide gives 6.
         form.padding = (byte)((itemWidth - titleItem.width - priceItem.width) / 2);
         System.out.println(first);
         item.setLabel(form);
         listMenu.addItem(item);
         item.setLabel(form);
      }
      // No down arrow on the last page, so the next-page branch in update cannot move past
      // pageCount - 1.
      if (pageIndex < pageCount - 1)
      {
         listMenu.addItem(downArrow);
         listMenu.setActionItem(downArrow);
      }
      listMenu.layout();
      System.out.println(new StringBuffer().append("listSize:").append(listMenu.items.size()).toString());
   }

   public final void onAction(Object source, int action)
   {
      super.onAction(source, action);
      if (source == listMenu)
      {
         System.out.println("....menuAction");
         selectGame();
      }
   }

   private void selectGame()
   {
      int index;
      // on later pages the up arrow takes list slot 0
      if (pageIndex == 0)
      {
         // Maps list slot to entry: page 1, pageSize 2, slot 1 (the first row after the up arrow)
         // gives 2 + 1 - 1 = 2.
         index = pageIndex * pageSize + listMenu.selectedIndex;
      } else {
         index = pageIndex * pageSize + listMenu.selectedIndex - 1;
      }
      GameEntry entry = (GameEntry)gameList.elementAt(index);
      System.out.println(new StringBuffer().append("+++++list selIndex:").append(index).toString());
      ResourceLoader.openGame(GameCore.downloadUrl, entry.target);
   }

   @Override
	public final void update()
   {
      if (Display.keyCode == 98) // back key
		{
         GameCore.goBack();
      } else if (Display.keyCode == 99) {
			{
         System.out.println(new StringBuffer().append("leftKey:").append(listMenu.selectedIndex).toString());
			}
         if (listMenu.getSelectedItem() instanceof ItemRow)
			{
            selectGame();
         }
      } else if (Display.keyCode == 8) // select key
		{
         if (listMenu.getSelectedItem() instanceof ItemRow)
			{
            selectGame();
         } else if (listMenu.getSelectedItem() instanceof ImageItem)
			{
            // An arrow in slot 0 can only be the up arrow, present after the first page; an arrow
            // in the last slot is the down arrow.
            if (listMenu.selectedIndex == 0)
			{
               pageIndex = pageIndex - 1 >= 0 ? pageIndex - 1 : 0;
               changePage();
            } else if (listMenu.selectedIndex == listMenu.items.size() - 1)
			{
               System.out.println("..........next page");
               ++pageIndex;
               changePage();
            }
         }
      } else {
         listMenu.update();
      }
      try
      {
         // Every update ends with a 50 ms pause on the calling thread, whichever branch ran.
         Thread.sleep(50L);
      }
      catch (InterruptedException e)
      {
         e.printStackTrace();
      }
   }

   private void changePage()
   {
      // Loading is shown first; pageIndex has already been changed by the caller when the thread
      // starts.
      GameCore.showLoading();
      new PageChangeThread(this).start();
   }

   /**
    * Loads game data first if missing, then the list only while it is still null, so repeat calls
    * reuse it.
    */
   public static void initGameList()
   {
      if (GameCore.gameData == null)
         GameCore.loadGameData();
      if (gameList == null)
         gameList = GameCore.loadGameList();
   }

   public static void preloadLogos()
   {
      if (gameList == null)
         initGameList();
      for (int i = 0; i < gameList.size(); ++i)
      {
         GameEntry entry = (GameEntry)gameList.elementAt(i);
         try
         {
            entry.logo = GameCore.loadLogo(entry.logoUrl);
         } catch (Exception e) {}
      }
   }

   public final void paintContent(Graphics g)
   {
      super.paintContent(g);
      int color = g.getColor();
      g.setColor(0);
      g.setFont(listFont);
      // Title drawn in black, top-centred at y = 25; the previous colour is restored afterwards.
      g.drawString("精品游戏", width / 2, 25, 17);
      g.setColor(color);
   }

   static void rebuildPage(PremiumGameListPage page)
   {
      // Recreates listMenu for the current pageIndex; the new MenuList replaces the field.
      page.buildPage();
   }
}
