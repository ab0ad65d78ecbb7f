/*
 * Shows a search form with a phone number input, a nickname input and a search button. Selecting
 * an input opens a native text box, and each input uses its own mode byte. Selecting the button
 * shows the loading indicator and starts a SearchThread, which is given this screen. Commands 98
 * and 99 are handled on each update before the form is updated.
 */
package unnamed;

import engine.base.Display;

public final class PhoneSearchScreen extends TitleBarScreen {

    private MenuList form;
    public InputField phoneField, nicknameField;
    private ItemFactory searchButton;

    public PhoneSearchScreen() {
        createButton("搜索", 25, clipY, 10);

        form = new MenuList();
        form.setBounds(clipX, clipY + 25, clipWidth, clipHeight - 25);
        form.scrollable = false;
        form.gap = 6;
        form.padding = 8;
        font = Theme.defaultFont;

        // The inputs take four fifths of the form width: a 200-pixel form gives 160.
        int wid = (form.width << 2) / 5;

        phoneField = new InputField("手机号码：", font, wid);
        // The text area is sized to fit an 11-digit sample number.
        phoneField.setTextWidth(font.stringWidth("12332123432"));

        nicknameField = new InputField("昵称：", font, wid);
        // line the nickname input up with the phone number input
        int labelWidth = phoneField.labelWidth;
        if (nicknameField.label != null) {
            // The nickname input gets whatever width is left after the phone field's label width
            // and a 5-pixel gap.
            nicknameField.inputWidth = nicknameField.width - 5 - labelWidth;
            nicknameField.labelWidth = labelWidth;
        } else {
            nicknameField.inputWidth = nicknameField.width - labelWidth - 5;
            nicknameField.labelWidth = labelWidth;
        }
        // The nickname area is sized to fit eight wide characters.
        nicknameField.setTextWidth(font.stringWidth("啊啊啊啊啊啊啊啊"));

        searchButton = new ItemFactory("搜索", font);

        form.addItem(phoneField);
        form.addItem(nicknameField);
        form.addItem(searchButton);
        form.setActionItem(searchButton);
        form.setSelectedIndex(0);

        addWidget(form);
    }

    public final void update() {
        super.update();

        // Command 98 sets the navigator's target state to 5, and command 99 goes back.
        if (Display.command == 98) {
            GameCore.navigator.targetState = 5;
        } else if (Display.command == 99) {
            GameCore.goBack();
        }

        form.update();
    }

    public final void onAction(Object obj, int id) {
        super.onAction(obj, id);
        if (obj == form) {
            // The ids follow the order in which items were added: 0 is the phone field, 1 is the
            // nickname field and 2 is the search button.
            switch (id) {
                case 0:
                    GameCore.nativeInput().openTextBox((byte) 3);
                    break;
                case 1:
                    GameCore.nativeInput().openTextBox((byte) 6);
                    break;
                case 2:
                    GameCore.showLoading();
                    new SearchThread(this).start();
                    break;
                default:
                    break;
            }
        }
    }
}
