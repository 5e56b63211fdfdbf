package com.cybenia.ash.toolset.ui.validator;

import com.cybenia.ash.toolset.data.result.Result;
import com.cybenia.ash.toolset.ui.mvp.InputControl;

import java.util.ArrayList;

import lombok.NonNull;

/**
 * @exclude
 */
public final class InputControlValidator<ValueType> {
    private final ArrayList<ValueValidator<ValueType>> validators = new ArrayList<>();

    @NonNull
    private final InputControl<ValueType> inputControl;

    public InputControlValidator(@NonNull InputControl<ValueType> inputControl) {
        this.inputControl = inputControl;
    }

    /**
     * Validates control value with {@link ValueValidator}.
     * After 1st fail text field will be highlighted with message and focus
     *
     * @return success or first fail
     * @see InputControl#showInlineValidationError(Error)
     * @see InputControl#focus()
     */
    public Result<Void> validate() {
        ValueType value = inputControl.getValue();

        for (ValueValidator<ValueType> validator : validators) {
            Result<Void> result = validator.validate(value);
            if (!result.isSuccess()) {
                inputControl.showInlineValidationError(result.getError());
                inputControl.focus();
                return result;
            }
        }
        // Reached only when all validators pass, including when none were added; this clears any
        // error left from an earlier run.
        inputControl.hideInlineValidationError();
        return new Result<>((Void) null);
    }

    /**
     * Order matters, because only the first failing validator's message is shown.
     */
    public void addValidator(@NonNull ValueValidator<ValueType> validator) {
        validators.add(validator);
    }
}
