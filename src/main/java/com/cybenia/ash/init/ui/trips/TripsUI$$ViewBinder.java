/*
 * Binds the view with id R.id.list into the target's listView field, failing with the field
 * description if the layout lacks it, and clears that field on unbind.
 */
package com.cybenia.ash.init.ui.trips;

import android.view.View;

import butterknife.ButterKnife;

import com.cybenia.ash.init.R;

public class TripsUI$$ViewBinder<T extends TripsUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
