package unnamed;

final class InfoPageThread extends Thread
{
   private GameCore owner;

   InfoPageThread(GameCore owner)
   {
      this.owner = owner;
   }

   /**
    * A failed build shows the stored error text; loading always ends after.
    */
   public final void run()
   {
      try
      {
         GameCore.setScreen(new InfoPage());
      } catch (Exception exception)
      {
         GameCore.showToast(GameCore.errorText);
         exception.printStackTrace();
      }
      GameCore.finishLoading();
   }
}
