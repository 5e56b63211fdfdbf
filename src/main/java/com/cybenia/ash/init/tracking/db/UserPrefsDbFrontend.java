/*
 * Reads and writes one user's data-loading state, which lives on that user's UserRecord: whether
 * the initial load is done, and when assigned and accepted trips were last loaded.
 * setInitialDataLoaded must succeed before updateDataLoadedTimestamps is allowed. Each write loads
 * the record, checks the flag and saves inside one transaction. Every method loads the record
 * anew, so nothing is cached between calls.
 */
package com.cybenia.ash.init.tracking.db;

import com.cybenia.ash.init.tracking.db.dao.DaoSession;
import com.cybenia.ash.init.tracking.db.dao.UserRecord;
import com.cybenia.ash.init.tracking.db.dao.UserRecordDao;

import java.util.Date;

public class UserPrefsDbFrontend {

    private final DaoSession daoSession;

    private final long userId;

    public UserPrefsDbFrontend(DaoSession daoSession, long userId) {
        this.daoSession = daoSession;
        this.userId = userId;
    }

    private UserRecordDao getDao() {
        return daoSession.getUserRecordDao();
    }

    /*
        LOAD INITIAL DATA
     */

    public boolean isInitialDataLoaded() {
        // Expects the record for userId to exist, because the frontend is built for a stored user.
        UserRecord userRecord = getDao().load(userId);
        return userRecord.getInitialDataLoaded();
    }

    public Date getAssignedTripsLoadedTime() {
        UserRecord userRecord = getDao().load(userId);
        return userRecord.getAssignedTripsLoadedTime();
    }

    public Date getAcceptedTripsLoadedTime() {
        UserRecord userRecord = getDao().load(userId);
        return userRecord.getAcceptedTripsLoadedTime();
    }

    /**
     * A second call throws. Both timestamps and the flag are written in one save, so the flag is
     * never true without the timestamps from that call.
     */
    public void setInitialDataLoaded(Date assignedTripsLoadedTime, Date acceptedTripsLoadedTime) {
        daoSession.runInTx(() -> {
            UserRecord userRecord = getDao().load(userId);
            if (userRecord.getInitialDataLoaded()) {
                throw new IllegalStateException("Initial data already loaded");
            }
            userRecord.setAssignedTripsLoadedTime(assignedTripsLoadedTime);
            userRecord.setAcceptedTripsLoadedTime(acceptedTripsLoadedTime);
            userRecord.setInitialDataLoaded(true);
            getDao().save(userRecord);
        });
    }

    /**
     * Throws until setInitialDataLoaded has run. Both timestamps are replaced at once, so pass the
     * current value for one that did not change.
     */
    public void updateDataLoadedTimestamps(Date assignedTripsLoadedTime, Date acceptedTripsLoadedTime) {
        daoSession.runInTx(() -> {
            UserRecord userRecord = getDao().load(userId);
            if (!userRecord.getInitialDataLoaded()) {
                throw new IllegalStateException("Initial data not loaded");
            }
            userRecord.setAssignedTripsLoadedTime(assignedTripsLoadedTime);
            userRecord.setAcceptedTripsLoadedTime(acceptedTripsLoadedTime);
            getDao().save(userRecord);
        });
    }
}
