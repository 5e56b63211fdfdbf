/*
 * Connects the seven view fields of an AbstractPopupDialog to views found by id in the popup
 * layout, and clears them again on unbind.
 */
package com.cybenia.ash.init.ui.popups;

import android.view.View;

import butterknife.ButterKnife;

import com.cybenia.ash.init.R;

public class AbstractPopupDialog$$ViewBinder<T extends AbstractPopupDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required: ButterKnife throws if the id is missing from the source, and the
    // quoted field name appears in that error. castView then casts the view to the field's
    // declared type.
    View view;
    view = finder.findRequiredView(source, R.id.popup_root_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.popup_root_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.popup_root_close, "field 'closeBtn'");
    target.closeBtn = finder.castView(view, R.id.popup_root_close, "field 'closeBtn'");
    view = finder.findRequiredView(source, R.id.popup_root_content, "field 'contentContainer'");
    target.contentContainer = finder.castView(view, R.id.popup_root_content, "field 'contentContainer'");
    view = finder.findRequiredView(source, R.id.popup_buttons_container, "field 'buttonsContainer'");
    target.buttonsContainer = finder.castView(view, R.id.popup_buttons_container, "field 'buttonsContainer'");
    view = finder.findRequiredView(source, R.id.popup_positive_btn, "field 'positiveBtn'");
    target.positiveBtn = finder.castView(view, R.id.popup_positive_btn, "field 'positiveBtn'");
    view = finder.findRequiredView(source, R.id.popup_negative_btn, "field 'negativeBtn'");
    target.negativeBtn = finder.castView(view, R.id.popup_negative_btn, "field 'negativeBtn'");
    view = finder.findRequiredView(source, R.id.popup_root_background, "field 'mBackgroundView'");
    target.mBackgroundView = finder.castView(view, R.id.popup_root_background, "field 'mBackgroundView'");
  }

  @Override
  public void unbind(T target) {
    target.titleTextView = null;
    target.closeBtn = null;
    target.contentContainer = null;
    target.buttonsContainer = null;
    target.positiveBtn = null;
    target.negativeBtn = null;
    target.mBackgroundView = null;
  }
}
