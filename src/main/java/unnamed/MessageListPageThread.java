package unnamed;

final class MessageListPageThread extends Thread
{
   private GameCore owner;

   MessageListPageThread(GameCore owner)
   {
      this.owner = owner;
   }

   /**
    * Any exception while building shows the error text; loading always ends.
    */
   public final void run()
   {
      try
      {
         GameCore.setScreen(new MessageListPage());
      } catch (Exception exception)
      {
         GameCore.showToast(GameCore.errorText);
         exception.printStackTrace();
      }
      GameCore.finishLoading();
   }
}
