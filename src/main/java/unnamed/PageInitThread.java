/*
 * Loads game data if absent, then stores a new premium game list page on the owner; ends loading
 * only when the data is still missing.
 */
package unnamed;

final class PageInitThread extends Thread
{
   private GameCore owner;

   PageInitThread(GameCore owner)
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
         owner.screen = new PremiumGameListPage();
         return;
      }
      GameCore.finishLoading();
   }
}
