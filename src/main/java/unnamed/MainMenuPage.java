package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Page that draws only the title bar and left button.
 */
final class MainMenuPage extends BasePage
{
	@Override
   public final void paintContent(Graphics g)
	{
		super.paintTitleBar(g);
		super.paintLeftButton(g);
	}
}
