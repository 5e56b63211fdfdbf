/*
 * Contract for an access token that can report whether it has expired.
 */
package com.cybenia.ash.toolset.api.auth;

public interface AuthToken {
    boolean isExpired();

    String getToken();
}
