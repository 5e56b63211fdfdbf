/*
 * Request event with no data, identified only by the USER_LOGOUT code.
 */
package com.cybenia.ash.init.domain.events.request;

import com.cybenia.ash.init.domain.events.EventsCodes;

public class LogOutEvent extends RequestEvent {
  @Override
  public long getRequestId() {
    return EventsCodes.USER_LOGOUT;
  }

}
