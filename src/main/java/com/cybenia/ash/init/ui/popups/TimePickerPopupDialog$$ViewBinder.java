/*
 * Wires TimePickerPopupDialog's picker. bind first lets the parent binder fill the
 * inherited views, then looks up the required time_picker view and stores it in timePicker.
 * unbind clears the parent's views and then nulls this field.
 */
package com.cybenia.ash.init.ui.popups;

import android.view.View;

import butterknife.ButterKnife;

import com.cybenia.ash.init.R;

public class TimePickerPopupDialog$$ViewBinder<T extends TimePickerPopupDialog> extends AbstractPopupDialog$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.time_picker, "field 'timePicker'");
    target.timePicker = finder.castView(view, R.id.time_picker, "field 'timePicker'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.timePicker = null;
  }
}
