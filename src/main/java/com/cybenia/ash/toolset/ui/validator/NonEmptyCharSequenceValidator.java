/*
 * Rejects null or zero-length character sequences with a failed Result whose Error is in the
 * EMPTY_VALUE domain and carries a template localizer built from the given string resource id; any
 * other value succeeds.
 */
package com.cybenia.ash.toolset.ui.validator;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.cybenia.ash.toolset.data.result.Result;
import com.cybenia.ash.toolset.data.result.error.Error;
import com.cybenia.ash.toolset.data.result.error.LocalizerDumbTemplate;

/**
 * @exclude
 */
public final class NonEmptyCharSequenceValidator implements ValueValidator<CharSequence> {
    private final int errorMessageResId;

    public NonEmptyCharSequenceValidator(@StringRes int errorMessageResId) {
        this.errorMessageResId = errorMessageResId;
    }

    @Override
    public Result<Void> validate(CharSequence value) {
        // TextUtils.isEmpty is true for null and for length zero only, so whitespace such as " "
        // passes.
        if (TextUtils.isEmpty(value)) {
            Error error = ErrorDomainsValidator.EMPTY_VALUE
                    .error()
                    .localizer(new LocalizerDumbTemplate(errorMessageResId))
                    .build();
            return new Result<>(error);
        } else {
            // The cast tells the compiler which Result constructor to use for the null success
            // value instead of the one taking an Error.
            return new Result<>((Void) null);
        }
    }
}
