/*
 * Extends the TripsUI binder for TripHistoryUI: the superclass binds the inherited views first,
 * then the search button gets a debounced listener that calls onSearch. Unbinding only delegates,
 * since this binder stores no fields of its own.
 */
package com.cybenia.ash.init.ui.trips.triphistory;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.trips.TripsUI$$ViewBinder;

public class TripHistoryUI$$ViewBinder<T extends TripHistoryUI> extends TripsUI$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.btn_search, "method 'onSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSearch();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
