/*
 * Maps UserRecord objects to and from the USER_RECORD table for greenDAO's AbstractDao. bindValues
 * writes an entity into a prepared statement by position, readEntity rebuilds an entity from a
 * cursor row that starts at a given offset, and updateKeyAfterInsert copies the new row id back
 * into the entity. Profile goes through one ProfileConverter as text, booleans are stored as 1 or
 * 0, and dates as epoch milliseconds. The write side and the read side must agree on every
 * position and encoding, and the table must exist before any of these statements run.
 */
package com.cybenia.ash.init.tracking.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cybenia.ash.init.domain.user.Profile;
import com.cybenia.ash.init.tracking.db.ProfileConverter;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_RECORD".
 */
public class UserRecordDao extends AbstractDao<UserRecord, Long> {

    /**
     * The same name is also written literally in the create and drop SQL, so renaming the table
     * means changing all three.
     */
    public static final String TABLENAME = "USER_RECORD";

    /**
     * Properties of entity UserRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0..8 are cursor column offsets and, plus one, statement bind indexes.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The Property arguments are the ordinal, the Java type, the field name, the primary key
         * flag and the column name.
         */
        public final static Property Login = new Property(1, String.class, "login", false, "LOGIN");
        public final static Property Password = new Property(2, String.class, "password", false, "PASSWORD");
        public final static Property Token = new Property(3, String.class, "token", false, "TOKEN");
        /**
         * Stored as a JSON string through profileConverter.
         */
        public final static Property Profile = new Property(4, String.class, "profile", false, "PROFILE");
        /**
         * Both flags are INTEGER NOT NULL columns; readEntity treats any non-zero value as true.
         */
        public final static Property Active = new Property(5, boolean.class, "active", false, "ACTIVE");
        public final static Property InitialDataLoaded = new Property(6, boolean.class, "initialDataLoaded", false, "INITIAL_DATA_LOADED");
        /**
         * Dates are stored as epoch milliseconds.
         */
        public final static Property AssignedTripsLoadedTime = new Property(7, Date.class, "assignedTripsLoadedTime", false, "ASSIGNED_TRIPS_LOADED_TIME");
        public final static Property AcceptedTripsLoadedTime = new Property(8, Date.class, "acceptedTripsLoadedTime", false, "ACCEPTED_TRIPS_LOADED_TIME");
    }

    /**
     * One converter serves both directions, so a profile written with convertToDatabaseValue must
     * read back through convertToEntityProperty.
     */
    private final ProfileConverter profileConverter = new ProfileConverter();

    public UserRecordDao(DaoConfig config) {
        super(config);
    }

    public UserRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "USER_RECORD"
        // (...), so it can run on a database that already has the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LOGIN\" TEXT," + // 1: login
                "\"PASSWORD\" TEXT," + // 2: password
                "\"TOKEN\" TEXT," + // 3: token
                "\"PROFILE\" TEXT," + // 4: profile
                "\"ACTIVE\" INTEGER NOT NULL ," + // 5: active
                "\"INITIAL_DATA_LOADED\" INTEGER NOT NULL ," + // 6: initialDataLoaded
                "\"ASSIGNED_TRIPS_LOADED_TIME\" INTEGER," + // 7: assignedTripsLoadedTime
                "\"ACCEPTED_TRIPS_LOADED_TIME\" INTEGER);"); // 8: acceptedTripsLoadedTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite fail the
        // statement.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserRecord entity) {
        // Statements are reused, and a null field skips its bind; without this clear, that slot
        // would keep the previous entity's value instead of being SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, so on insert SQLite assigns the next rowid to the
        // INTEGER PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String login = entity.getLogin();
        if (login != null) {
            stmt.bindString(2, login);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }

        Profile profile = entity.getProfile();
        // A null profile leaves PROFILE as SQL NULL instead of converting null, and readEntity
        // turns that NULL back into null without calling the converter.
        if (profile != null) {
            stmt.bindString(5, profileConverter.convertToDatabaseValue(profile));
        }
        // The flags are always bound because their columns are NOT NULL; true is written as 1 and
        // false as 0.
        stmt.bindLong(6, entity.getActive() ? 1L: 0L);
        stmt.bindLong(7, entity.getInitialDataLoaded() ? 1L: 0L);

        Date assignedTripsLoadedTime = entity.getAssignedTripsLoadedTime();
        if (assignedTripsLoadedTime != null) {
            // Example: a Date 1.5 seconds after the epoch is stored as 1500, and readEntity
            // rebuilds it as new Date(1500).
            stmt.bindLong(8, assignedTripsLoadedTime.getTime());
        }

        Date acceptedTripsLoadedTime = entity.getAcceptedTripsLoadedTime();
        if (acceptedTripsLoadedTime != null) {
            stmt.bindLong(9, acceptedTripsLoadedTime.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserRecord entity) {
        // Same binding as the DatabaseStatement overload above.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String login = entity.getLogin();
        if (login != null) {
            stmt.bindString(2, login);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }

        Profile profile = entity.getProfile();
        if (profile != null) {
            stmt.bindString(5, profileConverter.convertToDatabaseValue(profile));
        }
        stmt.bindLong(6, entity.getActive() ? 1L: 0L);
        stmt.bindLong(7, entity.getInitialDataLoaded() ? 1L: 0L);

        Date assignedTripsLoadedTime = entity.getAssignedTripsLoadedTime();
        if (assignedTripsLoadedTime != null) {
            stmt.bindLong(8, assignedTripsLoadedTime.getTime());
        }

        Date acceptedTripsLoadedTime = entity.getAcceptedTripsLoadedTime();
        if (acceptedTripsLoadedTime != null) {
            stmt.bindLong(9, acceptedTripsLoadedTime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset shifts every column index, so this row's fields start at offset instead of at
        // column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public UserRecord readEntity(Cursor cursor, int offset) {
        // Argument order must match the UserRecord constructor.
        UserRecord entity = new UserRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // login
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // password
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // token
            cursor.isNull(offset + 4) ? null : profileConverter.convertToEntityProperty(cursor.getString(offset + 4)), // profile
            cursor.getShort(offset + 5) != 0, // active
            cursor.getShort(offset + 6) != 0, // initialDataLoaded
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)), // assignedTripsLoadedTime
            cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)) // acceptedTripsLoadedTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserRecord entity, int offset) {
        // Fills an existing entity in place, reading each column the same way as the constructor
        // variant above; every field is overwritten, and a NULL column sets that field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLogin(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProfile(cursor.isNull(offset + 4) ? null : profileConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        // A stored 1 gives true and a stored 0 gives false.
        entity.setActive(cursor.getShort(offset + 5) != 0);
        entity.setInitialDataLoaded(cursor.getShort(offset + 6) != 0);
        entity.setAssignedTripsLoadedTime(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        entity.setAcceptedTripsLoadedTime(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserRecord entity, long rowId) {
        // rowId is the SQLite rowid of the new row, which is the same as _id because that column
        // is INTEGER PRIMARY KEY; writing it back gives the entity the key that later updates and
        // deletes use.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(UserRecord entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserRecord entity) {
        // Unlike getKey, this dereferences entity, so the argument must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks UserRecord rows as updatable through the base class's update calls.
        return true;
    }

}
