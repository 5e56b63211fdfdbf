/*
 * Keeps a list of log entries with the newest first, built from MPP events and trip modifications.
 * Each entry's message is composed here, and addItem gives it an id one above the list size before
 * inserting it at position 0. Ids therefore count up in the order entries were added, while list
 * position runs the other way. addTestItem is the one path that appends at the end and sets no
 * message.
 */
package com.cybenia.ash.init.domain.logs;

import android.text.TextUtils;

import com.cybenia.ash.init.domain.local.DataList;
import com.cybenia.ash.init.domain.mpp.MPPEvent;
import com.cybenia.ash.init.tracking.trips.TripAcknowledge;
import com.cybenia.ash.init.tracking.trips.TripModification;
import com.cybenia.ash.init.tracking.trips.TripReject;
import com.cybenia.ash.init.tracking.trips.TripUpdate;
import com.cybenia.ash.init.tracking.trips.TripUpdateParamsHelper;

public class LogStore extends DataList<LogItem> {

    public void addTestItem() {
        LogItem li = new LogItem();
        // The id is the size before adding plus one, e.g. with 3 entries the new id is "4".
        li.setId("" + (size() + 1));
        add(li);
    }

    public void addMPPEvent(MPPEvent event) {
        String message = event.getDetails();
        if (!TextUtils.isEmpty(event.getDspSeq())) {
            message += ", DspSeq:" + event.getDspSeq();
        }

        // For example, type 12 with details "Driver d1 signed" and DspSeq "55" becomes "(12)
        // Driver d1 signed, DspSeq:55".
        message = "(" + event.getEventType() + ") " + message;
        // MPP events are always logged with item type 1, while trip modifications pass their own
        // type.
        addItem(message, 1);
    }

    public void addTripModification(TripModification modification,
                                    int itemType, String extMessage) {
        String message = "DspSeq: " + modification.getTripId() + " ";
        // A modification that matches none of the three subtypes keeps only "DspSeq: <id> " with a
        // trailing space.
        if (modification instanceof TripAcknowledge) {
            message += "Acknowledge";
        } else if (modification instanceof TripReject) {
            message += "Reject";
        } else if (modification instanceof TripUpdate) {
            message += "Update";

            TripUpdate tu = (TripUpdate) modification;
            if (tu != null && tu.getUpdateData() != null && tu.getUpdateData().getAction() != null) {
                // The op code is taken from the request params built by TripUpdateParamsHelper,
                // and is only looked up when the update data and its action are both non-null.
                String opCode = (String) TripUpdateParamsHelper.createParams(tu.getUpdateData()).get("opr_code");
                if (!TextUtils.isEmpty(opCode)) {
                    message += " OpCode:" + opCode;
                }
            }
        }

        if (!TextUtils.isEmpty(extMessage)) {
            message += "\n" + extMessage;
        }

        addItem(message, itemType);
    }

    public void addItem(String message, int itemType) {
        LogItem li = new LogItem();
        li.setId("" + (size() + 1));
        li.setMessage(message);
        li.itemType = itemType;

        // newest entries go first
        add(0, li);
    }
}
