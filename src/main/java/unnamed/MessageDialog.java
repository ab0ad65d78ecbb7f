/*
 * Dialog showing a message with 确定 and 取消 buttons. showMessage picks a layout from the text width
 * and adds a Form with both buttons focusable; choosing one sets result to 1 for the first and 2
 * otherwise, calls the onClose hook and clears GameCore.dialogs[1]. Commands 8, 98 and 99 also
 * clear that slot.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import engine.base.Display;

public class MessageDialog extends TitleBarScreen {

	private Form messageBox;
	public int result = 0;

	public MessageDialog() {
		// The clip area becomes the whole dialog instead of the title-bar inset from the base
		// constructor, and the constructing thread then sleeps 600 ms.
		this.setLayout((byte) 1);
		clipX = this.x;
		clipY = this.y;
		clipWidth = this.width;
		clipHeight = this.height;
		try {
		Thread.sleep(600);
		}catch(InterruptedException e) {e.printStackTrace();}

	}
	public String okLabel = "确定";
	public String cancelLabel = "取消";
	public final void showMessage(String message)
	{

		// Messages wider than ten elevenths of the clip width switch to layout 4: a width of 240
		// gives 218.
		int messageWidth = clipWidth * 10 /11;
	    {
			if (Theme.font.stringWidth(message) > messageWidth )
			{
				this.setLayout((byte) 4);
			}
			else
			{
				this.setLayout((byte) 1);
			}
	    }
		clipX = this.x;
		clipY = this.y;
		clipWidth = this.width;
		clipHeight = this.height;
		messageBox = Form.create(message, messageWidth, Theme.font);
		messageBox.font = Theme.font;
		ItemFactory okItem = ItemFactory.create(okLabel, Theme.font);
	    messageBox.addItem(okItem);
	    {
	    	messageBox.focusable.addElement(messageBox.items.lastElement());
	    }
	    MenuItem cancelItem = ItemFactory.create(cancelLabel, Theme.font);
	    messageBox.addEndItem(cancelItem);
		cancelItem.x += 10;
	    {
	    	messageBox.focusable.addElement(messageBox.items.lastElement());
	    }
	    messageBox.active = true;
	    messageBox.selectedIndex = 0;
		addWidget(messageBox);
		// The shift applies to the sum: clipX 0 and clipWidth 240 give x = 60.
		messageBox.setBounds(clipX + clipWidth >> 2, clipY + 20, clipWidth, clipHeight);
	}

	public final void paintContent(Graphics g)
	{
	    {
		g.setClip(x, y, width, height);
		g.setColor(0xffffff);
		g.fillRect(x, y, width, height);
		g.setColor(0x3f760a);
		g.drawRect(x, y, width - 1, height - 1);
		g.setColor(0);
	    }
	}

	public final void update()
	{
		super.update();
		messageBox.update();

		if (Display.lastCommand == 8  || Display.lastCommand == 99
	    || Display.lastCommand == 98){
			GameCore.dialogs[1] = null;
		}
	}

	/**
	 * Hook for subclasses, run before the dialog slot is cleared.
	 */
	public void onClose(){}

	@Override
	public final void onAction(Object source, int action) {
		if (source == messageBox)
		{
			if (messageBox.selectedIndex == 0) result = 1; else result = 2;
			this.onClose();
			GameCore.dialogs[1] = null;

		}

	}

	public final void paint(Graphics g){
		super.paint(g);
	}

}
