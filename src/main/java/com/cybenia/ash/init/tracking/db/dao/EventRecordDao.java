/*
 * Maps EventRecord objects to and from the EVENT_RECORD SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, the two bindValues overloads write an
 * entity's fields into statement parameters 1–15, and the readEntity methods read them back from
 * cursor columns offset+0 to offset+14. The column order in Properties, the CREATE TABLE text, the
 * bind indices and the cursor offsets must all agree, so adding or reordering a column means
 * changing all four. The deep-load methods LEFT JOIN USER_RECORD onto each row so the returned
 * entity carries its UserRecord without a second query; they read the DaoSession given to the
 * two-argument constructor.
 */
package com.cybenia.ash.init.tracking.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cybenia.ash.init.tracking.ProviderStatus;
import com.cybenia.ash.init.tracking.db.EventTypeConverter;
import com.cybenia.ash.init.tracking.db.ProviderStatusConverter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "EVENT_RECORD".
 */
public class EventRecordDao extends AbstractDao<EventRecord, Long> {

    /**
     * Must match the quoted table name written out in createTable, dropTable and the deep SELECT.
     */
    public static final String TABLENAME = "EVENT_RECORD";

    /**
     * Properties of entity EventRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor column index relative to offset and one less than the
         * statement bind index; Id is the only primary-key property, read from offset+0 and bound
         * at 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * userId, eventType and timestamp use primitive types to match their NOT NULL columns and
         * unconditional binds and reads; the other properties are boxed so null round-trips as SQL
         * NULL.
         */
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        /**
         * Declared as int because the column holds the number produced by eventTypeConverter, not
         * the entity's own value.
         */
        public final static Property EventType = new Property(2, int.class, "eventType", false, "EVENT_TYPE");
        public final static Property Timestamp = new Property(3, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Provider = new Property(4, String.class, "provider", false, "PROVIDER");
        public final static Property ProviderStatus = new Property(5, Integer.class, "providerStatus", false, "PROVIDER_STATUS");
        /**
         * Stored as INTEGER 1 or 0, or NULL when the entity's Boolean is null.
         */
        public final static Property SentToServer = new Property(6, Boolean.class, "sentToServer", false, "SENT_TO_SERVER");
        public final static Property LocationProvider = new Property(7, String.class, "locationProvider", false, "LOCATION_PROVIDER");
        public final static Property LocationLatitude = new Property(8, Double.class, "locationLatitude", false, "LOCATION_LATITUDE");
        public final static Property LocationLongitude = new Property(9, Double.class, "locationLongitude", false, "LOCATION_LONGITUDE");
        public final static Property LocationTimestamp = new Property(10, Long.class, "locationTimestamp", false, "LOCATION_TIMESTAMP");
        public final static Property LocationAltitude = new Property(11, Double.class, "locationAltitude", false, "LOCATION_ALTITUDE");
        /**
         * Speed, bearing and accuracy sit in REAL columns but are read back with getFloat, so only
         * float precision survives a round trip.
         */
        public final static Property LocationSpeed = new Property(12, Float.class, "locationSpeed", false, "LOCATION_SPEED");
        public final static Property LocationBearing = new Property(13, Float.class, "locationBearing", false, "LOCATION_BEARING");
        public final static Property LocationAccuracy = new Property(14, Float.class, "locationAccuracy", false, "LOCATION_ACCURACY");
    }

    /**
     * One converter instance per DAO, shared by both bindValues overloads and both readEntity
     * methods.
     */
    private final EventTypeConverter eventTypeConverter = new EventTypeConverter();
    private final ProviderStatusConverter providerStatusConverter = new ProviderStatusConverter();

    /**
     * Stays null when the one-argument constructor is used; attachEntity, getSelectDeep and
     * loadCurrentDeep all read it.
     */
    private DaoSession daoSession;

    /**
     * Deep SELECT prefix, built on the first getSelectDeep call and reused afterwards.
     */
    private String selectDeep;

    /**
     * With no session, attachEntity hands entities a null session and the deep methods have no
     * UserRecordDao to join with.
     */
    public EventRecordDao(DaoConfig config) {
        super(config);
    }

    public EventRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY aliases SQLite's rowid, so an insert with NULL id gets an id
        // assigned, which updateKeyAfterInsert copies back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"EVENT_TYPE\" INTEGER NOT NULL ," + // 2: eventType
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 3: timestamp
                "\"PROVIDER\" TEXT," + // 4: provider
                "\"PROVIDER_STATUS\" INTEGER," + // 5: providerStatus
                "\"SENT_TO_SERVER\" INTEGER," + // 6: sentToServer
                "\"LOCATION_PROVIDER\" TEXT," + // 7: locationProvider
                "\"LOCATION_LATITUDE\" REAL," + // 8: locationLatitude
                "\"LOCATION_LONGITUDE\" REAL," + // 9: locationLongitude
                "\"LOCATION_TIMESTAMP\" INTEGER," + // 10: locationTimestamp
                "\"LOCATION_ALTITUDE\" REAL," + // 11: locationAltitude
                "\"LOCATION_SPEED\" REAL," + // 12: locationSpeed
                "\"LOCATION_BEARING\" REAL," + // 13: locationBearing
                "\"LOCATION_ACCURACY\" REAL);"); // 14: locationAccuracy
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * Writes the entity into an insert or update statement, one parameter per column at index
     * ordinal + 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, EventRecord entity) {
        // Nullable fields are bound only when non-null, so clearing first resets every parameter
        // to NULL and a reused statement cannot keep a previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        // eventType's column is NOT NULL, so it is converted and bound without a null check.
        stmt.bindLong(3, eventTypeConverter.convertToDatabaseValue(entity.getEventType()));
        stmt.bindLong(4, entity.getTimestamp());

        String provider = entity.getProvider();
        if (provider != null) {
            stmt.bindString(5, provider);
        }

        ProviderStatus providerStatus = entity.getProviderStatus();
        if (providerStatus != null) {
            stmt.bindLong(6, providerStatusConverter.convertToDatabaseValue(providerStatus));
        }

        Boolean sentToServer = entity.getSentToServer();
        if (sentToServer != null) {
            // true is stored as 1 and false as 0; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(7, sentToServer ? 1L: 0L);
        }
 
        String locationProvider = entity.getLocationProvider();
        if (locationProvider != null) {
            stmt.bindString(8, locationProvider);
        }
 
        Double locationLatitude = entity.getLocationLatitude();
        if (locationLatitude != null) {
            stmt.bindDouble(9, locationLatitude);
        }
 
        Double locationLongitude = entity.getLocationLongitude();
        if (locationLongitude != null) {
            stmt.bindDouble(10, locationLongitude);
        }
 
        Long locationTimestamp = entity.getLocationTimestamp();
        if (locationTimestamp != null) {
            stmt.bindLong(11, locationTimestamp);
        }
 
        Double locationAltitude = entity.getLocationAltitude();
        if (locationAltitude != null) {
            stmt.bindDouble(12, locationAltitude);
        }
 
        Float locationSpeed = entity.getLocationSpeed();
        if (locationSpeed != null) {
            // The Float is widened to double for the REAL column; readEntity narrows it back with
            // getFloat.
            stmt.bindDouble(13, locationSpeed);
        }
 
        Float locationBearing = entity.getLocationBearing();
        if (locationBearing != null) {
            stmt.bindDouble(14, locationBearing);
        }
 
        Float locationAccuracy = entity.getLocationAccuracy();
        if (locationAccuracy != null) {
            stmt.bindDouble(15, locationAccuracy);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; the two
     * bodies must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EventRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, eventTypeConverter.convertToDatabaseValue(entity.getEventType()));
        stmt.bindLong(4, entity.getTimestamp());

        String provider = entity.getProvider();
        if (provider != null) {
            stmt.bindString(5, provider);
        }

        ProviderStatus providerStatus = entity.getProviderStatus();
        if (providerStatus != null) {
            stmt.bindLong(6, providerStatusConverter.convertToDatabaseValue(providerStatus));
        }

        Boolean sentToServer = entity.getSentToServer();
        if (sentToServer != null) {
            stmt.bindLong(7, sentToServer ? 1L: 0L);
        }
 
        String locationProvider = entity.getLocationProvider();
        if (locationProvider != null) {
            stmt.bindString(8, locationProvider);
        }
 
        Double locationLatitude = entity.getLocationLatitude();
        if (locationLatitude != null) {
            stmt.bindDouble(9, locationLatitude);
        }
 
        Double locationLongitude = entity.getLocationLongitude();
        if (locationLongitude != null) {
            stmt.bindDouble(10, locationLongitude);
        }
 
        Long locationTimestamp = entity.getLocationTimestamp();
        if (locationTimestamp != null) {
            stmt.bindLong(11, locationTimestamp);
        }
 
        Double locationAltitude = entity.getLocationAltitude();
        if (locationAltitude != null) {
            stmt.bindDouble(12, locationAltitude);
        }
 
        Float locationSpeed = entity.getLocationSpeed();
        if (locationSpeed != null) {
            stmt.bindDouble(13, locationSpeed);
        }
 
        Float locationBearing = entity.getLocationBearing();
        if (locationBearing != null) {
            stmt.bindDouble(14, locationBearing);
        }
 
        Float locationAccuracy = entity.getLocationAccuracy();
        if (locationAccuracy != null) {
            stmt.bindDouble(15, locationAccuracy);
        }
    }

    @Override
    protected final void attachEntity(EventRecord entity) {
        // The base class registers the entity first, then the entity receives the session its
        // relation getter and active-entity methods use.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this DAO's block; a NULL _id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public EventRecord readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset..offset+14 in Properties order; a nonzero offset
        // lets the same row carry other tables' columns, and the three NOT NULL columns are read
        // without isNull checks.
        EventRecord entity = new EventRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            eventTypeConverter.convertToEntityProperty(cursor.getInt(offset + 2)), // eventType
            cursor.getLong(offset + 3), // timestamp
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // provider
            cursor.isNull(offset + 5) ? null : providerStatusConverter.convertToEntityProperty(cursor.getInt(offset + 5)), // providerStatus
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // sentToServer
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // locationProvider
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // locationLatitude
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // locationLongitude
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // locationTimestamp
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // locationAltitude
            cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // locationSpeed
            cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // locationBearing
            cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14) // locationAccuracy
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EventRecord entity, int offset) {
        // Overwrites every field of an existing entity from the row, setting fields to null where
        // the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setEventType(eventTypeConverter.convertToEntityProperty(cursor.getInt(offset + 2)));
        entity.setTimestamp(cursor.getLong(offset + 3));
        entity.setProvider(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProviderStatus(cursor.isNull(offset + 5) ? null : providerStatusConverter.convertToEntityProperty(cursor.getInt(offset + 5)));
        entity.setSentToServer(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setLocationProvider(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocationLatitude(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setLocationLongitude(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setLocationTimestamp(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setLocationAltitude(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setLocationSpeed(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setLocationBearing(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setLocationAccuracy(cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EventRecord entity, long rowId) {
        // rowId is the id SQLite stored for the new row; writing it back gives the entity its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EventRecord entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(EventRecord entity) {
        // True once an id is set, either explicitly or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows entities of this table to be updated in place.
        return true;
    }
    
    /**
     * Produces "SELECT <T columns>,<T0 columns> FROM EVENT_RECORD T LEFT JOIN USER_RECORD T0 ON
     * T."USER_ID"=T0."_id" " ending in a space so a WHERE clause can follow directly; the LEFT
     * JOIN keeps events with no matching user, whose T0 columns come back NULL.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            // Separates the event columns from the user columns, so the user block starts at
            // column 15.
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserRecordDao().getAllColumns());
            builder.append(" FROM EVENT_RECORD T");
            builder.append(" LEFT JOIN USER_RECORD T0 ON T.\"USER_ID\"=T0.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected EventRecord loadCurrentDeep(Cursor cursor, boolean lock) {
        // The event occupies columns 0–14, so the UserRecord block begins at
        // getAllColumns().length, which is 15.
        EventRecord entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        UserRecord userRecord = loadCurrentOther(daoSession.getUserRecordDao(), cursor, offset);
         // loadCurrentOther yields null when the joined user row is absent, and the relation is
         // set only when a user was found.
         if(userRecord != null) {
            entity.setUserRecord(userRecord);
        }

        return entity;    
    }

    public EventRecord loadDeep(Long key) {
        // Deep loading by key requires a table with exactly one primary-key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the equality test on T's _id column with a single placeholder, filled by
        // key.toString().
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows gives null; more than one row throws IllegalStateException reporting the
            // row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load does not hold the identity-scope lock that
            // loadAllDeepFromCursor takes.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new EventRecord objects. */
    public List<EventRecord> loadAllDeepFromCursor(Cursor cursor) {
        // The list is presized to the row count; an empty cursor returns an empty list without
        // touching the identity scope.
        int count = cursor.getCount();
        List<EventRecord> list = new ArrayList<EventRecord>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope stays locked for the whole loop and reserves room for count
            // entries, which is why each row is then loaded with lock=false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<EventRecord> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Closes the cursor even when reading a row throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<EventRecord> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the prefix's trailing space, so it must begin with its
        // own keyword such as WHERE, refer to columns through the T or T0 aliases, and use ?
        // placeholders filled from selectionArg.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
