package com.cybenia.ash.toolset.ui.navigation.flyout;

import android.os.Bundle;

/**
 * A drawer menu entry, registered in a NavigationScene under its menu item id.
 */
public interface NavigationItem {
    int getMenuItemId();

    ItemType getItemType();

    /**
     * Shows the item's content; args may be null.
     */
    void activate(Bundle bundle);

    enum ItemType {
        /**
         * Content provided by the app itself.
         */
        APP
    }
}
