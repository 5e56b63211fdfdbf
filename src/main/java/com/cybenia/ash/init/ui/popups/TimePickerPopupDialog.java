/*
 * A popup dialog with a time picker. The picker starts at the time of the date given through
 * setTime; OK puts the picked hour and minute into that date, keeping its day, and calls
 * the callback set through setOnTimeSet, which reads getTime.
 */
package com.cybenia.ash.init.ui.popups;

import android.os.Bundle;
import android.widget.TimePicker;

import butterknife.Bind;

import com.cybenia.ash.init.R;

import java.util.Calendar;
import java.util.Date;

public class TimePickerPopupDialog extends AbstractPopupDialog {

    @Bind(R.id.time_picker)
    TimePicker timePicker;

    private Date time;

    private Runnable onTimeSet;

    public TimePickerPopupDialog() {
        contentViewResourceId = R.layout.popup_time_picker;
    }

    /**
     * The OK label needs a context, so the button is enabled here, before the view is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enablePositiveButton(getString(R.string.app_common_action_ok), (dlg) -> {
            Calendar calendar = getCalendar();
            calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
            time = calendar.getTime();
            dlg.dismiss();
            onTimeSet();
        });
    }

    @Override
    protected void initContent() {
        // 24-hour, as the date and time rows show the time.
        timePicker.setIs24HourView(true);
        Calendar calendar = getCalendar();
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    /**
     * The set time, or now when none was set.
     */
    private Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        if (time != null) {
            calendar.setTime(time);
        }
        return calendar;
    }

    /**
     * Called after the user confirmed a time; getTime then returns it.
     */
    public void onTimeSet() {
        onTimeSet.run();
    }

    /**
     * What to do once a time is confirmed: a callback, since the fragment manager refuses anonymous
     * subclasses.
     */
    public void setOnTimeSet(Runnable onTimeSet) {
        this.onTimeSet = onTimeSet;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
