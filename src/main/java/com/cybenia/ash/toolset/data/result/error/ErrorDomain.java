/*
 * A category of errors that can build its own errors and recognise them.
 */
package com.cybenia.ash.toolset.data.result.error;

public interface ErrorDomain {
    Error.ErrorBuilder error();

    boolean isErrorDomain(Error error);
}
