/*
 * Defines the error domain for validation failures: its single constant starts Error builders
 * tagged with itself and recognises errors whose domain is that same constant.
 */
package com.cybenia.ash.toolset.ui.validator;

import android.support.annotation.NonNull;

import com.cybenia.ash.toolset.data.result.error.Error;
import com.cybenia.ash.toolset.data.result.error.ErrorDomain;

/**
 * @exclude
 */
public enum ErrorDomainsValidator implements ErrorDomain {
    EMPTY_VALUE;

    @Override
    public Error.ErrorBuilder error() {
        return Error.builder().errorDomain(this);
    }

    @Override
    public boolean isErrorDomain(@NonNull Error error) {
        // Reference comparison is enough because each enum constant exists exactly once.
        return this == error.getErrorDomain();
    }
}
