/*
 * Looks up the drawer layout, navigation view and content frame that MainScreenUI needs, by
 * resource id in the given source, and stores them in its three package-visible fields; unbind
 * sets the same three fields back to null.
 */
package com.cybenia.ash.init.ui.main;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.cybenia.ash.init.R;

public class MainScreenUI$$ViewBinder<T extends MainScreenUI> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout lacking one of these ids fails here, and the quoted field
   * name identifies which view was missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_screen_drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.main_screen_drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.main_screen_drawer_navigation, "field 'drawerNavigation'");
    target.drawerNavigation = finder.castView(view, R.id.main_screen_drawer_navigation, "field 'drawerNavigation'");
    view = finder.findRequiredView(source, R.id.main_screen_content_frame, "field 'contentFrame'");
    target.contentFrame = finder.castView(view, R.id.main_screen_content_frame, "field 'contentFrame'");
  }

  @Override public void unbind(T target) {
    target.drawerLayout = null;
    target.drawerNavigation = null;
    target.contentFrame = null;
  }
}
