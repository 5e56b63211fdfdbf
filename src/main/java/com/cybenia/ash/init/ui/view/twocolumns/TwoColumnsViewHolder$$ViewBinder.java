/*
 * Wires the views of a two-column row layout into a TwoColumnsViewHolder and releases them again.
 * bind looks up each of thirteen ids in the source, casts it where the field is narrower than
 * View, and stores it in the matching field. unbind nulls the same thirteen fields.
 * ButterKnife.bind in the holder's constructor uses this class, so the ids and field names here
 * must match the holder's @Bind annotations.
 */
package com.cybenia.ash.init.ui.view.twocolumns;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cybenia.ash.init.R;

public class TwoColumnsViewHolder$$ViewBinder<T extends TwoColumnsViewHolder> implements ButterKnife.ViewBinder<T> { @Override
public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source and names the field from the
    // description string, so a layout missing any of these views fails here instead of leaving a
    // null field.
    view = finder.findRequiredView(source, R.id.two_columns_container, "field 'twoColumnsContainer'");
    target.twoColumnsContainer = view;
    view = finder.findRequiredView(source, R.id.title_label_layout, "field 'titleLabelLayout'");
    // castView checks the found view against the field's type, so a title_label_layout that is not
    // a LinearLayout fails here with the same description.
    target.titleLabelLayout = finder.castView(view, R.id.title_label_layout, "field 'titleLabelLayout'");
    view = finder.findRequiredView(source, R.id.value_container, "field 'valueContainer'");
    target.valueContainer = view;
    view = finder.findRequiredView(source, R.id.title_label, "field 'titleLabel'");
    target.titleLabel = finder.castView(view, R.id.title_label, "field 'titleLabel'");
    view = finder.findRequiredView(source, R.id.title_value, "field 'titleValue'");
    target.titleValue = finder.castView(view, R.id.title_value, "field 'titleValue'");
    view = finder.findRequiredView(source, R.id.title_edit, "field 'titleEdit'");
    target.titleEdit = finder.castView(view, R.id.title_edit, "field 'titleEdit'");
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.date_time_layout, "field 'dateTimeLayout'");
    target.dateTimeLayout = view;
    view = finder.findRequiredView(source, R.id.date_value, "field 'dateValue'");
    target.dateValue = finder.castView(view, R.id.date_value, "field 'dateValue'");
    view = finder.findRequiredView(source, R.id.time_value, "field 'timeValue'");
    target.timeValue = finder.castView(view, R.id.time_value, "field 'timeValue'");
    view = finder.findRequiredView(source, R.id.barcode_layout, "field 'barcodeLayout'");
    target.barcodeLayout = view;
    view = finder.findRequiredView(source, R.id.barcode, "field 'barcode'");
    target.barcode = finder.castView(view, R.id.barcode, "field 'barcode'");
    view = finder.findRequiredView(source, R.id.barcode_text, "field 'barcodeText'");
    target.barcodeText = finder.castView(view, R.id.barcode_text, "field 'barcodeText'");
}

@Override
public void unbind(T target) {
    // Clearing every field drops the holder's references to the views; the order mirrors bind but
    // has no effect on the result.
    target.twoColumnsContainer = null;
    target.titleLabelLayout = null;
    target.valueContainer = null;
    target.titleLabel = null;
    target.titleValue = null;
    target.titleEdit = null;
    target.spinner = null;
    target.dateTimeLayout = null;
    target.dateValue = null;
    target.timeValue = null;
    target.barcodeLayout = null;
    target.barcode = null;
    target.barcodeText = null;
}
}
