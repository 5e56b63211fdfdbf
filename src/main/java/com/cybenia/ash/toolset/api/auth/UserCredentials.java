/*
 * Exposes a user name and password as plain strings.
 */
package com.cybenia.ash.toolset.api.auth;

public interface UserCredentials {
    String getUsername();

    String getPassword();
}
