package com.cybenia.ash.init.tracking.db.dao;

import com.cybenia.ash.init.tracking.ProviderStatus;
import com.cybenia.ash.init.tracking.db.EventType;
import com.cybenia.ash.init.tracking.db.LocationProperties;

import org.greenrobot.greendao.DaoException;

/**
 * A entity representing a system event that is supposed to be sent to server for tracking trip statuses.
 * <p>
 * Each event has an {@link EventType} and {@link #timestamp property}.
 * <p>
 * Location data is held in the properties from {@link LocationProperties}.
 */
public class EventRecord implements LocationProperties {

    /**
     * Null until the row is inserted; the record then gets its database id.
     */
    private Long id;

    /** Date of event */
    private long timestamp;

    /** Provider that produced the specified status */
    private String provider;

    /** Status reported by the provider */
    private ProviderStatus providerStatus;

    /** Id of the owning user */
    private long userId;

    /** Whether this event has been sent to server */
    private Boolean sentToServer;

    /** Type of this event, see {@link EventType} */
    private EventType eventType;

    /** Origin of {@link #getLocationLatitude()} and all location properties */
    private String locationProvider;

    /** See {@link android.location.Location#getLatitude()} */
    private Double locationLatitude;

    /** See {@link android.location.Location#getLongitude()} */
    private Double locationLongitude;

    /** See {@link android.location.Location#getTime()} */
    private Long locationTimestamp;

    /** See {@link android.location.Location#getAltitude()} */
    private Double locationAltitude;

    /** See {@link android.location.Location#getSpeed()} */
    private Float locationSpeed;

    /** See {@link android.location.Location#getBearing()} */
    private Float locationBearing;

    /** See {@link android.location.Location#getAccuracy()} */
    private Float locationAccuracy;

    /**
     * Creates a detached record with no id, userId 0 and all location fields null.
     */
    public EventRecord() {
    }

    /**
     * Detached record holding only the id; every other field keeps its default.
     */
    public EventRecord(Long id) {
        this.id = id;
    }

    /**
     * The argument order differs from the field declaration order, so check positions when adding
     * or reordering parameters.
     */
    public EventRecord(Long id, long userId, EventType eventType, long timestamp, String provider,
            ProviderStatus providerStatus, Boolean sentToServer, String locationProvider,
            Double locationLatitude, Double locationLongitude, Long locationTimestamp,
            Double locationAltitude, Float locationSpeed, Float locationBearing,
            Float locationAccuracy) {
        this.id = id;
        this.userId = userId;
        this.eventType = eventType;
        this.timestamp = timestamp;
        this.provider = provider;
        this.providerStatus = providerStatus;
        this.sentToServer = sentToServer;
        this.locationProvider = locationProvider;
        this.locationLatitude = locationLatitude;
        this.locationLongitude = locationLongitude;
        this.locationTimestamp = locationTimestamp;
        this.locationAltitude = locationAltitude;
        this.locationSpeed = locationSpeed;
        this.locationBearing = locationBearing;
        this.locationAccuracy = locationAccuracy;
    }

    /** Used to resolve relations */
    @SuppressWarnings("unused")
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EventRecordDao myDao;

    private void __throwIfDetached() {
        // Active operations need the DAO supplied by __setDaoSession; without it they fail here
        // instead of with a NullPointerException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /** Used for active entity operations. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears the DAO too, returning the record to the detached state.
        myDao = daoSession != null ? daoSession.getEventRecordDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /** @see #eventType */
    public EventType getEventType() {
        return eventType;
    }

    /** @see #eventType */
    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    /** @see #timestamp */
    public long getTimestamp() {
        return timestamp;
    }

    /** @see #timestamp */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /** @see #provider */
    public String getProvider() {
        return provider;
    }

    /** @see #provider */
    public void setProvider(String provider) {
        this.provider = provider;
    }

    /** @see #providerStatus */
    public ProviderStatus getProviderStatus() {
        return providerStatus;
    }

    /** @see #providerStatus */
    public void setProviderStatus(ProviderStatus providerStatus) {
        this.providerStatus = providerStatus;
    }

    /** @see #sentToServer */
    public Boolean getSentToServer() {
        return sentToServer;
    }

    /** @see #sentToServer */
    public void setSentToServer(Boolean sentToServer) {
        this.sentToServer = sentToServer;
    }

    @Override
    public String getLocationProvider() {
        return locationProvider;
    }

    @Override
    public void setLocationProvider(String locationProvider) {
        this.locationProvider = locationProvider;
    }

    @Override
    public Double getLocationLatitude() {
        return locationLatitude;
    }

    @Override
    public void setLocationLatitude(Double locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    @Override
    public Double getLocationLongitude() {
        return locationLongitude;
    }

    @Override
    public void setLocationLongitude(Double locationLongitude) {
        this.locationLongitude = locationLongitude;
    }

    @Override
    public Long getLocationTimestamp() {
        return locationTimestamp;
    }

    @Override
    public void setLocationTimestamp(Long locationTimestamp) {
        this.locationTimestamp = locationTimestamp;
    }

    @Override
    public Double getLocationAltitude() {
        return locationAltitude;
    }

    @Override
    public void setLocationAltitude(Double locationAltitude) {
        this.locationAltitude = locationAltitude;
    }

    @Override
    public Float getLocationSpeed() {
        return locationSpeed;
    }

    @Override
    public void setLocationSpeed(Float locationSpeed) {
        this.locationSpeed = locationSpeed;
    }

    @Override
    public Float getLocationBearing() {
        return locationBearing;
    }

    @Override
    public void setLocationBearing(Float locationBearing) {
        this.locationBearing = locationBearing;
    }

    @Override
    public Float getLocationAccuracy() {
        return locationAccuracy;
    }

    @Override
    public void setLocationAccuracy(Float locationAccuracy) {
        this.locationAccuracy = locationAccuracy;
    }

    /** To-one relationship, resolved on first access. */
    public UserRecord getUserRecord() {
        long __key = this.userId;
        // The cached user is trusted only for the key it was loaded with; after setUserId a new
        // load is made.
        if (userRecord__resolvedKey == null || !userRecord__resolvedKey.equals(__key)) {
            // The detached check comes before the session is used, since daoSession is null while
            // detached.
            __throwIfDetached();
            UserRecordDao targetDao = daoSession.getUserRecordDao();
            // The DAO call sits outside the synchronized block, so concurrent first accesses can
            // load twice; the later result is kept.
            UserRecord userRecordNew = targetDao.load(__key);
            synchronized (this) {
                userRecord = userRecordNew;
                userRecord__resolvedKey = __key;
            }
        }
        return userRecord;
    }

    public void setUserRecord(UserRecord userRecord) {
        // userId is a primitive long, so the relation cannot be cleared by passing null.
        if (userRecord == null) {
            throw new DaoException("To-one property 'userId' has not-null constraint; cannot set to-one to null");
        }
        // The user, the foreign key and the resolved key are updated under one lock so a reader
        // never sees them out of step.
        synchronized (this) {
            this.userRecord = userRecord;
            // The user's id is unboxed into the primitive userId; a user with a null id throws
            // NullPointerException here.
            userId = userRecord.getId();
            userRecord__resolvedKey = userId;
        }
    }

    private UserRecord userRecord;

    private transient Long userRecord__resolvedKey;

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Deleting requires an attached record; a detached one throws DaoException before the DAO
        // is reached.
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
        // Reloads the fields from the database row for this record's id, overwriting local
        // changes.
        __throwIfDetached();
        myDao.refresh(this);
    }
}
