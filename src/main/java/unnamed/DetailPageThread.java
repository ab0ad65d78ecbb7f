package unnamed;

final class DetailPageThread extends Thread
{
   private GameCore owner;

   DetailPageThread(GameCore owner)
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
         GameCore.setScreen(new MessageDetailScreen());
      } catch (Exception exception)
      {
         GameCore.showToast(GameCore.errorText);
         exception.printStackTrace();
      }
      GameCore.finishLoading();
   }
}
