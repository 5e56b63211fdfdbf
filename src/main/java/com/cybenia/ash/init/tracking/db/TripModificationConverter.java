/*
 * Translates between the domain trip modifications (acknowledge, reject, update) and the single
 * flat TripModificationRecord row that stores all three kinds. When reading, the record's type
 * column picks the subclass; when writing, the object's runtime class sets that column. The common
 * fields (id, timestamp, trip id, sent flag) are copied both ways for every kind, and only reject
 * and update carry extra columns. A record written by tripModificationToRecord reads back as the
 * same subclass, which TripModificationDbFrontend checks after saving.
 */
package com.cybenia.ash.init.tracking.db;

import com.cybenia.ash.init.tracking.db.dao.TripModificationRecord;
import com.cybenia.ash.init.tracking.trips.TripAcknowledge;
import com.cybenia.ash.init.tracking.trips.TripModification;
import com.cybenia.ash.init.tracking.trips.TripReject;
import com.cybenia.ash.init.tracking.trips.TripUpdate;

public final class TripModificationConverter {

    private TripModificationConverter() {
        throw new UnsupportedOperationException();
    }

    /**
     * Every switch branch either assigns the modification or throws, so the result is never null.
     * A record whose type is null makes the switch itself throw NullPointerException.
     */
    public static TripModification recordToTripModification(TripModificationRecord record) {
        TripModification modification = null;
        TripModificationType modificationType = record.getType();
        Long id = record.getId();
        long timestamp = record.getTimestamp();
        String tripId = record.getTripId();
        boolean sentToServer = record.getSentToServer();

        switch (modificationType) {
            case ACKNOWLEDGE:
                modification = new TripAcknowledge(id, timestamp, tripId, sentToServer);
                break;

            case REJECT:
                modification = new TripReject(id, timestamp, tripId, sentToServer, record.getRejectReason());
                break;

            case UPDATE:
                // Columns belonging to other kinds are ignored, so an ACKNOWLEDGE row that happens
                // to hold a reject reason still yields a plain TripAcknowledge.
                modification = new TripUpdate(id, timestamp, tripId, sentToServer, record.getUpdateData(), record.getLatitude(), record.getLongitude());
                break;

            default:
                throw new UnsupportedOperationException("Unknown TripModificationType");
        }
        return modification;
    }

    /**
     * userId is stored only on the record, because the domain object has no owner field, and
     * reading the record back drops it. The id is taken from the modification and is null for one
     * that has not been saved yet.
     */
    public static TripModificationRecord tripModificationToRecord(TripModification modification, Long userId) {

        TripModificationRecord record = new TripModificationRecord(modification.getId());
        record.setUserId(userId);
        record.setTimestamp(modification.getTimestamp());
        record.setTripId(modification.getTripId());
        record.setSentToServer(modification.isSentToServer());

        if (modification instanceof TripAcknowledge) {
            //no specific fields to fill
            record.setType(TripModificationType.ACKNOWLEDGE);
        } else if (modification instanceof TripReject) {
            record.setType(TripModificationType.REJECT);
            TripReject reject = (TripReject) modification;
            record.setRejectReason(reject.getRejectReason());
        } else if (modification instanceof TripUpdate) {
            record.setType(TripModificationType.UPDATE);
            TripUpdate update = (TripUpdate) modification;
            record.setUpdateData(update.getUpdateData());
            record.setLatitude(update.getLatitude());
            record.setLongitude(update.getLongitude());
        } else {
            throw new UnsupportedOperationException("Unknown modification subclass " + modification.getClass().getSimpleName());
        }

        return record;
    }
}
