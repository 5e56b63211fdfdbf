/*
 * Turns a Retrofit Response into a Result that holds either an Error or the value a subclass
 * builds in onSuccess. produce() reads an ApiResponse from the body, or from the Gson-parsed error
 * body on a non-2xx status, and checks its error fields before it looks at the HTTP status.
 */
package com.cybenia.ash.init.domain.base;

import android.text.TextUtils;
import android.util.Log;

import com.cybenia.ash.init.domain.local.GsonUtils;
import com.cybenia.ash.toolset.data.result.Result;
import com.cybenia.ash.toolset.data.result.error.Error;
import com.cybenia.ash.toolset.network.NetworkErrors;
import com.cybenia.ash.toolset.utils.Lambda;
import com.cybenia.utils.Logger;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import retrofit2.Response;

/**
 * Builds a <code>Result</code> from a server <code>Response</code>.
 * onSuccess() is called for a successful <code>Response</code> with a body and no error fields.
 */
public abstract class ApiResponseCallback<T extends ApiResponse> implements Lambda.FactoryCode1<Result<T>,
  Response<T>> {

  @Override
  public Result<T> produce(Response<T> serverResponse) {
    T response = null;
    if (serverResponse.isSuccessful()) {
      response = serverResponse.body();
    } else {
      try {
        Log.e(ApiResponseCallback.class.getSimpleName(), "Produce JSON");
        // Error bodies are parsed as the base ApiResponse because only its error fields are read;
        // if reading or parsing fails, response stays null and the status branch below reports the
        // error.
        Type type = new TypeToken<ApiResponse>() {
        }.getType();
        response = GsonUtils.getGson().fromJson(serverResponse.errorBody().string(), type);
      } catch (Exception e) {
        // if we can't extract error body, we have already responce.error.
        Log.e(ApiResponseCallback.class.getSimpleName(), "Can't get errorMessage body", e);
      }
    }
    // Error fields in the body win over the status: a 500 whose body has errorCode 7 gives a
    // GENERIC error with code 7.
    Result result = checkResponseError(response, serverResponse);
    if (result == null) {
      if (!serverResponse.isSuccessful()) {
        // Status 401 maps to the UNAUTHORIZED domain; any other failing status, such as 503, maps
        // to HTTP with that status as the code.
        if (serverResponse.code() == NetworkErrors.HttpCodes._401_UNAUTHORIZED) {
          result = new Result(ApiErrors.unauthorized(serverResponse.errorBody(), serverResponse.code(),
            serverResponse.message()).build());
        } else {
          result = new Result<>(ApiErrors.http(serverResponse.errorBody(), serverResponse.code(),
            serverResponse.message()).build());
        }
      } else {
        if (response == null) {
          // A 2xx reply with no body, such as a 204, becomes a protocol error with code 0 instead
          // of reaching onSuccess.
          Error error = NetworkErrors.protocol(0).build();
          result = new Result<>(error);
        } else {
          result = new Result<>(onSuccess(response));
        }
      }
    }
    return result;
  }

  public abstract T onSuccess(ApiResponse response);


  // Error fields may be set even when the HTTP status is successful.
  private Result checkResponseError(ApiResponse response, Response<T> serverResponse) {
    Result result = null;
    if ((response != null) && ((response.getErrorCode() != 0) || response.getErrordesc() !=
      null || response.getErrorMessage() != null || response.getErrorValue() != null)) {
      Error.ErrorBuilder error;
      // The domain still follows a 401 status, but the code comes from the body, so it is 0 when
      // only text fields are set.
      error = Error.builder()
        .errorDomain(serverResponse.code() == NetworkErrors.HttpCodes._401_UNAUTHORIZED ?
          NetworkErrors.Domain.UNAUTHORIZED : NetworkErrors.Domain.GENERIC)
        .code(response.getErrorCode());
      Logger.i(this, "ERV: " + response.getErrorValue());
      // Only one text becomes the description, chosen in the order errorValue, errordesc, then
      // errorMessage prefixed by errorName, e.g. "Auth: bad token"; if none is set the error has
      // no description.
      if (response.getErrorValue() != null) {
        error.debugDescription(response.getErrorValue());
      } else if (response.getErrordesc() != null) {
        error.debugDescription(response.getErrordesc());
      } else if (response.getErrorMessage() != null) {
        error.debugDescription((TextUtils.isEmpty(response.getErrorName()) ? "" :
          response.getErrorName() + ": ") + response.getErrorMessage());
      }
      result = new Result<>(error.build());
    }
    return result;
  }

}
