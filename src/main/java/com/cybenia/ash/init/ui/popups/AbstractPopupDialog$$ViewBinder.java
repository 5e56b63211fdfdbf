package com.cybenia.ash.init.ui.popups;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cybenia.ash.init.R;

/**
 * Assigns each annotated field from its view id; a missing id or wrong view type fails through the
 * finder, naming the field in the message.
 */
public class AbstractPopupDialog$$ViewBinder<T extends AbstractPopupDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup pairs the id with the field name so a failure message points to the field that
    // could not be bound.
    view = (View) finder.findRequiredView(source, R.id.popup_root_title, "field 'titleTextView'");
    target.titleTextView = (TextView) finder.castView(view, R.id.popup_root_title, "field 'titleTextView'");
    view = (View) finder.findRequiredView(source, R.id.popup_root_close, "field 'closeBtn'");
    target.closeBtn = (ImageView) finder.castView(view, R.id.popup_root_close, "field 'closeBtn'");
    view = (View) finder.findRequiredView(source, R.id.popup_root_content, "field 'contentContainer'");
    target.contentContainer = (RelativeLayout) finder.castView(view, R.id.popup_root_content, "field 'contentContainer'");
    view = (View) finder.findRequiredView(source, R.id.popup_buttons_container, "field 'buttonsContainer'");
    target.buttonsContainer = (ViewGroup) finder.castView(view, R.id.popup_buttons_container, "field 'buttonsContainer'");
    view = (View) finder.findRequiredView(source, R.id.popup_positive_btn, "field 'positiveBtn'");
    target.positiveBtn = (TextView) finder.castView(view, R.id.popup_positive_btn, "field 'positiveBtn'");
    view = (View) finder.findRequiredView(source, R.id.popup_negative_btn, "field 'negativeBtn'");
    target.negativeBtn = (TextView) finder.castView(view, R.id.popup_negative_btn, "field 'negativeBtn'");
    view = (View) finder.findRequiredView(source, R.id.popup_root_background, "field 'mBackgroundView'");
    target.mBackgroundView = (ViewGroup) finder.castView(view, R.id.popup_root_background, "field 'mBackgroundView'");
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
