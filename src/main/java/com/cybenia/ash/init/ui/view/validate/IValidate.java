package com.cybenia.ash.init.ui.view.validate;

/**
 * Validation interface. To validate your view, implement it to EditText or another view.
 *
 */
public interface IValidate {
    /**
     * Validation the content
     *
     * @return - result of the validation
     */
    boolean onValidate();
}
