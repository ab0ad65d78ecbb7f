package unnamed;

/**
 * Worker thread that loads game data and builds the main menu page.
 */
final class MainPageThread extends Thread
{
   private GameCore owner;

   MainPageThread(GameCore owner)
   {
      this.owner = owner;
   }

   public final void run()
   {
      if (GameCore.gameData == null)
      {
         GameCore.loadGameData();
      }
      if (GameCore.gameData != null)
      {
         // Done before the page is built, so the menu page sees prepared menu data.
         GameCore.prepareMainMenu();
         System.out.println("before new CM_Base_Main_Page");
         owner.mainPage = new MainMenuPage();
         System.out.println("after new CM_Base_Main_Page");
         return;
      }
      // Finishes loading only when data is missing, as in PageInitThread.
      GameCore.finishLoading();
   }
}
