/*
 * Success flag and error of a result, without its data type.
 */
package com.cybenia.ash.toolset.data.result;

import com.cybenia.ash.toolset.data.result.error.Error;

public interface PureResult {
    boolean isSuccess();

    Error getError();
}
