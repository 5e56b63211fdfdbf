/*
 * A popup dialog with a date picker. The picker starts at the date given through setDate; OK puts
 * the picked day into that date, keeping its time of day, and calls the callback set through
 * setOnDateSet, which reads getDate.
 */
package com.cybenia.ash.init.ui.popups;

import android.os.Bundle;
import android.widget.DatePicker;

import butterknife.Bind;

import com.cybenia.ash.init.R;

import java.util.Calendar;
import java.util.Date;

public class DatePickerPopupDialog extends AbstractPopupDialog {

    @Bind(R.id.date_picker)
    DatePicker datePicker;

    private Date date;

    private Runnable onDateSet;

    public DatePickerPopupDialog() {
        contentViewResourceId = R.layout.popup_date_picker;
    }

    /**
     * The OK label needs a context, so the button is enabled here, before the view is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enablePositiveButton(getString(R.string.app_common_action_ok), (dlg) -> {
            Calendar calendar = getCalendar();
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            date = calendar.getTime();
            dlg.dismiss();
            onDateSet();
        });
    }

    @Override
    protected void initContent() {
        Calendar calendar = getCalendar();
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The set date, or now when none was set.
     */
    private Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    /**
     * Called after the user confirmed a date; getDate then returns it.
     */
    public void onDateSet() {
        onDateSet.run();
    }

    /**
     * What to do once a date is confirmed: a callback, since the fragment manager refuses anonymous
     * subclasses.
     */
    public void setOnDateSet(Runnable onDateSet) {
        this.onDateSet = onDateSet;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
