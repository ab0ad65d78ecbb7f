package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Native text input of the overlay pages. openTextBox(id) opens a phone text box for: 1 the nickname,
 * 3 the phone number and 6 the nickname of the search page, 11/13/14 the text of the compose page
 * (to a contact, reply, comment). OK writes the text back where the page reads it; both commands
 * return to the game canvas.
 */
public final class NativeInput implements CommandListener {
	final Command ok = new Command("确定", Command.OK, 1);
	final Command cancel = new Command("取消", Command.CANCEL, 1);
	private byte id;
	public TextBox box;

	public void openTextBox(byte id) {
		this.id = id;
		String text;
		// Defaults for the nicknames: up to 16 characters, any input.
		int max = 16, constraints = TextField.ANY;
		if (id == 1) {
			text = GameCore.currentUser.nickname;
		} else if (id == 3) {
			text = ((PhoneSearchScreen) GameCore.current).phoneField.text;
			max = 11;
			constraints = TextField.PHONENUMBER;
		} else if (id == 6) {
			text = ((PhoneSearchScreen) GameCore.current).nicknameField.text;
		} else {
			text = ComposeDraft.text == null ? "" : ComposeDraft.text;
			max = 200;
		}
		// The capacity is at least the current text length, since TextBox refuses text longer than
		// its maximum size.
		box = new TextBox(id == 1 || id == 6 ? "昵称" : id == 3 ? "手机号码" : "内容", text, Math.max(max, text.length()), constraints);
		box.addCommand(ok);
		box.addCommand(cancel);
		box.setCommandListener(this);
		// Set before the text box replaces the canvas.
		GameCore.inputOpen = true;
		javax.microedition.lcdui.Display.getDisplay(main.myMid.instance).setCurrent(box);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == ok) {
			String text = box.getString();
			if (id == 1) {
				GameCore.setNickname(text);
				// The page is built again so that it shows the new nickname.
				int previous = GameCore.previousState;
				GameCore.changeState(GameCore.state);
				// changeState may overwrite previousState; restoring it keeps back going where it
				// did.
				GameCore.previousState = previous;
			} else if (id == 3) {
				((PhoneSearchScreen) GameCore.current).phoneField.text = text;
			} else if (id == 6) {
				((PhoneSearchScreen) GameCore.current).nicknameField.text = text;
			} else {
				// The draft is kept first so reopening the box starts from this text.
				ComposeDraft.text = text;
				((ComposePage) GameCore.current).inputBox.setText(text);
			}
		}
		// Cancel also ends here: the page keeps its old text and the canvas comes back.
		GameCore.inputOpen = false;
		javax.microedition.lcdui.Display.getDisplay(main.myMid.instance).setCurrent(main.myMid.instance.canvas);
	}
}
