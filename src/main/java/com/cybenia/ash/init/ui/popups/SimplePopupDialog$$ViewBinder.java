/*
 * Wires SimplePopupDialog's text view. bind first lets the parent binder fill the inherited views,
 * then looks up the required popup_simple_text view and stores it in mTextView. unbind clears the
 * parent's views and then nulls this field.
 */
package com.cybenia.ash.init.ui.popups;

import android.view.View;

import butterknife.ButterKnife;

import com.cybenia.ash.init.R;

public class SimplePopupDialog$$ViewBinder<T extends SimplePopupDialog> extends AbstractPopupDialog$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // A required lookup: the field name is passed so that a layout without this id produces an
    // error naming mTextView.
    view = finder.findRequiredView(source, R.id.popup_simple_text, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.popup_simple_text, "field 'mTextView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mTextView = null;
  }
}
