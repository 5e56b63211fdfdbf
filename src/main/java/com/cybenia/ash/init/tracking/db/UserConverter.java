/*
 * Copies login, password, token and profile between a Session and a UserRecord in either
 * direction, overwriting those fields on the second argument. All other record fields, such as the
 * id and the active flag, are left untouched.
 */
package com.cybenia.ash.init.tracking.db;

import com.cybenia.ash.init.domain.user.Session;
import com.cybenia.ash.init.tracking.db.dao.UserRecord;

public class UserConverter {

    private UserConverter() {
        throw new UnsupportedOperationException();
    }

    public static void fillUserBySession(Session session, UserRecord userRecord) {
        userRecord.setLogin(session.getLogin());
        userRecord.setPassword(session.getPassword());
        userRecord.setToken(session.getToken());
        userRecord.setProfile(session.getProfile());
    }

    public static void fillSessionByUser(UserRecord userRecord, Session session) {
        session.setLogin(userRecord.getLogin());
        session.setPassword(userRecord.getPassword());
        session.setToken(userRecord.getToken());
        session.setProfile(userRecord.getProfile());
    }

}
