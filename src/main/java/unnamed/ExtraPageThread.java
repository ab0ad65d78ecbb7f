package unnamed;

final class ExtraPageThread extends Thread
{
   private GameCore owner;

   ExtraPageThread(GameCore owner)
   {
      this.owner = owner;
   }

   /**
    * A failed build shows the stored error code; loading always ends.
    */
   public final void run()
   {
      try
      {
         GameCore.setScreen(new ExtraPage());
      } catch (Exception exception)
      {
         GameCore.showError(GameCore.errorCode);
         exception.printStackTrace();
      }
      GameCore.finishLoading();
   }
}
