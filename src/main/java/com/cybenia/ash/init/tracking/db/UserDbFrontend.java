/*
 * Tracks which stored user is currently logged in, with at most one UserRecord flagged active.
 * Logging in reuses the record that matches the session's login, or creates one, and marks it
 * active inside a transaction. Logging out clears the flag by id. Because records are reused per
 * login, data loaded by record id, such as the prefs in UserPrefsDbFrontend, survives a logout and
 * a later login.
 */
package com.cybenia.ash.init.tracking.db;

import android.support.annotation.Nullable;
import android.util.Log;

import com.cybenia.ash.init.domain.user.Session;
import com.cybenia.ash.init.tracking.db.dao.DaoSession;
import com.cybenia.ash.init.tracking.db.dao.UserRecord;
import com.cybenia.ash.init.tracking.db.dao.UserRecordDao;

public class UserDbFrontend {

    public static final String TAG = "UserDbFrontend";

    private final UserRecordDao userRecordDao;

    public UserDbFrontend(DaoSession daoSession) {
        this.userRecordDao = daoSession.getUserRecordDao();
    }

    @Nullable
    public UserRecord getActiveUser() {
        return userRecordDao.queryBuilder().where(UserRecordDao.Properties.Active.eq(true)).unique();
    }

    @Nullable
    public UserRecord getUserByLogin(String login) {
        return userRecordDao.queryBuilder().where(UserRecordDao.Properties.Login.eq(login)).unique();
    }

    /**
     * Calling this while any user is still active throws, so the previous user must be marked
     * inactive first. The active check and the save run in the same transaction.
     */
    public UserRecord saveSessionAsActiveUser(Session session) {
        return userRecordDao.getSession().callInTxNoException(() -> {
            if (getActiveUser() != null) {
                throw new IllegalStateException("Can't have multiple active sessions");
            }

            UserRecord userRecord = getUserByLogin(session.getLogin());
            if (userRecord != null) {
                Log.d(TAG, "saveSessionAsActiveUser: reusing UserRecord " + userRecord.getId());
            } else {
                Log.d(TAG, "saveSessionAsActiveUser: creating new UserRecord");
                userRecord = new UserRecord();
            }
            userRecord.setActive(true);
            UserConverter.fillUserBySession(session, userRecord);
            userRecordDao.save(userRecord);
            return userRecord;
        });
    }

    /**
     * Throws if no record has this id. Marking a user who is already inactive just saves the
     * record again.
     */
    public void markUserAsInactive(long userId) {
        userRecordDao.getSession().runInTx(() -> {
            UserRecord record = userRecordDao.load(userId);
            if (record == null) {
                throw new RuntimeException("No UserRecord found for id " + userId);
            }
            record.setActive(false);
            userRecordDao.save(record);
        });
    }
}
