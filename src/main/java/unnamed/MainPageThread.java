package unnamed;

/**
 * Worker thread that loads game data, uploads the score and builds the score page (state 21).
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
         // Done before the page is built, so the score page shows the uploaded score's rank.
         GameCore.uploadScore();
         System.out.println("before new CM_Base_Main_Page");
         owner.scorePage = new MainMenuPage();
         System.out.println("after new CM_Base_Main_Page");
         return;
      }
      // Finishes loading only when data is missing, as in PageInitThread.
      GameCore.finishLoading();
   }
}
