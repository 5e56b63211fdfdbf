package com.cybenia.ash.init.tracking.db.dao;

import com.cybenia.ash.init.domain.trips.Trip;

import org.greenrobot.greendao.DaoException;

/**
 * A entity representing a trip assigned by system to a particular user.
 */
public class AssignedTripRecord {

    /**
     * Key of the owning user; the to-one relation below resolves through it and setUserRecord
     * replaces it.
     */
    private long userId;

    /** Trip guid */
    private String tripId;

    /** Trip POJO */
    private Trip trip;


    public AssignedTripRecord() {
    }

    /**
     * Like the no-argument constructor, this yields a detached entity until a session is set.
     */
    public AssignedTripRecord(long userId, String tripId, Trip trip) {
        this.userId = userId;
        this.tripId = tripId;
        this.trip = trip;
    }

    /** Used to resolve relations */
    @SuppressWarnings("unused")
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AssignedTripRecordDao myDao;

    /** Used for active entity operations. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which active operations throw.
        myDao = daoSession != null ? daoSession.getAssignedTripRecordDao() : null;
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

    public Trip getTrip() {
        return this.trip;
    }

    public void setTrip(Trip trip) {
        this.trip = trip;
    }

    /** To-one relationship, resolved on first access. */
    public UserRecord getUserRecord() {
        long __key = this.userId;
        // A changed userId makes the cached user stale, so it is reloaded rather than returned.
        if (userRecord__resolvedKey == null || !userRecord__resolvedKey.equals(__key)) {
            __throwIfDetached();
            UserRecordDao targetDao = daoSession.getUserRecordDao();
            // Loading happens before the lock, so concurrent callers may each hit the DAO; only
            // the assignment is guarded.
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
            throw new DaoException("To-one property 'userId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.userRecord = userRecord;
            // The foreign key follows the assigned user, so a later getUserRecord returns this
            // object without a load.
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
