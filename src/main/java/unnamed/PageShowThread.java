/*
 * Shows the screen held in the owner's screen field, then ends loading.
 */
package unnamed;

final class PageShowThread extends Thread
{
   private GameCore owner;

   PageShowThread(GameCore owner)
   {
      this.owner = owner;
   }

   public final void run()
   {
      GameCore.setScreen(owner.screen);
      GameCore.finishLoading();
   }
}
