/*
 * Wires DatePickerPopupDialog's picker. bind first lets the parent binder fill the
 * inherited views, then looks up the required date_picker view and stores it in datePicker.
 * unbind clears the parent's views and then nulls this field.
 */
package com.cybenia.ash.init.ui.popups;

import android.view.View;

import butterknife.ButterKnife;

import com.cybenia.ash.init.R;

public class DatePickerPopupDialog$$ViewBinder<T extends DatePickerPopupDialog> extends AbstractPopupDialog$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.date_picker, "field 'datePicker'");
    target.datePicker = finder.castView(view, R.id.date_picker, "field 'datePicker'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.datePicker = null;
  }
}
