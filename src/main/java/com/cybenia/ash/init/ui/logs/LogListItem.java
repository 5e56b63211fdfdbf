/*
 * Turns one stored log entry into a clickable two-column row, with the formatted entry date as
 * label, the message as value, and a red value background for error entries.
 */
package com.cybenia.ash.init.ui.logs;

import android.graphics.Color;

import com.cybenia.ash.init.domain.logs.LogItem;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsLabelValue;
import com.cybenia.utils.DateTimeUtils;

import java.util.Date;

public class LogListItem extends TwoColumnsLabelValue {
    public LogListItem(LogItem item) {
        // The stored date is a millisecond timestamp, so it is wrapped in a Date before
        // formatting.
        super(DateTimeUtils.toLogDateTime(new Date(item.getDate())), item.getMessage());
        // item type 100 marks an error entry
        if (item.getItemType() == 100) {
            setValueBgColor(Color.RED);
        }
        setClickable(true);
    }
}
