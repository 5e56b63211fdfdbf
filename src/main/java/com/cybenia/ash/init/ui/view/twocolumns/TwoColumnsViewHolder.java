/*
 * Fills one recycled list row from a TwoColumnsLabelValue. onBind sets the label, the click
 * handling and the visibility of both columns, then picks one of five value widgets by valueType:
 * HTML text, an edit field, a date and time pair, a drop-down or a barcode. Each onBind* method
 * hides the other four widgets and shows its own, so a reused row does not keep the previous
 * item's widget. User input flows back into the same TwoColumnsLabelValue: typing, a spinner
 * choice or a confirmed picker calls onSetValue, and typing and the pickers also call setValue.
 * The AppActivity is shared by these paths for assets, adapters and the fragment manager.
 */
package com.cybenia.ash.init.ui.view.twocolumns;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cybenia.ash.init.Constants;
import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.base.AppActivity;
import com.cybenia.ash.init.ui.popups.DatePickerPopupDialog;
import com.cybenia.ash.init.ui.popups.TimePickerPopupDialog;
import com.cybenia.utils.DateTimeUtils;

import java.util.Date;

public class TwoColumnsViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.two_columns_container)
    View twoColumnsContainer;
    @Bind(R.id.title_label_layout)
    LinearLayout titleLabelLayout;
    @Bind(R.id.value_container)
    View valueContainer;
    @Bind(R.id.title_label)
    TextView titleLabel;
    @Bind(R.id.title_value)
    TextView titleValue;
    @Bind(R.id.title_edit)
    EditText titleEdit;
    @Bind(R.id.spinner)
    Spinner spinner;

    /**
     * Activity used for the spinner adapter, the barcode font assets and the pickers' fragment
     * manager; after setContext swaps it, later binds and clicks use the new one.
     */
    AppActivity context;

    public AppActivity getContext() {
        return context;
    }

    public void setContext(AppActivity context) {
        this.context = context;
    }

    @Bind(R.id.date_time_layout)
    View dateTimeLayout;
    @Bind(R.id.date_value)
    TextView dateValue;
    @Bind(R.id.time_value)
    TextView timeValue;
    @Bind(R.id.barcode_layout)
    View barcodeLayout;
    @Bind(R.id.barcode)
    TextView barcode;
    @Bind(R.id.barcode_text)
    TextView barcodeText;
    /**
     * Watcher of the row last bound for editing; removed before the next bind, so typing and
     * setText reach only the row shown.
     */
    private TextWatcher editWatcher;

    public TwoColumnsViewHolder(View itemView, AppActivity context) {
        super(itemView);
        this.context = context;

        ButterKnife.bind(this, itemView);
    }

    public void onBind(final TwoColumnsLabelValue labelValue) {
        labelValue.onPrepareLabel(titleLabel, titleLabelLayout);

        titleLabel.setText(labelValue.getLabel());

        // A non-clickable row clears the listener a recycled holder may keep from a clickable row.
        if(labelValue.isClickable())
            twoColumnsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    labelValue.onClick();
                }
            });
        else {
            // setOnClickListener makes the row clickable even for null, so it is made plain again
            // and taps reach the list around it.
            twoColumnsContainer.setOnClickListener(null);
            twoColumnsContainer.setClickable(false);
        }

        // Both flags are applied on every bind, so a reused row loses any visibility it had for
        // its previous item.
        titleLabelLayout.setVisibility(labelValue.isHiddenLabel() ? View.GONE : View.VISIBLE);
        valueContainer.setVisibility(labelValue.isHiddenValue() ? View.GONE : View.VISIBLE);

        // No case covers other valueType values, so such a row keeps whichever value widget its
        // previous item left visible.
        switch (labelValue.valueType) {
            case TwoColumnsLabelValue.VALUE:
                onBindValue(labelValue);
                break;

            case TwoColumnsLabelValue.EDIT_TEXT:
            case TwoColumnsLabelValue.EDIT_NUMBER:
                onBindEdit(labelValue);
                break;

            case TwoColumnsLabelValue.DATE_TIME:
                onBindDateTime(labelValue);
                break;

            case TwoColumnsLabelValue.DROP_DOWN:
                onBindSpinner(labelValue);
                break;

            case TwoColumnsLabelValue.BARCODE:
                onBindBarcode(labelValue);
                break;
        }
    }

    /**
     * The value must be a Date, or the cast throws ClassCastException; the date and time views are
     * both refreshed from that one Date.
     */
    private void updateDateTime(TwoColumnsLabelValue labelValue) {
        Date date = (Date) labelValue.getValue();

        dateValue.setText(DateTimeUtils.toBaseDate(date));
        timeValue.setText(DateTimeUtils.toBaseTime(date));
    }

    public void onBindEdit(final TwoColumnsLabelValue labelValue) {
        spinner.setVisibility(View.GONE);
        titleValue.setVisibility(View.GONE);
        dateTimeLayout.setVisibility(View.GONE);
        barcodeLayout.setVisibility(View.GONE);

        titleEdit.setVisibility(View.VISIBLE);
        titleEdit.removeTextChangedListener(editWatcher);
        // A null value shows as an empty field rather than the text "null".
        titleEdit.setText(labelValue.getValue() == null ? "" : labelValue.getValue().toString());
        titleEdit.setInputType(labelValue.getInputType());
        // The previous row's watcher was removed above, before setText, so only this row gets the
        // text.
        titleEdit.addTextChangedListener(editWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each change stores the whole text, not the delta: typing "12" calls setValue and
                // then onSetValue with "1", then again with "12".
                String text = titleEdit.getText().toString();

                labelValue.setValue(text);

                labelValue.onSetValue(text);
            }
        });

        // onPrepareEdit runs after the new watcher is attached, so any text it changes is stored
        // through setValue and reported through onSetValue just like typing.
        labelValue.onPrepareEdit(titleEdit);
    }

    public void onBindValue(final TwoColumnsLabelValue labelValue) {
        spinner.setVisibility(View.GONE);
        titleEdit.setVisibility(View.GONE);
        dateTimeLayout.setVisibility(View.GONE);
        barcodeLayout.setVisibility(View.GONE);

        titleValue.setVisibility(View.VISIBLE);
        // The value's string form is parsed as HTML, so "<b>5</b>" shows a bold 5; null shows as
        // empty. The colors are set on every bind so a reused row drops the previous item's
        // colors.
        titleValue.setText(labelValue.getValue() == null ? "" : Html.fromHtml(labelValue.getValue().toString()));
        titleValue.setTextColor(labelValue.getValueColor());
        titleValue.setBackgroundColor(labelValue.getValueBgColor());
    }

    public void onBindBarcode(final TwoColumnsLabelValue labelValue) {
        spinner.setVisibility(View.GONE);
        titleEdit.setVisibility(View.GONE);
        dateTimeLayout.setVisibility(View.GONE);
        titleValue.setVisibility(View.GONE);

        barcodeLayout.setVisibility(View.VISIBLE);
        // A value of "123" shows "*123*" in the barcode font and "123" in barcodeText. The font is
        // loaded from assets again on each bind that has a value.
        if (labelValue.getValue() != null)  {
            Typeface font = Typeface.createFromAsset(context.getAssets(), Constants.BARCODE_FONT);
            barcode.setTypeface(font);
            barcode.setText("*" + labelValue.getValue().toString() + "*");
            barcodeText.setText(labelValue.getValue().toString());
            barcodeText.setVisibility(View.VISIBLE);
        } else {
            // Without a value the barcode is blanked and its caption hidden; the typeface from an
            // earlier bind stays on the view.
            barcode.setText("");
            barcodeText.setVisibility(View.GONE);
        }

    }

    public void onBindSpinner(final TwoColumnsLabelValue labelValue) {
        dateTimeLayout.setVisibility(View.GONE);
        titleEdit.setVisibility(View.GONE);
        titleValue.setVisibility(View.GONE);
        barcodeLayout.setVisibility(View.GONE);

        spinner.setVisibility(View.VISIBLE);

        // A new adapter over getValues is built on every bind, replacing the previous item's
        // entries.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, labelValue.getValues());
        spinner.setAdapter(adapter);

        // The value must be non-null, since toString is called on it; an empty string skips the
        // search. Each option equal to value selects the first index of that option: with options
        // ["A", "B", "B"] and value "B", both matches call setSelection(1).
        if (!TextUtils.isEmpty(labelValue.getValue().toString())) {
            for (String value : labelValue.getValues()) {
                if (labelValue.value.equals(value))
                    spinner.setSelection(labelValue.getValues().indexOf(value));
            }
        }

        // This path reports the chosen string only through onSetValue and does not call setValue,
        // unlike the edit and picker paths.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                labelValue.onSetValue(labelValue.getValues().get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void onBindDateTime(final TwoColumnsLabelValue labelValue) {
        spinner.setVisibility(View.GONE);
        titleEdit.setVisibility(View.GONE);
        titleValue.setVisibility(View.GONE);
        barcodeLayout.setVisibility(View.GONE);

        dateTimeLayout.setVisibility(View.VISIBLE);

        // Each tap makes a new picker seeded with the current Date. On confirmation the chosen
        // date is reported, stored, and then both text views are redrawn from it.
        dateValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment manager refuses anonymous fragment classes, so the popup takes a callback.
                final DatePickerPopupDialog datePicker = new DatePickerPopupDialog();
                datePicker.setOnDateSet(() -> {
                        labelValue.onSetValue(datePicker.getDate());
                        labelValue.setValue(datePicker.getDate());

                        updateDateTime(labelValue);
                });
                datePicker.setDate((Date) labelValue.getValue());
                datePicker.show(context.getSupportFragmentManager(), "DatePicker");
            }
        });

        // Works like the date tap. updateDateTime then casts the stored value to Date, so the time
        // picker's getTime result must be a Date.
        timeValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final TimePickerPopupDialog timePicker = new TimePickerPopupDialog();
                timePicker.setOnTimeSet(() -> {
                        labelValue.onSetValue(timePicker.getTime());
                        labelValue.setValue(timePicker.getTime());

                        updateDateTime(labelValue);
                });
                timePicker.setTime((Date) labelValue.getValue());
                timePicker.show(context.getSupportFragmentManager(), "TimePicker");
            }
        });

        // Shows the current value at once; the listeners above only redraw after a picker
        // confirms.
        updateDateTime(labelValue);
    }
}
