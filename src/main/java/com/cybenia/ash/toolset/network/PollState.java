/*
 * Read-only view of polled data: a loading flag, plus the error or data when present.
 */
package com.cybenia.ash.toolset.network;

import com.cybenia.ash.toolset.data.result.error.Error;

public interface PollState<TData> {
    boolean isLoading();

    boolean hasError();

    boolean hasData();

    Error getError();

    TData getData();
}
