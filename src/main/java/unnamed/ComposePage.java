/*
 * Compose screen for a message, a reply or a comment, chosen by the static mode set before the
 * screen is built: 9 writes to contact, 17 replies to the sender of MessageListPage.selected, and
 * 42 sends a comment. A prompt label sits above a form of input box, send and reset items.
 * Choosing the input box hands editing to GameCore's native text box with a code for each mode.
 * Send checks the text, encodes it and posts it, then sets the navigator to nextCode, which key 98
 * also jumps to.
 */
package unnamed;

import engine.base.Display;

public final class ComposePage extends TitleBarScreen {
    /**
     * Recipient for mode 9; the constructor reads its nickname, so it must be set before the
     * screen is built.
     */
    public static Contact contact;
    
    /**
     * 0 input box
     * 1 send
     * 2 reset
     */
    private MenuList form;
    public TextInputBox inputBox;
    private ItemFactory sendButton;
    private ItemFactory resetButton;
    /**
     * Selects the prompt, the text box code and the send target; any other value gives an empty
     * prompt, and neither a text box nor a send follows.
     */
    public static int mode;
    /**
     * Navigator state taken after a send and on key 98.
     */
    public static int nextCode;

    public ComposePage() {

        this.font = Theme.defaultFont;
        int cury = this.clipY + 6;
        MenuItem tt = null;
        
        String text = "";
        if(mode == 9) {
            text = "你想对"+contact.nickname+"讲:";
        } else if(mode == 17) {
            text = "回复:";
        } else if(mode == 42) {
            text = "我说:";
        }
        
        tt = new MenuItem (text);
        tt.align = 0;
        tt.x = this.clipX + 6;
        tt.y = cury;
        tt.height = this.font.getHeight();
        tt.font = this.font;
        tt.width = this.font.stringWidth(tt.text);
        this.addWidget(tt);
        // The form starts one line plus 6 px below the prompt.
        cury += this.font.getHeight() + 6;

        this.form = new MenuList();
        this.form.padding = 6;
        this.form.gap = 6;

        this.form.scrollable = false;
        // Fills the clip area below the prompt: clipY + clipHeight - cury.
        this.form.setBounds(0, cury, this.clipWidth, this.clipHeight-cury+this.clipY);
        this.form.setWidth(this.width);

        this.form.wrap = true;


        // The input box spans the form's inner width and half the clip height.
        this.inputBox = new TextInputBox(this.form.innerWidth, this.clipHeight>>1);
        this.inputBox.x = this.clipX;
        this.inputBox.y = cury;
        this.form.addItem(this.inputBox);
        this.sendButton = new ItemFactory("发送", this.font);
        this.form.addItem(this.sendButton);
        
        this.resetButton = new ItemFactory("重置", this.font);
        this.form.addEndItem(this.resetButton);

        // Reset sits 20 px beyond the send button's width from the clip's left edge.
        this.resetButton.x = this.clipX + this.sendButton.width + 20;
        // Focus starts on the input box.
        this.form.setSelectedIndex(0);
        this.addWidget(this.form);
    }

    public final void onAction(Object source, int code) {
        super.onAction(source, code);
        if(source == this.form) {
            // Index 0 copies the current text into ComposeDraft.text, then opens the native text
            // box with code 11, 13 or 14 for modes 9, 17 and 42.
            if(this.form.selectedIndex == 0) {
                ComposeDraft.text = this.inputBox.text;
                if(mode == 9) {
                    GameCore.nativeInput().openTextBox((byte)11);
                } else if(mode == 17) {
                    GameCore.nativeInput().openTextBox((byte)13);
                } else if(mode == 42) {
                    GameCore.nativeInput().openTextBox((byte)14);
                }
    
            } else if(this.form.selectedIndex == 1) {
                
                // The first send disables the button, so later presses are ignored.
                if(!this.sendButton.enabled) {
                    return;
                }
                
                // Text that is null, only spaces, or flagged by ResourceLoader as special is
                // refused with a toast, and nothing is sent.
                if(this.inputBox.text == null || "".equals(this.inputBox.text.trim())) {
                    GameCore.showToast("不能为空!");
                } else if(ResourceLoader.containsSpecial(this.inputBox.text)) {
                    GameCore.showToast("含有特殊字符");
                } else {
                    // Each branch disables send, posts the encoded text and moves to nextCode; the
                    // status text brackets the call.
                    if(mode == 9) {
                        Display.statusText = "sending...begin";
                        this.sendButton.enabled = false;
                        GameCore.sendMessage(ComposePage.contact.id, ResourceLoader.encode(this.inputBox.text));
                        Display.statusText = "sending...end";
                        GameCore.navigator.targetState = nextCode;
                    } else if(mode == 17) {
                        Display.statusText = "sending...begin";
                        this.sendButton.enabled = false;
                        GameCore.sendMessage(MessageListPage.selected.senderId, ResourceLoader.encode(this.inputBox.text));
                        Display.statusText = "sending...end";
                        GameCore.navigator.targetState = nextCode;
                    } else if(mode == 42) {
                        Display.statusText = "sending...begin";
                        this.sendButton.enabled = false;
                        GameCore.sendComment(ResourceLoader.encode(this.inputBox.text));
                        Display.statusText = "sending...end";
                        GameCore.navigator.targetState = nextCode;
                    }
                }
            } else if(this.form.selectedIndex == 2) {
                this.inputBox.setText("");
            }
        }
    }

    public final void update() {
        super.update();

        // Key 98 leaves for nextCode and key 99 goes back; neither returns early, so the form keys
        // below still run.
        if(Display.keyCode == 98) {
            GameCore.navigator.targetState = nextCode;
        } else if(Display.keyCode == 99) {
            GameCore.goBack();
        }

        if(this.form.active) {
            // With send focused, key 1 returns to the input box, key 5 moves to reset and key 8
            // lets the form act on send; other keys are ignored.
            if(this.form.selectedIndex == 1) {
                switch(Display.keyCode) {
                case 1:
                    this.form.setSelectedIndex(0);
                    break;
                case 5:
                    this.form.setSelectedIndex(2);
                    break;
                case 8:
                    this.form.update();
                    break;
                default:
                }
            } else if(this.form.selectedIndex == 2) {
                switch(Display.keyCode) {
                case 1:
                    this.form.setSelectedIndex(0);
                    break;
                case 2:
                    this.form.setSelectedIndex(1);
                    break;
                case 8:
                    this.form.update();
                    break;
                default:
                }
            } else {
                this.form.update();
                this.form.active = true;
            }
        }
    }

}
