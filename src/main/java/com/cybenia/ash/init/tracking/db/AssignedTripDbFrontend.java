/*
 * Reads and replaces the assigned trips stored for one user through a shared greenDAO session.
 * Each record keeps the full Trip in its trip property, so reading just unwraps records, and
 * writing deletes the user's rows and inserts the new list in one transaction.
 */
package com.cybenia.ash.init.tracking.db;

import com.cybenia.ash.init.domain.trips.Trip;
import com.cybenia.ash.init.tracking.db.dao.AssignedTripRecord;
import com.cybenia.ash.init.tracking.db.dao.AssignedTripRecordDao;
import com.cybenia.ash.init.tracking.db.dao.DaoSession;

import java.util.ArrayList;
import java.util.List;

public class AssignedTripDbFrontend {
    private final DaoSession daoSession;
    /**
     * Scopes every query, delete and insert, so rows of other users in the same table are
     * untouched.
     */
    private final long userId;

    public AssignedTripDbFrontend(DaoSession daoSession, long userId) {
        this.daoSession = daoSession;
        this.userId = userId;
    }

    public List<Trip> getAssignedTrips() {
        // No ordering is requested, so trips come back in whatever order the query yields.
        List<AssignedTripRecord> records = daoSession.getAssignedTripRecordDao().queryBuilder()
                .where(AssignedTripRecordDao.Properties.UserId.eq(userId))
                .list();

        List<Trip> assignedTrips = new ArrayList<>(records.size());
        for (AssignedTripRecord record : records) {
            Trip trip = recordToTrip(record);
            assignedTrips.add(trip);
        }
        return assignedTrips;
    }

    public void setAssignedTrips(List<Trip> assignedTrips) {
        if (assignedTrips == null) {
            // Null is refused because the getter never returns null; an empty list clears the
            // user's trips instead.
            throw new NullPointerException("assignedTrips can't be set to null (since you can't get null");
        }

        // Delete and inserts share one transaction, so an exception mid-way rolls back to the
        // previous set.
        daoSession.runInTx(() -> {
            AssignedTripRecordDao dao = daoSession.getAssignedTripRecordDao();

            // clear
            dao.queryBuilder()
                    .where(AssignedTripRecordDao.Properties.UserId.eq(userId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

            // Duplicates are not filtered; each list entry becomes its own insert.
            for (Trip trip : assignedTrips) {
                AssignedTripRecord record = tripToRecord(userId, trip);
                dao.insert(record);
            }
        });
    }

    private static Trip recordToTrip(AssignedTripRecord entity) {
        return entity.getTrip();
    }

    private static AssignedTripRecord tripToRecord(long userId, Trip trip) {
        AssignedTripRecord record = new AssignedTripRecord();
        record.setUserId(userId);
        record.setTripId(trip.getId());
        record.setTrip(trip);
        return record;
    }
}
