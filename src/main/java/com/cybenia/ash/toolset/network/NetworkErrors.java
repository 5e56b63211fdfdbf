/*
 * Builds error builders for network failures, each tagged with a Domain constant that serves as
 * the error domain. The helpers return the builder unbuilt so callers can add fields before
 * calling build. http sets the status code and status line, protocol sets a numeric code, and
 * generic sets a debug text.
 */
package com.cybenia.ash.toolset.network;

import com.cybenia.ash.toolset.data.result.error.Error;
import com.cybenia.ash.toolset.data.result.error.ErrorDomain;

public final class NetworkErrors {

    public static class HttpCodes {
        public static final int _400_BAD_REQUEST = 400;
        public static final int _401_UNAUTHORIZED = 401;
        public static final int _403_FORBIDDEN = 403;
        public static final int _404_NOT_FOUND = 404;
        // TODO: Add other.
    }

    public static Error.ErrorBuilder generic(String debug) {
        return Domain.GENERIC.error()
                .debugDescription(debug);
    }

    public static Error.ErrorBuilder connection() {
        return Domain.CONNECTION.error();
    }

    public static Error.ErrorBuilder http(int code, String statusLine) {
        return Domain.HTTP.error()
                .code(code)
                .debugDescription(statusLine);
    }

    public static Error.ErrorBuilder parser() {
        return Domain.PARSER.error();
    }

    public static Error.ErrorBuilder protocol(long code) {
        return Domain.PROTOCOL.error()
                .code(code);
    }

    public enum Domain implements ErrorDomain {
        GENERIC, CONNECTION, UNAUTHORIZED,
        HTTP, PARSER, PROTOCOL;

        @Override
        public Error.ErrorBuilder error() {
            return Error.builder().errorDomain(this);
        }

        @Override
        public boolean isErrorDomain(Error error) {
            // Matches by identity, so an error belongs to at most one constant; a null error
            // throws NullPointerException.
            return this == error.getErrorDomain();
        }
    }
}
