/*
 * Moves the selection in a list and passes focus between widgets embedded in rows. When the
 * selected row is an ItemRow or a CenteredMenuItem, its widget is turned off, MenuList moves the
 * cursor, and the new row's widget is turned on only if it is the same kind. Its selectedIndex is
 * then moved by one for game actions 2 (down) and 5 (up) and refreshed. Any other row changes the
 * list index itself: +1 for action 6 and -1 for action 1.
 */
package unnamed;

import engine.base.Display;

public final class MoveCursorScreen extends MenuList {
    @Override
    public final void moveCursor() {
        MenuItem current = getSelectedItem();
        if (current instanceof ItemRow) {
            ItemRow row = (ItemRow) getSelectedItem();
            if (row != null) {
                row.label.active = false;
            }
            // The base move runs after the old widget is turned off, so at no time are two widgets
            // active.
            super.moveCursor();
            MenuItem newItem = getSelectedItem();
            if (newItem instanceof ItemRow) {
                ItemRow nextRow = (ItemRow) newItem;
                if (nextRow != null) {
                    nextRow.label.active = true;
                    // Action 2 lowers the new widget's own index and 5 raises it; refresh then
                    // redraws the widget from that index.
                    if (Display.gameAction == 2) {
                        nextRow.label.selectedIndex--;
                    } else if (Display.gameAction == 5) {
                        nextRow.label.selectedIndex++;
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
            CenteredMenuItem menuItem = (CenteredMenuItem) getSelectedItem();
            if (menuItem != null) {
                menuItem.menu.active = false;
            }
            super.moveCursor();
            MenuItem newItem = getSelectedItem();
            if (newItem instanceof CenteredMenuItem) {
                CenteredMenuItem nextMenuItem = (CenteredMenuItem) newItem;
                if (nextMenuItem != null) {
                    nextMenuItem.menu.active = true;
                    if (Display.gameAction == 2) {
                        nextMenuItem.menu.selectedIndex--;
                    } else if (Display.gameAction == 5) {
                        nextMenuItem.menu.selectedIndex++;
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
            // Plain rows skip the base class move and set the list index directly.
            setSelectedIndex(selectedIndex + 1);
            return;
        } else if (Display.gameAction == 1) {
            setSelectedIndex(selectedIndex - 1);
            return;
        } else {
            return;
        }
    }
}
