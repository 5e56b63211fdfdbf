/*
 * Reads and replaces the accepted trips stored for one user through a shared greenDAO session.
 * Each record holds the whole trip in its trip property, so reading only unwraps records. Writing
 * swaps the user's entire set at once: delete, then insert, in a single transaction.
 */
package com.cybenia.ash.init.tracking.db;

import com.cybenia.ash.init.domain.trips.AcceptedTrip;
import com.cybenia.ash.init.tracking.db.dao.AcceptedTripRecord;
import com.cybenia.ash.init.tracking.db.dao.AcceptedTripRecordDao;
import com.cybenia.ash.init.tracking.db.dao.DaoSession;

import java.util.ArrayList;
import java.util.List;

public class AcceptedTripDbFrontend {
    private final DaoSession daoSession;
    /**
     * Every query, delete and insert is filtered or tagged with this id, so rows of other users in
     * the same table are left alone.
     */
    private final long userId;

    public AcceptedTripDbFrontend(DaoSession daoSession, long userId) {
        this.daoSession = daoSession;
        this.userId = userId;
    }

    public List<AcceptedTrip> getAcceptedTrips() {
        // No ordering is requested, so trips come back in whatever order the query yields.
        List<AcceptedTripRecord> records = daoSession.getAcceptedTripRecordDao().queryBuilder()
                .where(AcceptedTripRecordDao.Properties.UserId.eq(userId))
                .list();

        List<AcceptedTrip> acceptedTrips = new ArrayList<>(records.size());
        for (AcceptedTripRecord record : records) {
            AcceptedTrip trip = recordToTrip(record);
            acceptedTrips.add(trip);
        }
        return acceptedTrips;
    }

    public void setAcceptedTrips(List<AcceptedTrip> acceptedTrips) {
        if (acceptedTrips == null) {
            // Null is refused because the getter never returns null; pass an empty list to clear
            // the user's trips.
            throw new NullPointerException("acceptedTrips can't be set to null (since you can't get null");
        }

        // Delete and inserts share one transaction, so an exception during an insert rolls back to
        // the previous set instead of leaving it half cleared.
        daoSession.runInTx(() -> {
            AcceptedTripRecordDao dao = daoSession.getAcceptedTripRecordDao();

            // clear
            dao.queryBuilder()
                    .where(AcceptedTripRecordDao.Properties.UserId.eq(userId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

            // The loop does not filter duplicates; each list entry becomes its own insert.
            for (AcceptedTrip trip : acceptedTrips) {
                AcceptedTripRecord record = tripToRecord(userId, trip);
                dao.insert(record);
            }
        });
    }

    private static AcceptedTrip recordToTrip(AcceptedTripRecord entity) {
        return entity.getTrip();
    }

    private static AcceptedTripRecord tripToRecord(long userId, AcceptedTrip trip) {
        AcceptedTripRecord record = new AcceptedTripRecord();
        record.setUserId(userId);
        record.setTripId(trip.getId());
        record.setTrip(trip);
        return record;
    }
}
