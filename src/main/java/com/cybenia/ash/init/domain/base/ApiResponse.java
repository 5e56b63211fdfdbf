package com.cybenia.ash.init.domain.base;

import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Base of every XML server response; also the type an error body is read into with Gson. All
 * error fields are optional, and a response with none of them set is a success.
 */
@Root(strict = false)
public class ApiResponse {

    /**
     * An optional primitive keeps 0 when the element is missing, and 0 means no error.
     */
    @Element(name = "errorcode", required = false)
    @SerializedName("errorcode")
    int errorCode;

    @Element(name = "errordesc", required = false)
    @SerializedName("errordesc")
    String errordesc;

    @Element(name = "errormessage", required = false)
    @SerializedName("errormessage")
    String errorMessage;

    @Element(name = "errorvalue", required = false)
    @SerializedName("errorvalue")
    String errorValue;

    @Element(name = "errorname", required = false)
    @SerializedName("errorname")
    String errorName;

    public ApiResponse() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrordesc() {
        return errordesc;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorValue() {
        return errorValue;
    }

    public String getErrorName() {
        return errorName;
    }
}
