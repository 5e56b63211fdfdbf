/*
 * Collects per-control validators and runs them in the order they were added, reporting whether
 * every control passed.
 */
package com.cybenia.ash.toolset.ui.validator;

import com.cybenia.ash.toolset.data.result.Result;

import java.util.ArrayList;

import lombok.NonNull;

/**
 * @exclude
 */
public final class FormValidator {
    private final ArrayList<InputControlValidator<?>> controlsValidators = new ArrayList<>();

    public void addControlsValidator(@NonNull InputControlValidator<?> controlValidator) {
        controlsValidators.add(controlValidator);
    }

    /**
     * @return true if all controls contains right data
     */
    public boolean validate() {
        for (InputControlValidator<?> controlValidator : controlsValidators) {
            Result<Void> result = controlValidator.validate();
            // Returning at the first failure leaves later controls unchecked, so only that control
            // shows its inline error and takes focus.
            if (!result.isSuccess()) return false;
        }
        // An empty validator list also yields true.
        return true;
    }
}
