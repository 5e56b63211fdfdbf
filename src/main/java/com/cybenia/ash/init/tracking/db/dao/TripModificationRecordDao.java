/*
 * Maps TripModificationRecord entities to and from the TRIP_MODIFICATION_RECORD table for
 * greenDAO. Properties fixes each column's ordinal, and createTable lays the columns out in that
 * order. bindValues writes entity fields to bind indexes one above those ordinals, and readEntity
 * reads them back from cursor offsets. Two converters turn the type enum into an integer and the
 * update payload into a string on the way in, and back again on the way out. The _id column is an
 * INTEGER PRIMARY KEY that SQLite fills on insert, and updateKeyAfterInsert copies the new value
 * into the entity.
 */
package com.cybenia.ash.init.tracking.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cybenia.ash.init.tracking.db.TripModificationType;
import com.cybenia.ash.init.tracking.db.TripModificationTypeConverter;
import com.cybenia.ash.init.tracking.db.TripUpdateDataConverter;
import com.cybenia.ash.init.tracking.trips.TripUpdateData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TRIP_MODIFICATION_RECORD".
 */
public class TripModificationRecordDao extends AbstractDao<TripModificationRecord, Long> {

    /**
     * This name must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "TRIP_MODIFICATION_RECORD";

    /**
     * Properties of entity TripModificationRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0..10 follow the entity's full constructor; they are cursor column offsets and,
         * plus one, statement bind indexes.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * userId is a primitive long, so its column is NOT NULL and it is always bound; an unset
         * user id is stored as 0.
         */
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property TripId = new Property(2, String.class, "tripId", false, "TRIP_ID");
        /**
         * Stored as the type's numeric id through typeConverter; null is stored as SQL NULL.
         */
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        /**
         * timestamp is a primitive long like userId, so bindValues binds it without a null check.
         */
        public final static Property Timestamp = new Property(4, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property RejectReason = new Property(5, String.class, "rejectReason", false, "REJECT_REASON");
        /**
         * Stored as a JSON string through updateDataConverter.
         */
        public final static Property UpdateData = new Property(6, String.class, "updateData", false, "UPDATE_DATA");
        /**
         * These coordinates are boxed Doubles, unlike the primitive columns, so a missing
         * coordinate is stored as SQL NULL rather than 0.
         */
        public final static Property Latitude = new Property(7, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(8, Double.class, "longitude", false, "LONGITUDE");
        /**
         * Booleans are stored as INTEGER 1 or 0, and readEntity treats any non-zero value as true.
         */
        public final static Property SentToServer = new Property(9, boolean.class, "sentToServer", false, "SENT_TO_SERVER");
        public final static Property Sending = new Property(10, boolean.class, "sending", false, "SENDING");
    }

    /**
     * Each DAO instance owns its own converters, which bindValues and both readEntity methods use.
     */
    private final TripModificationTypeConverter typeConverter = new TripModificationTypeConverter();
    private final TripUpdateDataConverter updateDataConverter = new TripUpdateDataConverter();

    /**
     * Stays null when the one-argument constructor is used; attached entities then cannot
     * resolve their user.
     */
    private DaoSession daoSession;

    public TripModificationRecordDao(DaoConfig config) {
        super(config);
    }

    public TripModificationRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"TRIP_MODIFICATION_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"TRIP_ID\" TEXT," + // 2: tripId
                "\"TYPE\" INTEGER," + // 3: type
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 4: timestamp
                "\"REJECT_REASON\" TEXT," + // 5: rejectReason
                "\"UPDATE_DATA\" TEXT," + // 6: updateData
                "\"LATITUDE\" REAL," + // 7: latitude
                "\"LONGITUDE\" REAL," + // 8: longitude
                "\"SENT_TO_SERVER\" INTEGER NOT NULL ," + // 9: sentToServer
                "\"SENDING\" INTEGER NOT NULL );"); // 10: sending
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRIP_MODIFICATION_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TripModificationRecord entity) {
        // Clearing comes first because nullable fields below are left unbound when null. Without
        // this step, a reused statement would keep the previous entity's value in those slots
        // instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the next rowid, and
        // updateKeyAfterInsert then copies that rowid back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());

        String tripId = entity.getTripId();
        if (tripId != null) {
            stmt.bindString(3, tripId);
        }

        // When the type is non-null, the converter's integer is bound, and readEntity reads that
        // column back with getInt.
        TripModificationType type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, typeConverter.convertToDatabaseValue(type));
        }
        stmt.bindLong(5, entity.getTimestamp());

        String rejectReason = entity.getRejectReason();
        if (rejectReason != null) {
            stmt.bindString(6, rejectReason);
        }

        TripUpdateData updateData = entity.getUpdateData();
        if (updateData != null) {
            // The update data is converted on every bind, so each insert or update rewrites the
            // whole payload.
            stmt.bindString(7, updateDataConverter.convertToDatabaseValue(updateData));
        }

        // Latitude and longitude are bound separately, so one can be stored while the other stays
        // NULL.
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(8, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(9, longitude);
        }
        // true binds 1 and false binds 0; both columns are NOT NULL, so they are always bound.
        stmt.bindLong(10, entity.getSentToServer() ? 1L: 0L);
        stmt.bindLong(11, entity.getSending() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TripModificationRecord entity) {
        // Same binding as the DatabaseStatement overload above.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());

        String tripId = entity.getTripId();
        if (tripId != null) {
            stmt.bindString(3, tripId);
        }

        TripModificationType type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, typeConverter.convertToDatabaseValue(type));
        }
        stmt.bindLong(5, entity.getTimestamp());

        String rejectReason = entity.getRejectReason();
        if (rejectReason != null) {
            stmt.bindString(6, rejectReason);
        }

        TripUpdateData updateData = entity.getUpdateData();
        if (updateData != null) {
            stmt.bindString(7, updateDataConverter.convertToDatabaseValue(updateData));
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(8, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(9, longitude);
        }
        stmt.bindLong(10, entity.getSentToServer() ? 1L: 0L);
        stmt.bindLong(11, entity.getSending() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(TripModificationRecord entity) {
        // greenDAO calls this for entities it attaches, and the session handed over is whichever
        // one the constructor received.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at ordinal 0, so it is read at offset itself, and a NULL _id gives a null
        // key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TripModificationRecord readEntity(Cursor cursor, int offset) {
        // Argument order must match the TripModificationRecord constructor.
        TripModificationRecord entity = new TripModificationRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tripId
            cursor.isNull(offset + 3) ? null : typeConverter.convertToEntityProperty(cursor.getInt(offset + 3)), // type
            cursor.getLong(offset + 4), // timestamp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // rejectReason
            cursor.isNull(offset + 6) ? null : updateDataConverter.convertToEntityProperty(cursor.getString(offset + 6)), // updateData
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // latitude
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // longitude
            cursor.getShort(offset + 9) != 0, // sentToServer
            cursor.getShort(offset + 10) != 0 // sending
        );
        // For a row holding (5, 2, 'T1', NULL, 1000, NULL, NULL, NULL, NULL, 1, 0), the result has
        // id 5, userId 2, type null, sentToServer true and sending false. A non-zero offset shifts
        // every column index when these columns do not start at 0 in the cursor.
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TripModificationRecord entity, int offset) {
        // Refills an existing entity in place, column by column, overwriting every field, so a
        // NULL column resets the matching field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setTripId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // The isNull check keeps a missing type as null, instead of passing whatever getInt
        // returns for NULL into the converter.
        entity.setType(cursor.isNull(offset + 3) ? null : typeConverter.convertToEntityProperty(cursor.getInt(offset + 3)));
        entity.setTimestamp(cursor.getLong(offset + 4));
        entity.setRejectReason(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdateData(cursor.isNull(offset + 6) ? null : updateDataConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setLatitude(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setLongitude(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setSentToServer(cursor.getShort(offset + 9) != 0);
        entity.setSending(cursor.getShort(offset + 10) != 0);
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TripModificationRecord entity, long rowId) {
        // rowId is the SQLite rowid of the inserted row, which equals _id for an INTEGER PRIMARY
        // KEY column. So if the insert gets rowid 42, the entity's id becomes 42, and later
        // updates can find the row by that key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(TripModificationRecord entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TripModificationRecord entity) {
        // An entity has a key only once its id is set, for example by updateKeyAfterInsert after
        // an insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Rows have a real primary key, so updates by _id are possible.
        return true;
    }

}
