/*
 * Holds one trip modification row: user id, trip id, modification type, time, optional reject
 * reason, update data and coordinates, plus sentToServer and sending flags. An instance is a plain
 * value until __setDaoSession attaches it; the session then serves getUserRecord, which lazily
 * loads the UserRecord for userId, and the TripModificationRecordDao behind delete, update and
 * refresh. userId and the cached userRecord are kept in step by setUserRecord and compared again
 * on every getUserRecord call.
 */
package com.cybenia.ash.init.tracking.db.dao;

import com.cybenia.ash.init.tracking.db.TripModificationType;
import com.cybenia.ash.init.tracking.trips.TripUpdateData;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "TRIP_MODIFICATION_RECORD".
 */
public class TripModificationRecord {

    /**
     * Boxed, so unlike userId it may be null.
     */
    private Long id;
    /** Not-null value. */
    private long userId;
    private String tripId;
    private TripModificationType type;
    private long timestamp;
    private String rejectReason;
    private TripUpdateData updateData;
    private Double latitude;
    private Double longitude;
    /**
     * Both flags default to false for instances built with the no-argument or id-only constructor.
     */
    private boolean sentToServer;
    private boolean sending;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TripModificationRecordDao myDao;

    /**
     * Cached relation target, valid only while userRecord__resolvedKey equals userId.
     */
    private UserRecord userRecord;
    /**
     * The userId the cache was loaded for; null means it has never been resolved.
     */
    private transient Long userRecord__resolvedKey;

    public TripModificationRecord() {
    }

    /**
     * Every other field keeps its default: userId and timestamp 0, both flags false, references
     * null.
     */
    public TripModificationRecord(Long id) {
        this.id = id;
    }

    public TripModificationRecord(Long id, long userId, String tripId, TripModificationType type, long timestamp, String rejectReason, TripUpdateData updateData, Double latitude, Double longitude, boolean sentToServer, boolean sending) {
        this.id = id;
        this.userId = userId;
        this.tripId = tripId;
        this.type = type;
        this.timestamp = timestamp;
        this.rejectReason = rejectReason;
        this.updateData = updateData;
        this.latitude = latitude;
        this.longitude = longitude;
        this.sentToServer = sentToServer;
        this.sending = sending;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, so delete, update and refresh
        // throw DaoException.
        myDao = daoSession != null ? daoSession.getTripModificationRecordDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Not-null value. */
    public long getUserId() {
        return userId;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public TripModificationType getType() {
        return type;
    }

    public void setType(TripModificationType type) {
        this.type = type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public TripUpdateData getUpdateData() {
        return updateData;
    }

    public void setUpdateData(TripUpdateData updateData) {
        this.updateData = updateData;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public boolean getSentToServer() {
        return sentToServer;
    }

    public void setSentToServer(boolean sentToServer) {
        this.sentToServer = sentToServer;
    }

    public boolean getSending() {
        return sending;
    }

    public void setSending(boolean sending) {
        this.sending = sending;
    }

    /** To-one relationship, resolved on first access. */
    public UserRecord getUserRecord() {
        long __key = this.userId;
        // Reloads when never resolved or when userId changed since; for example, after loading for
        // 5 then setUserId(7), the next call loads user 7.
        if (userRecord__resolvedKey == null || !userRecord__resolvedKey.equals(__key)) {
            // Checks myDao although daoSession is what gets used; __setDaoSession sets both
            // together.
            __throwIfDetached();
            UserRecordDao targetDao = daoSession.getUserRecordDao();
            // The load runs outside the lock; only the two assignments below are synchronized.
            UserRecord userRecordNew = targetDao.load(__key);
            synchronized (this) {
                userRecord = userRecordNew;
            	userRecord__resolvedKey = __key;
            }
        }
        return userRecord;
    }

    public void setUserRecord(UserRecord userRecord) {
        // Null is rejected because userId is a primitive not-null value with no way to express no
        // user.
        if (userRecord == null) {
            throw new DaoException("To-one property 'userId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.userRecord = userRecord;
            userId = userRecord.getId();
            // Marking the cache as resolved for the new userId keeps getUserRecord from reloading
            // it.
            userRecord__resolvedKey = userId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Checking attachment first turns a missing DAO into a DaoException instead of a
        // NullPointerException on myDao.
        __throwIfDetached();
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
