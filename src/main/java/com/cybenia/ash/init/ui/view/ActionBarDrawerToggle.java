/*
 * Lets a drawer toggle also forward drawer events to one extra listener. Each constructor stores
 * the drawer layout and then installs a single listener on it. That listener first runs the
 * toggle's own slide, open, close and state handling from the support-library superclass, then
 * passes the same event on to the extra listener if one is set. The extra listener is read at each
 * event, so it can be set or swapped at any time after construction.
 */
package com.cybenia.ash.init.ui.view;

import android.app.Activity;
import android.support.annotation.StringRes;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class ActionBarDrawerToggle extends android.support.v7.app.ActionBarDrawerToggle {

    /**
     * Optional second receiver of drawer events; when null, only the toggle's own handling runs.
     */
    public DrawerLayout.DrawerListener drawerListener;
    private DrawerLayout drawerLayout;

    public void setDrawerListener(DrawerLayout.DrawerListener drawerListener) {
        this.drawerListener = drawerListener;
    }

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, @StringRes int openDrawerContentDescRes, @StringRes int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        // Stored before init(), which reads this field to register the forwarding listener.
        this.drawerLayout = drawerLayout;
        init();
    }

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, @StringRes int openDrawerContentDescRes, @StringRes int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.drawerLayout = drawerLayout;
        init();
    }

    private void init() {
        // Replaces any listener already set on this drawer layout with one wrapper that calls the
        // toggle's handlers directly, so the toggle reacts to drawer events through this wrapper.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                ActionBarDrawerToggle.super.onDrawerSlide(drawerView, slideOffset);
                if (drawerListener != null) {
                    drawerListener.onDrawerSlide(drawerView, slideOffset);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                ActionBarDrawerToggle.super.onDrawerOpened(drawerView);
                if (drawerListener != null) {
                    drawerListener.onDrawerOpened(drawerView);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                ActionBarDrawerToggle.super.onDrawerClosed(drawerView);
                if (drawerListener != null) {
                    drawerListener.onDrawerClosed(drawerView);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                ActionBarDrawerToggle.super.onDrawerStateChanged(newState);
                if (drawerListener != null) {
                    drawerListener.onDrawerStateChanged(newState);
                }
            }
        });
    }


}
