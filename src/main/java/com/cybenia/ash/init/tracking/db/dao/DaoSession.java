/*
 * Builds one DAO per entity type for a single database, each from its own copy of the matching
 * config in daoConfigMap with an identity scope of the requested type, and registers each DAO
 * under its entity class. Entities attached to the session reach their DAOs through the getters,
 * and clear() empties every identity scope.
 */
package com.cybenia.ash.init.tracking.db.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

@SuppressWarnings("WeakerAccess")
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userRecordDaoConfig;
    private final DaoConfig eventRecordDaoConfig;
    private final DaoConfig assignedTripRecordDaoConfig;
    private final DaoConfig acceptedTripRecordDaoConfig;
    private final DaoConfig mTripModificationRecordDaoConfig;

    private final UserRecordDao userRecordDao;
    private final EventRecordDao eventRecordDao;
    private final AssignedTripRecordDao assignedTripRecordDao;
    private final AcceptedTripRecordDao acceptedTripRecordDao;
    private final TripModificationRecordDao tripModificationRecordDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Each config is cloned and then given an identity scope before any DAO is built. A
        // missing map entry makes get return null, so clone throws NullPointerException.
        userRecordDaoConfig = daoConfigMap.get(UserRecordDao.class).clone();
        userRecordDaoConfig.initIdentityScope(type);

        eventRecordDaoConfig = daoConfigMap.get(EventRecordDao.class).clone();
        eventRecordDaoConfig.initIdentityScope(type);

        assignedTripRecordDaoConfig = daoConfigMap.get(AssignedTripRecordDao.class).clone();
        assignedTripRecordDaoConfig.initIdentityScope(type);

        acceptedTripRecordDaoConfig = daoConfigMap.get(AcceptedTripRecordDao.class).clone();
        acceptedTripRecordDaoConfig.initIdentityScope(type);

        mTripModificationRecordDaoConfig = daoConfigMap.get(TripModificationRecordDao.class).clone();
        mTripModificationRecordDaoConfig.initIdentityScope(type);

        // Each DAO receives this session, so entities it loads can reach sibling DAOs; for
        // example, a record's getUserRecord loads through getUserRecordDao.
        userRecordDao = new UserRecordDao(userRecordDaoConfig, this);
        eventRecordDao = new EventRecordDao(eventRecordDaoConfig, this);
        assignedTripRecordDao = new AssignedTripRecordDao(assignedTripRecordDaoConfig, this);
        acceptedTripRecordDao = new AcceptedTripRecordDao(acceptedTripRecordDaoConfig, this);
        tripModificationRecordDao = new TripModificationRecordDao(mTripModificationRecordDaoConfig, this);

        // Maps each entity class to its DAO so generic session calls given an entity object can
        // find the DAO by that object's class.
        registerDao(UserRecord.class, userRecordDao);
        registerDao(EventRecord.class, eventRecordDao);
        registerDao(AssignedTripRecord.class, assignedTripRecordDao);
        registerDao(AcceptedTripRecord.class, acceptedTripRecordDao);
        registerDao(TripModificationRecord.class, tripModificationRecordDao);
    }

    /**
     * Drops cached instances from every scope, so later loads build fresh entity objects from the
     * database rather than returning earlier ones.
     */
    public void clear() {
        userRecordDaoConfig.clearIdentityScope();
        eventRecordDaoConfig.clearIdentityScope();
        assignedTripRecordDaoConfig.clearIdentityScope();
        acceptedTripRecordDaoConfig.clearIdentityScope();
        mTripModificationRecordDaoConfig.clearIdentityScope();
    }

    /**
     * Used by each record's getUserRecord to lazily load the owning user by userId.
     */
    public UserRecordDao getUserRecordDao() {
        return userRecordDao;
    }

    public EventRecordDao getEventRecordDao() {
        return eventRecordDao;
    }

    public AssignedTripRecordDao getAssignedTripRecordDao() {
        return assignedTripRecordDao;
    }

    /**
     * AcceptedTripRecord.__setDaoSession stores this DAO as myDao for its delete, update and
     * refresh calls.
     */
    public AcceptedTripRecordDao getAcceptedTripRecordDao() {
        return acceptedTripRecordDao;
    }

    public TripModificationRecordDao getTripModificationRecordDao() {
        return tripModificationRecordDao;
    }
}
