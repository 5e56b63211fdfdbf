package com.cybenia.ash.toolset.ui.navigation.flyout;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;

import lombok.Builder;

/**
 * Flyout navigation: the items of a NavigationView drawer, keyed by menu item id. Selecting a menu
 * item activates its NavigationItem, checks it and closes the drawer. The current id survives
 * instance state. Menu items are looked up on every call, because the host may re-inflate the menu
 * at any time.
 */
public final class NavigationScene {
    private static final String STATE_CURRENT_ITEM_ID = "NavigationScene.currentItemId";

    private final AppCompatActivity hostActivity;

    private final Toolbar toolbar;

    private final DrawerLayout drawerLayout;

    private final NavigationView drawerNavigation;

    private final int openDrawerContentDescRes;

    private final int closeDrawerContentDescRes;

    /**
     * Shown by onPostCreate when no id was saved.
     */
    private final int defaultItemId;

    private final SparseArray<NavigationItem> items = new SparseArray<>();

    private ActionBarDrawerToggle drawerToggle;

    /**
     * 0 until an item has been navigated to.
     */
    private int currentItemId = 0;

    @Builder
    private NavigationScene(AppCompatActivity hostActivity, Toolbar toolbar, DrawerLayout drawerLayout, NavigationView drawerNavigation, int openDrawerContentDescRes, int closeDrawerContentDescRes, int defaultItemId) {
        this.hostActivity = hostActivity;
        this.toolbar = toolbar;
        this.drawerLayout = drawerLayout;
        this.drawerNavigation = drawerNavigation;
        this.openDrawerContentDescRes = openDrawerContentDescRes;
        this.closeDrawerContentDescRes = closeDrawerContentDescRes;
        this.defaultItemId = defaultItemId;

        // Menu items with their own click listener handle the click there and never reach this
        // listener. Returning false leaves an unknown item unchecked.
        drawerNavigation.setNavigationItemSelectedListener(menuItem -> {
            boolean found = navigate(menuItem.getItemId(), null);
            if (found) {
                drawerLayout.closeDrawers();
            }
            return found;
        });
    }

    public void setDrawerToggle(ActionBarDrawerToggle drawerToggle) {
        this.drawerToggle = drawerToggle;
    }

    /**
     * Registers the item under its menu item id, replacing any item registered under that id.
     */
    public void addItem(NavigationItem item) {
        items.put(item.getMenuItemId(), item);
    }

    /**
     * Activates the item registered under the id and checks its menu item. An id with no item is
     * ignored and returns false.
     */
    public boolean navigate(int menuItemId, Bundle args) {
        NavigationItem item = items.get(menuItemId);
        if (item == null) {
            return false;
        }
        currentItemId = menuItemId;
        item.activate(args);
        drawerNavigation.setCheckedItem(menuItemId);
        return true;
    }

    /**
     * Checks the current item's menu item again, without activating it.
     */
    public void selectCurrent() {
        if (currentItemId != 0) {
            drawerNavigation.setCheckedItem(currentItemId);
        }
    }

    /**
     * Syncs the toggle indicator with the drawer state, then shows the saved item or the default
     * one. The toggle must be set first.
     */
    public void onPostCreate(Bundle savedInstanceState) {
        drawerToggle.syncState();
        int itemId = defaultItemId;
        if (savedInstanceState != null) {
            itemId = savedInstanceState.getInt(STATE_CURRENT_ITEM_ID, defaultItemId);
        }
        navigate(itemId, null);
    }

    /**
     * Saves nothing before the first navigation, so a restore falls back to the default item.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (currentItemId != 0) {
            outState.putInt(STATE_CURRENT_ITEM_ID, currentItemId);
        }
    }
}
