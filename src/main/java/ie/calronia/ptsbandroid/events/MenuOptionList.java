/*
 * Carries a list of selectable items from the shortcut-add menu dialog; the final field fixes
 * which list is held, not what it contains.
 */
package ie.calronia.ptsbandroid.events;

import ie.calronia.ptsbandroid.ui.dialogs.ShortcutAddMenuDialog;

import java.util.List;

public class MenuOptionList {

    private final List<ShortcutAddMenuDialog.SelectableMenuItem> menuOptions;

    public MenuOptionList(List<ShortcutAddMenuDialog.SelectableMenuItem> menuOptions) {
        this.menuOptions = menuOptions;
    }

    public List<ShortcutAddMenuDialog.SelectableMenuItem> getMenuOptions() {
        return menuOptions;
    }
}
