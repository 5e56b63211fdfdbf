package com.cybenia.ash.init.tracking.db.dao;

import com.cybenia.ash.init.domain.user.Profile;

import java.util.Date;

/**
 * Entity mapped to table "USER_RECORD": one row per login, holding the stored session of that
 * user and the state of its initial data load.
 */
public class UserRecord {

    /**
     * Null until the row is inserted; the child records keep this value as their userId.
     */
    private Long id;

    /** Login of the user; UserDbFrontend reuses the row of a known login, so there is one row per login. */
    private String login;
    private String password;
    private String token;

    /** Profile POJO, stored as JSON through ProfileConverter */
    private Profile profile;

    /** Whether this user has the current session; at most one row is active. */
    private boolean active;

    /** Whether the first download of assigned and accepted trips has completed */
    private boolean initialDataLoaded;

    /** Server time of the last assigned trips load */
    private Date assignedTripsLoadedTime;

    /** Server time of the last accepted trips load */
    private Date acceptedTripsLoadedTime;

    public UserRecord() {
    }

    public UserRecord(Long id, String login, String password, String token, Profile profile, boolean active,
            boolean initialDataLoaded, Date assignedTripsLoadedTime, Date acceptedTripsLoadedTime) {
        this.id = id;
        this.login = login;
        this.password = password;
        this.token = token;
        this.profile = profile;
        this.active = active;
        this.initialDataLoaded = initialDataLoaded;
        this.assignedTripsLoadedTime = assignedTripsLoadedTime;
        this.acceptedTripsLoadedTime = acceptedTripsLoadedTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean getInitialDataLoaded() {
        return initialDataLoaded;
    }

    public void setInitialDataLoaded(boolean initialDataLoaded) {
        this.initialDataLoaded = initialDataLoaded;
    }

    public Date getAssignedTripsLoadedTime() {
        return assignedTripsLoadedTime;
    }

    public void setAssignedTripsLoadedTime(Date assignedTripsLoadedTime) {
        this.assignedTripsLoadedTime = assignedTripsLoadedTime;
    }

    public Date getAcceptedTripsLoadedTime() {
        return acceptedTripsLoadedTime;
    }

    public void setAcceptedTripsLoadedTime(Date acceptedTripsLoadedTime) {
        this.acceptedTripsLoadedTime = acceptedTripsLoadedTime;
    }

}
