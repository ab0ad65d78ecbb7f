package unnamed;

final class CommentPageThread extends Thread
{
   private GameCore owner;

   CommentPageThread(GameCore owner)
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
         GameCore.setScreen(new CommentPage());
      } catch (Exception exception)
      {
         GameCore.showToast(GameCore.errorText);
         exception.printStackTrace();
      }
      GameCore.finishLoading();
   }
}
