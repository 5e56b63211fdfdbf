/*
 * Shared error domains; each constant can start an error builder tagged with itself and recognise
 * errors whose domain is that very constant.
 */
package com.cybenia.ash.toolset.data.result.error;

import lombok.NonNull;

public enum CommonErrorDomain implements ErrorDomain {

    UNKNOWN,
    RELEASE_ASSERTION;

    @Override
    public Error.ErrorBuilder error() {
        return Error.builder().errorDomain(this);
    }

    @Override
    public boolean isErrorDomain(@NonNull Error error) {
        if (error == null) {
            throw new NullPointerException("error");
        }
        return this == error.getErrorDomain();
    }
}
