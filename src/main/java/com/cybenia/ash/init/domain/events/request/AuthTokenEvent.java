/*
 * Abstract request whose subclasses supply both a token and their request id.
 */
package com.cybenia.ash.init.domain.events.request;

public abstract class AuthTokenEvent extends RequestEvent {
  public abstract String getToken();
}
