package unnamed;

final class SubPageThread extends Thread
{
   private GameCore owner;

   SubPageThread(GameCore owner)
   {
      this.owner = owner;
   }

   /**
    * Shows the error text if building fails and always ends loading.
    */
   public final void run()
   {
      try
      {
         GameCore.setScreen(new SubPage());
      } catch (Exception exception)
      {
         GameCore.showToast(GameCore.errorText);
         exception.printStackTrace();
      }
      GameCore.finishLoading();
   }
}
