package unnamed;

import javax.microedition.lcdui.Graphics;
import engine.base.Display;

/**
 * Title bar page that shows only the right button label at the bottom right.
 */
final class ChoicePage extends TitleBarScreen
{
	@Override
   public final void paintContent(Graphics g)
	{
		super.paintTitleBar(g);
		// right-aligned label of the right button, centred in the 25px bottom bar
		int barTop = height - 25;
		g.setColor(16777215);
		g.drawString(buttonLabels[rightIndex], width - 9, barTop + (25 - g.getFont().getHeight() >> 1), 24);
	}

	public final void update()
	{
		// Back key 98 leaves the page before the base class sees the key.
		if (Display.keyCode == 98) // back key
		{
			GameCore.goBack();
			return;
		}
		super.update();
	}
}
