package com.cybenia.ash.init.tracking.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cybenia.ash.init.domain.trips.Trip;
import com.cybenia.ash.init.tracking.db.AssignedTripConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ASSIGNED_TRIP_RECORD".
 * <p>
 * The entity has no primary key, so rows cannot be loaded, updated or deleted by key; they are
 * queried and deleted by user id.
 */
public class AssignedTripRecordDao extends AbstractDao<AssignedTripRecord, Void> {

    public static final String TABLENAME = "ASSIGNED_TRIP_RECORD";

    /**
     * Properties of entity AssignedTripRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0..2 are cursor column offsets and, plus one, statement bind indexes.
         */
        public final static Property UserId = new Property(0, long.class, "userId", false, "USER_ID");
        public final static Property TripId = new Property(1, String.class, "tripId", false, "TRIP_ID");
        /**
         * Stored as a JSON string through tripConverter.
         */
        public final static Property Trip = new Property(2, String.class, "trip", false, "TRIP");
    }

    private final AssignedTripConverter tripConverter = new AssignedTripConverter();

    /**
     * Stays null when the one-argument constructor is used; attached entities then cannot
     * resolve their user.
     */
    private DaoSession daoSession;

    public AssignedTripRecordDao(DaoConfig config) {
        super(config);
    }

    public AssignedTripRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"ASSIGNED_TRIP_RECORD\" (" + //
                "\"USER_ID\" INTEGER NOT NULL ," + // 0: userId
                "\"TRIP_ID\" TEXT," + // 1: tripId
                "\"TRIP\" TEXT);"); // 2: trip
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ASSIGNED_TRIP_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AssignedTripRecord entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());

        String tripId = entity.getTripId();
        if (tripId != null) {
            stmt.bindString(2, tripId);
        }

        Trip trip = entity.getTrip();
        if (trip != null) {
            stmt.bindString(3, tripConverter.convertToDatabaseValue(trip));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AssignedTripRecord entity) {
        // Same binding as the DatabaseStatement overload above.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());

        String tripId = entity.getTripId();
        if (tripId != null) {
            stmt.bindString(2, tripId);
        }

        Trip trip = entity.getTrip();
        if (trip != null) {
            stmt.bindString(3, tripConverter.convertToDatabaseValue(trip));
        }
    }

    @Override
    protected final void attachEntity(AssignedTripRecord entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public AssignedTripRecord readEntity(Cursor cursor, int offset) {
        // Argument order must match the AssignedTripRecord constructor.
        AssignedTripRecord entity = new AssignedTripRecord( //
            cursor.getLong(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tripId
            cursor.isNull(offset + 2) ? null : tripConverter.convertToEntityProperty(cursor.getString(offset + 2)) // trip
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AssignedTripRecord entity, int offset) {
        entity.setUserId(cursor.getLong(offset + 0));
        entity.setTripId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTrip(cursor.isNull(offset + 2) ? null : tripConverter.convertToEntityProperty(cursor.getString(offset + 2)));
    }

    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(AssignedTripRecord entity, long rowId) {
        // No primary key to fill in.
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(AssignedTripRecord entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AssignedTripRecord entity) {
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
