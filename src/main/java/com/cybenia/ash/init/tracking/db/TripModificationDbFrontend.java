/*
 * Stores and queries one user's trip modifications in greenDAO, converting through
 * TripModificationConverter in both directions. A sender takes the oldest unsent modification that
 * is not already sending, flags it as sending while it is in flight, and finally marks it sent.
 * Each flag change is a load-modify-save inside its own transaction. Every query is scoped to the
 * userId given at construction, while clearModifications deletes the rows of all users.
 */
package com.cybenia.ash.init.tracking.db;

import com.cybenia.ash.init.tracking.db.dao.DaoSession;
import com.cybenia.ash.init.tracking.db.dao.TripModificationRecord;
import com.cybenia.ash.init.tracking.db.dao.TripModificationRecordDao;
import com.cybenia.ash.init.tracking.trips.TripModification;

import java.util.ArrayList;
import java.util.List;

public class TripModificationDbFrontend {

    private final DaoSession daoSession;
    private final long userId;

    public TripModificationDbFrontend(DaoSession daoSession, long userId) {
        this.daoSession = daoSession;
        this.userId = userId;
    }

    /**
     * Returns a new object rather than the argument. Saving makes greenDAO fill the key of a newly
     * inserted record, so converting the record back yields the same subclass now carrying its
     * database id. The unchecked cast is verified only by the class check that follows, and the id
     * check confirms the key was filled.
     */
    public <T extends TripModification> T saveTripModification(T tripModification) {
        TripModificationRecord record = TripModificationConverter.tripModificationToRecord(tripModification, userId);
        TripModificationRecordDao dao = daoSession.getTripModificationRecordDao();
        dao.save(record);
        T updatedModification = (T) TripModificationConverter.recordToTripModification(record);
        if (updatedModification.getClass() != tripModification.getClass()) {
            throw new RuntimeException("TripModification class changed");
        }
        if (updatedModification.getId() == null) {
            throw new RuntimeException("tripModification.id not updated");
        }
        return updatedModification;
    }

    public List<TripModification> getUnsentModifications() {
        // Unlike getFirstUnsentModification this ignores the sending flag, so rows currently in
        // flight are included. Ordering by timestamp returns the oldest first.
        List<TripModificationRecord> records = daoSession.getTripModificationRecordDao()
                .queryBuilder()
                .where(TripModificationRecordDao.Properties.UserId.eq(userId)
                        , TripModificationRecordDao.Properties.SentToServer.eq(false))
                .orderAsc(TripModificationRecordDao.Properties.Timestamp)
                .list();
        List<TripModification> modifications = new ArrayList<>(records.size());
        for (TripModificationRecord record : records) {
            TripModification modification = TripModificationConverter.recordToTripModification(record);
            modifications.add(modification);
        }
        return modifications;
    }

    /**
     * Returns null when nothing qualifies. Excluding rows flagged as sending keeps the same
     * modification from being handed out twice while an earlier send is still in progress.
     */
    public TripModification getFirstUnsentModification() {
        TripModificationRecord record = daoSession.getTripModificationRecordDao()
                .queryBuilder()
                .where(TripModificationRecordDao.Properties.UserId.eq(userId)
                        , TripModificationRecordDao.Properties.SentToServer.eq(false)
                        , TripModificationRecordDao.Properties.Sending.eq(false))
                .orderAsc(TripModificationRecordDao.Properties.Timestamp)
                .limit(1)
                .unique();
        return record == null ? null : TripModificationConverter.recordToTripModification(record);
    }

    /**
     * The modification needs the id of an existing row. The sending flag is not cleared here, so a
     * sent row keeps whatever sending value it last had.
     */
    public void markModificationAsSent(TripModification modification) {
        daoSession.runInTx(() -> {
            TripModificationRecordDao dao = daoSession.getTripModificationRecordDao();
            TripModificationRecord record = dao.load(modification.getId());
            record.setSentToServer(true);
            dao.save(record);
        });
    }

    public void setModificationSending(TripModification modification, boolean sending) {
        daoSession.runInTx(() -> {
            TripModificationRecordDao dao = daoSession.getTripModificationRecordDao();
            TripModificationRecord record = dao.load(modification.getId());
            record.setSending(sending);
            dao.save(record);
        });
    }

    /**
     * Removes the rows of every user, not just those of this frontend's userId.
     */
    public void clearModifications() {
        daoSession.getTripModificationRecordDao().deleteAll();
    }
}
