/*
 * Title-bar page whose content paint draws only the title bar and left button.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class MainMenuPage extends TitleBarScreen
{
	@Override
   public final void paintContent(Graphics g)
	{
		super.paintTitleBar(g);
		super.paintLeftButton(g);
	}
}
