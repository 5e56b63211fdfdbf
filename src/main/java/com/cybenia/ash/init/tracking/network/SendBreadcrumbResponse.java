/*
 * Gson target for the breadcrumb reply; the success flag and message come from ApiGsonResponse.
 */
package com.cybenia.ash.init.tracking.network;

import com.cybenia.ash.init.domain.base.ApiGsonResponse;

public class SendBreadcrumbResponse extends ApiGsonResponse {

    @Override
    public String toString() {
        return "SendBreadcrumbResponse()";
    }
}
