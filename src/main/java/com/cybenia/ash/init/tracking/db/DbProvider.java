/*
 * Opens the tracking database once per process and hands out one greenDAO session that the
 * database frontends share.
 */
package com.cybenia.ash.init.tracking.db;

import android.content.Context;

import com.cybenia.ash.init.tracking.db.dao.DaoMaster;
import com.cybenia.ash.init.tracking.db.dao.DaoSession;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DbProvider {
    private static final String DATABASE_NAME = "tracking.db";

    private static DbProvider instance;

    private DaoSession daoSession;

    public static synchronized DbProvider getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton never holds on to an Activity.
            instance = new DbProvider(context.getApplicationContext());
        }
        return instance;
    }

    private DbProvider(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DATABASE_NAME);
        Database db = helper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        // With IdentityScopeType.None each load builds fresh entity objects instead of reusing
        // cached ones, so fetching the same row twice yields two distinct instances.
        daoSession = daoMaster.newSession(IdentityScopeType.None);
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
