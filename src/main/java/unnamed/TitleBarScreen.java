/*
 * Base screen with a 25-pixel title band on top and a 25-pixel button band at the bottom over a
 * white fill; the clip area between them is where subclasses place widgets. paintContent draws
 * both bands and the two corner labels chosen by leftIndex and rightIndex, addWidget links
 * children to this screen, and update() quits on command 99.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import engine.base.Display;

public class TitleBarScreen extends Panel implements ActionListener {

	/**
	 * leftIndex and rightIndex pick from these labels; the constructor sets them to 0 and 1.
	 */
	public String[] buttonLabels = { "返回游戏", "返回上一级", };
	public int leftIndex, rightIndex;

	protected final void paintTitleBar(Graphics g) {
		{
			g.setClip(x, y, width, height);
			g.setColor(0xffffff);
			g.fillRect(x, y, width, height);
		    {
		    	int y0 = y;
		    	g.setColor(0x686666);
		    	// Top band: 12 pixels of grey, 11 of dark and a 2-pixel green rule, 25 pixels in
		    	// all, matching clipY.
		    	g.fillRect(x, y0, width, 12);
		    	y0 += 12;
		    	g.setColor(0x262425);
		    	g.fillRect(x, y0, width, 11);
		    	y0 += 11;
		    	g.setColor(0x3f770a);
		    	g.fillRect(x, y0, width, 2);
		    }
		    {
		    	int x0 = 0;
		    	final int spacingX = 7;

				{
					// The icon and the title are placed from the origin 0,0, not from x and y.
					g.drawImage(titleIcon, x0, 0, Graphics.TOP | Graphics.LEFT);
					x0 += titleIcon.getWidth();
				}

		    	x0 += spacingX;

		    	g.setColor(0xffffff);
		    	g.setFont(Theme.font);
		    	g.drawString("移动游戏圈圈", x0, (25 - g.getFont().getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
		    }
		    {
		    	// The bottom band mirrors the top one, built upward from the bottom edge.
		    	int y0 = y + height - 11;
		    	g.setColor(0x262425);
		    	g.fillRect(x, y0, width, 11);
		    	y0 -= 12;
		    	g.setColor(0x686666);
		    	g.fillRect(x, y0, width, 12);
		    	y0 -= 2;
		    	g.setColor(0x3f770a);
		    	g.fillRect(x, y0, width, 2);
		    }
		}
	}

	protected final void paintLeftButton(Graphics g) {
		int x0 = 9;
		// the button bar occupies the bottom 25 pixels
		int y0 = height - 25;
		g.setColor(0xffffff);
		g.drawString(buttonLabels[leftIndex], x0, y0 + (25 - g.getFont().getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
	}

	public void paintContent(Graphics g) {

		paintTitleBar(g);

		int y0 = height - 25;
		g.setColor(0xffffff);
		g.drawString(buttonLabels[leftIndex], 9, y0 + (25 - g.getFont().getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
		// The right label is anchored by its right edge, 9 pixels in from the screen's right side.
		g.drawString(buttonLabels[rightIndex], width - 9, y0 + (25 - g.getFont().getHeight() >> 1), Graphics.TOP | Graphics.RIGHT);
	}

	private static Image titleIcon;

	static {
		titleIcon = ResourceLoader.loadImage("/res/title_icon.png");
	}

	public TitleBarScreen() {
		clipX = 0;
		clipY = 25;
		clipWidth = width;
		// Both 25-pixel bands are taken off: height 320 leaves 320 - 50 = 270 for content.
		clipHeight = height - 25 - 25;
		leftIndex = 0;
		rightIndex = 1;
	}

	public void onAction(Object source, int action) {
	}

	public void update() {
		super.update();
		// Command 99 (返回游戏) closes the overlay from any screen of this type.
		if (Display.command == 99)
		{
			GameCore.quit();
		}
	}

	public final void addWidget(Widget w)
	{
		w.parent = this;
		children.addElement(w);
	}

	public final MenuItem createButton(String label, int h, int y, int action)
	{
		MenuItem button = new ButtonItem(this, label, action);
		button.height = h;
		button.y = y;
		this.addWidget(button);
		return button;
	}

	public final MenuList createButtonBar(String left, String right, int y)
	{
		MenuList buttonBar = new MenuList();
		buttonBar.font = Theme.font;
		buttonBar.setBounds(0, y, width, 25);
		buttonBar.scrollable = false;
		{
			MenuItem buttonLeft = new ItemFactory(left, font);
			buttonLeft.height = 25;
			buttonLeft.y = y;
			buttonBar.addItem(buttonLeft);

			buttonLeft.x = 10;
			MenuItem buttonRight = new ItemFactory(right, font);
		    buttonRight.height = 25;
		    buttonRight.y = y;
		    buttonBar.addEndItem(buttonRight);
		    // The right button is placed by addEndItem and then moved 4 pixels further right; the
		    // left one sits at x 10.
		    buttonRight.x += 4;
		}

		buttonBar.active = true;
		buttonBar.setSelectedIndex(0);
		addWidget(buttonBar);
		return buttonBar;
	}

}
