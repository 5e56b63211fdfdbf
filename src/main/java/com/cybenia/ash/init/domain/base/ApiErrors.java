/*
 * Static helpers start an error builder for a failed HTTP reply, using the HTTP status as the code
 * and the status message as the debug description; callers then call build().
 */
package com.cybenia.ash.init.domain.base;

import com.cybenia.ash.toolset.data.result.error.Error;
import com.cybenia.ash.toolset.network.NetworkErrors;

import okhttp3.ResponseBody;

public class ApiErrors {

  public static Error.ErrorBuilder http(ResponseBody body, int status, String
    message) {
    return NetworkErrors.Domain.HTTP.error()
      .code(status)
      .debugDescription(message);
  }

  public class ApiError {
    String message;

    public String getMessage() {
      return message;
    }
  }

  /**
   * Same as http() but in the UNAUTHORIZED domain; ApiResponseCallback picks it for status 401.
   */
  public static Error.ErrorBuilder unauthorized(ResponseBody body, int status, String
    message) {
    return NetworkErrors.Domain.UNAUTHORIZED.error()
      .code(status)
      .debugDescription(message);
  }

}
