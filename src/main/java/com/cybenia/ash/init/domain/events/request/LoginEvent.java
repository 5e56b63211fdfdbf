/*
 * Login request carrying a driver id and a password, identified by USER_LOGIN.
 */
package com.cybenia.ash.init.domain.events.request;

import android.support.annotation.NonNull;

import com.cybenia.ash.init.domain.events.EventsCodes;

public class LoginEvent extends RequestEvent {

    @NonNull
    private String driverId;
    @NonNull
    private String password;

    public LoginEvent(@NonNull String driverId, @NonNull String password) {
        // @NonNull is only a lint hint, so nulls are rejected at runtime with a
        // NullPointerException that names the argument; empty strings are still accepted.
        if (driverId == null) {
            throw new NullPointerException("driverId");
        }
        if (password == null) {
            throw new NullPointerException("password");
        }
        this.driverId = driverId;
        this.password = password;
    }

    @NonNull
    public String getDriverId() {
        return driverId;
    }

    @NonNull
    public String getPassword() {
        return password;
    }

    @Override
    public long getRequestId() {
        return EventsCodes.USER_LOGIN;
    }

}
