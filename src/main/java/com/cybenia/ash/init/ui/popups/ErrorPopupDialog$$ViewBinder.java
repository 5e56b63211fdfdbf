/*
 * Butter Knife binder for ErrorPopupDialog: after the parent binder runs, it looks up the required
 * popup_error_text view, which fails if the view is missing, and assigns it to mErrorView; unbind
 * runs the parent unbind and then sets the field back to null.
 */
package com.cybenia.ash.init.ui.popups;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cybenia.ash.init.R;

public class ErrorPopupDialog$$ViewBinder<T extends ErrorPopupDialog> extends AbstractPopupDialog$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.popup_error_text, "field 'mErrorView'");
    target.mErrorView = finder.castView(view, R.id.popup_error_text, "field 'mErrorView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mErrorView = null;
  }
}
