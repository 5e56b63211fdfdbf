package com.cybenia.ash.toolset.ui.mvp;

import com.cybenia.ash.toolset.data.result.error.Error;

/**
 * An input whose value can be validated, with an inline error shown on the control itself.
 */
public interface InputControl<V> {
    V getValue();

    void showInlineValidationError(Error error);

    void hideInlineValidationError();

    void focus();
}
