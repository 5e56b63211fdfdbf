/*
 * Connects UpdateUI to its layout: bind finds the update, confirm and cancel buttons, stores the
 * first two in the UI's fields and routes their clicks to onUpdate, onConfirmUpdate or onCancel;
 * unbind clears the stored references.
 */
package com.cybenia.ash.init.ui.trips.activetrip.update;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cybenia.ash.init.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("ALL")
public class UpdateUI$$ViewBinder<T extends com.cybenia.ash.init.ui.trips.activetrip.update.UpdateUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing, so all three buttons must exist in the layout.
    view = finder.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'onUpdate'");
    target.btnUpdate = finder.castView(view, R.id.btn_update, "field 'btnUpdate'");
    // DebouncingOnClickListener drops clicks that arrive before it re-enables after an earlier
    // one, which guards these handlers against rapid double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdate();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_update_confirm, "field 'btnUpdateConfirm' and method 'onConfirmUpdate'");
    target.btnUpdateConfirm = finder.castView(view, R.id.btn_update_confirm, "field 'btnUpdateConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmUpdate();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
  }

  /**
   * The cancel button is never kept in a field, so only two references need clearing.
   */
  @Override public void unbind(T target) {
    target.btnUpdate = null;
    target.btnUpdateConfirm = null;
  }
}
