/*
 * Wires the reject screen's views to RejectUI. bind finds the submit, reject and cancel views
 * under the source and stores the first two in the target's button fields. It gives all three
 * click listeners that call onSubmit, onReject and onCancel. unbind clears only the two fields.
 */
package com.cybenia.ash.init.ui.trips.newtrips.reject;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cybenia.ash.init.R;

public class RejectUI$$ViewBinder<T extends com.cybenia.ash.init.ui.trips.newtrips.reject.RejectUI> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is absent, so the layout
        // must contain all three ids.
        view = finder.findRequiredView(source, R.id.btn_trip_submit_reject, "field 'btnSubmit' and method 'onSubmit'");
        target.btnSubmit = finder.castView(view, R.id.btn_trip_submit_reject, "field 'btnSubmit'");
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so one tap
        // cannot trigger the action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmit();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_trip_reject, "field 'btnReject' and method 'onReject'");
        target.btnReject = finder.castView(view, R.id.btn_trip_reject, "field 'btnReject'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReject();
            }
        });
        // Cancel needs only a click handler, so no field is assigned for it.
        view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The listeners set in bind stay on the views after this.
        target.btnSubmit = null;
        target.btnReject = null;
    }
}
