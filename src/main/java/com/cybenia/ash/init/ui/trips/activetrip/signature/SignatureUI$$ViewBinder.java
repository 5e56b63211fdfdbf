/*
 * Connects SignatureUI's annotated fields and click handlers to the views under a given root. bind
 * looks up each id as a required view, casts it to the field's type and stores it. For the five
 * buttons it also attaches a debouncing click listener that calls the matching handler. unbind
 * clears only the stored view fields.
 */
package com.cybenia.ash.init.ui.trips.activetrip.signature;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cybenia.ash.init.R;

public class SignatureUI$$ViewBinder<T extends com.cybenia.ash.init.ui.trips.activetrip.signature.SignatureUI> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup carries a description naming the field and method, which is used in the error
     * raised when the id is missing from the layout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.liability_note, "field 'liabilityNote'");
        target.liabilityNote = finder.castView(view, R.id.liability_note, "field 'liabilityNote'");
        view = finder.findRequiredView(source, R.id.btn_skip, "field 'btnSkip' and method 'onSkip'");
        target.btnSkip = finder.castView(view, R.id.btn_skip, "field 'btnSkip'");
        // The debouncing listener drops a repeat click that arrives before the first one is
        // handled, so a quick double tap does not call the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onSkip();
          }
        });
        view = finder.findRequiredView(source, R.id.btn_sign, "field 'btnSign' and method 'onSign'");
        target.btnSign = finder.castView(view, R.id.btn_sign, "field 'btnSign'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onSign();
          }
        });
        view = finder.findRequiredView(source, R.id.btn_submit_signature, "field 'btnSubmitSign' and method 'onSubmitSignature'");
        target.btnSubmitSign = finder.castView(view, R.id.btn_submit_signature, "field 'btnSubmitSign'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onSubmitSignature();
          }
        });
        // list and signatureLayout are declared as plain View fields, so they need no cast.
        view = finder.findRequiredView(source, R.id.two_columns_list, "field 'list'");
        target.list = view;
        view = finder.findRequiredView(source, R.id.signature_layout, "field 'signatureLayout'");
        target.signatureLayout = view;
        view = finder.findRequiredView(source, R.id.signature_pad, "field 'signaturePad'");
        target.signaturePad = finder.castView(view, R.id.signature_pad, "field 'signaturePad'");
        // Go back and clear have handlers but no fields, so they are looked up only to attach
        // their listeners.
        view = finder.findRequiredView(source, R.id.btn_go_back, "method 'onGoBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onGoBack();
          }
        });
        view = finder.findRequiredView(source, R.id.btn_clear, "method 'onClear'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClear();
          }
        });
      }
  
  /**
   * Click listeners stay attached to the views; only the field references are dropped, and the two
   * handler-only buttons have nothing to clear.
   */
  @Override public void unbind(T target) {
    target.liabilityNote = null;
    target.btnSkip = null;
    target.btnSign = null;
    target.btnSubmitSign = null;
    target.list = null;
    target.signatureLayout = null;
    target.signaturePad = null;
  }
}
