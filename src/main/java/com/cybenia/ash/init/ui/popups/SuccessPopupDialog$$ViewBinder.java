/*
 * Wires SuccessPopupDialog's message view. bind has the parent binder fill the inherited views,
 * then finds the required popup_success_text view and stores it in mSuccessView. unbind releases
 * the parent's views and then nulls this field.
 */
package com.cybenia.ash.init.ui.popups;

import android.view.View;

import butterknife.ButterKnife;

import com.cybenia.ash.init.R;

public class SuccessPopupDialog$$ViewBinder<T extends SuccessPopupDialog> extends AbstractPopupDialog$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // A required lookup: a layout lacking popup_success_text fails with a message that names
    // mSuccessView.
    view = finder.findRequiredView(source, R.id.popup_success_text, "field 'mSuccessView'");
    target.mSuccessView = finder.castView(view, R.id.popup_success_text, "field 'mSuccessView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mSuccessView = null;
  }
}
