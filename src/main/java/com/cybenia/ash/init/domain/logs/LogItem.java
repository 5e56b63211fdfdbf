package com.cybenia.ash.init.domain.logs;

import com.cybenia.ash.init.domain.local.DataItem;

/**
 * One log line; the date defaults to the moment of creation. Item type 1 is a normal entry and
 * 100 an error, which the log screen shows highlighted.
 */
public class LogItem extends DataItem {
    String id;
    String message;
    int itemType;
    long date = System.currentTimeMillis();

    public LogItem() {
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getItemType() {
        return itemType;
    }

    public long getDate() {
        return date;
    }
}
