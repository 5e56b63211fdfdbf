package com.cybenia.ash.init.domain.user;

import java.io.Serializable;

/**
 * The driver's credentials, server token and profile. It is stored as JSON by SettingsManager and
 * crosses the worker service boundary through Java serialization, so every field must stay
 * serializable.
 */
public class Session implements Serializable {

    /**
     * AUTHORIZED after a successful login; UNAUTHORIZED when the driver skipped it.
     */
    public enum Type {
        AUTHORIZED,
        UNAUTHORIZED
    }

    String login;
    String password;
    /**
     * The secure id from the login response, sent as wfrid with every request.
     */
    String token;
    Profile profile;
    Type type;

    public Session() {
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getLogin() {
        return login;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
