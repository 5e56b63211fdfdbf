package com.cybenia.ash.toolset.ui.validator;

import com.cybenia.ash.toolset.data.result.Result;

/**
 * @exclude
 */
public interface ValueValidator<ValueType> {
    /**
     * Validates a value.
     *
     * @return Result with error or successful Result
     */
    Result<Void> validate(ValueType value);
}
