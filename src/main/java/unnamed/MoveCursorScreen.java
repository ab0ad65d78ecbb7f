package unnamed;

import engine.base.Display;

/**
 * Left and right change the value of the focused row; up and down move between rows.
 */
public final class MoveCursorScreen extends MenuList {
    @Override
    public final void moveCursor() {
        MenuItem current = getSelected();
        if (current instanceof ItemRow) {
            ItemRow row = (ItemRow) getSelected();
            if (row != null) {
                row.label.focused = false;
            }
            super.moveCursor();
            MenuItem newItem = getSelected();
            if (newItem instanceof ItemRow) {
                ItemRow nextRow = (ItemRow) newItem;
                if (nextRow != null) {
                    nextRow.label.focused = true;
                    // Game action 2 (left) steps the row's cursor back and 5 (right) steps it
                    // forward.
                    if (Display.gameAction == 2) {
                        nextRow.label.cursor--;
                    } else if (Display.gameAction == 5) {
                        nextRow.label.cursor++;
                    }
                }
                if (nextRow != null) {
                    nextRow.label.refresh();
                    return;
                }
                return;
            }
            return;
        } else if (current instanceof CenteredMenuItem) {
            CenteredMenuItem menuItem = (CenteredMenuItem) getSelected();
            if (menuItem != null) {
                menuItem.menu.focused = false;
            }
            super.moveCursor();
            MenuItem newItem2 = getSelected();
            if (newItem2 instanceof CenteredMenuItem) {
                CenteredMenuItem nextMenuItem = (CenteredMenuItem) newItem2;
                if (nextMenuItem != null) {
                    nextMenuItem.menu.focused = true;
                    if (Display.gameAction == 2) {
                        nextMenuItem.menu.cursor--;
                    } else if (Display.gameAction == 5) {
                        nextMenuItem.menu.cursor++;
                    }
                }
                if (nextMenuItem != null) {
                    nextMenuItem.menu.refresh();
                    return;
                }
                return;
            }
            return;
        } else if (Display.gameAction == 6) {
            setSelected(selectedIndex + 1);
            return;
        } else if (Display.gameAction == 1) {
            setSelected(selectedIndex - 1);
            return;
        } else {
            return;
        }
    }
}
