/*
 * Immutable outcome holding either data on success or an error on failure, chosen by which
 * constructor is used.
 */
package com.cybenia.ash.toolset.data.result;

import com.cybenia.ash.toolset.data.result.error.Error;

import junit.framework.Assert;

public final class Result<Data> implements PureResult {

    private final boolean success;
    private final Data data;
    private final Error error;

    public Result(Data data) {
        this.success = true;
        this.data = data;
        this.error = null;
    }

    public Result(Error error) {
        this.success = false;
        this.data = null;
        this.error = error;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    /**
     * Reading data from a failed result fails the JUnit assertion, which throws
     * AssertionFailedError; the same holds for getError on a success.
     */
    public Data getData() {
        Assert.assertTrue(success);
        return data;
    }

    @Override
    public Error getError() {
        Assert.assertFalse(success);
        return error;
    }
}
