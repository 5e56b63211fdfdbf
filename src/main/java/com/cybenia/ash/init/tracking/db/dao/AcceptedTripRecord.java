package com.cybenia.ash.init.tracking.db.dao;

import com.cybenia.ash.init.domain.trips.AcceptedTrip;

import org.greenrobot.greendao.DaoException;

/**
 * A entity representing a trip conception accepted by user.
 */
public class AcceptedTripRecord {

    /**
     * Key of the owning user; getUserRecord loads the user by this value, and setUserRecord
     * overwrites it with the user's id.
     */
    private long userId;

    /** Trip conception guid */
    private String tripId;

    /** Trip conception POJO */
    private AcceptedTrip trip;

    /** Whether this accepted trip conception is active */
    private boolean active;

    /** Used for active entity operations. */
    private transient AcceptedTripRecordDao myDao;

    public AcceptedTripRecord() {
    }

    /**
     * Leaves the entity detached; delete, update, refresh and getUserRecord throw until
     * __setDaoSession is given a non-null session.
     */
    public AcceptedTripRecord(long userId, String tripId, AcceptedTrip trip, boolean active) {
        this.userId = userId;
        this.tripId = tripId;
        this.trip = trip;
        this.active = active;
    }

    /** Used to resolve relations */
    @SuppressWarnings("unused")
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity again, so later active operations throw DaoException.
        myDao = daoSession != null ? daoSession.getAcceptedTripRecordDao() : null;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTripId() {
        return this.tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public AcceptedTrip getTrip() {
        return this.trip;
    }

    public void setTrip(AcceptedTrip trip) {
        this.trip = trip;
    }

    public boolean getActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** To-one relationship, resolved on first access. */
    public UserRecord getUserRecord() {
        long __key = this.userId;
        // The cache is reused only while the resolved key still equals userId; changing userId
        // with setUserId forces a fresh load on the next call.
        if (userRecord__resolvedKey == null || !userRecord__resolvedKey.equals(__key)) {
            __throwIfDetached();
            UserRecordDao targetDao = daoSession.getUserRecordDao();
            // The load runs outside the lock, so two threads may both load; the last one to enter
            // the block wins.
            UserRecord userRecordNew = targetDao.load(__key);
            synchronized (this) {
                userRecord = userRecordNew;
                userRecord__resolvedKey = __key;
            }
        }
        return userRecord;
    }

    public void setUserRecord(UserRecord userRecord) {
        if (userRecord == null) {
            // A null user is rejected because userId is a primitive long and cannot hold "no
            // user".
            throw new DaoException("To-one property 'userId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.userRecord = userRecord;
            // Setting the relation also rewrites the foreign key, so the field and the cached
            // object stay in step.
            userId = userRecord.getId();
            userRecord__resolvedKey = userId;
        }
    }

    private UserRecord userRecord;

    private transient Long userRecord__resolvedKey;

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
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
