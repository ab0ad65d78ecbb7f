package unnamed;

final class ExtraPageThread extends Thread
{
   private GameCore owner;

   ExtraPageThread(GameCore owner)
   {
      this.owner = owner;
   }

   /**
    * A failed build shows the stored error text; loading always ends.
    */
   public final void run()
   {
      try
      {
         GameCore.setScreen(new PhoneSearchScreen());
      } catch (Exception exception)
      {
         GameCore.showToast(GameCore.errorText);
         exception.printStackTrace();
      }
      GameCore.finishLoading();
   }
}
