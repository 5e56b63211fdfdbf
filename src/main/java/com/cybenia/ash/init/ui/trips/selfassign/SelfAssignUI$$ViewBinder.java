/*
 * Binds SelfAssignUI to its inflated view by storing the base and details containers on the target
 * and wiring debounced click listeners that forward the OK, go-back and activate buttons to the
 * target's methods. Every id is looked up with findRequiredView, so a layout missing any of them
 * fails during bind instead of leaving a null field. The description strings only label the
 * failure message.
 */
package com.cybenia.ash.init.ui.trips.selfassign;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cybenia.ash.init.R;

public class SelfAssignUI$$ViewBinder<T extends SelfAssignUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.base_layout, "field 'baseLayout'");
    target.baseLayout = view;
    view = finder.findRequiredView(source, R.id.details_layout, "field 'detailsLayout'");
    target.detailsLayout = view;
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'requestSelfAssign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.requestSelfAssign();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_go_back, "method 'onGoBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGoBack();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_trip_activate, "method 'onSelfAssignConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSelfAssignConfirm();
      }
    });
  }

  /**
   * Only the two view fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.baseLayout = null;
    target.detailsLayout = null;
  }
}
