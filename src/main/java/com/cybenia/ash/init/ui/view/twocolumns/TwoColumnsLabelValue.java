/*
 * Holds one row's data for the two-column list: a label, a value object, a type code taken from
 * the constants here, a list of strings, colours, and visibility and click flags. getInputType
 * maps the type code to an Android input type. The onPrepare, onSetValue and onClick methods do
 * nothing here, so a subclass can override them to react at those points.
 */
package com.cybenia.ash.init.ui.view.twocolumns;

import android.graphics.Color;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

public class TwoColumnsLabelValue {

//    %% Constants Block %% //

    public final static int VALUE = 1;
    /**
     * Type codes stored in valueType; the two-argument constructor uses VALUE.
     */
    public final static int EDIT_TEXT = 2;
    public final static int EDIT_NUMBER = 3;
    public final static int BARCODE = 4;
    public final static int DATE_TIME = 5;
    public final static int DROP_DOWN = 6;


//    %% Fields Block %% //

    String label;
    /**
     * Package-private, so classes in this package can read these fields directly as well as
     * through the accessors.
     */
    Object value;
    int valueType;
    List<String> values;
    int valueColor;
    int valueBgColor;
    boolean clickable;
    boolean hiddenLabel;
    boolean hiddenValue;


//    %% Getters / Setters Block %% //


    public String getLabel() {
        return label;
    }


    public void setValue(Object value) {
        this.value = value;
    }


    public Object getValue() {
        return value;
    }


    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    public int getValueType() {
        return valueType;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
    }

    public int getValueColor() {
        return valueColor;
    }


    public void setValueBgColor(int valueBgColor) {
        this.valueBgColor = valueBgColor;
    }

    public int getValueBgColor() {
        return valueBgColor;
    }


    public boolean isClickable() {
        return clickable;
    }


    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }


    public boolean isHiddenLabel() {
        return hiddenLabel;
    }


    public void setHiddenLabel(boolean hiddenLabel) {
        this.hiddenLabel = hiddenLabel;
    }


    public boolean isHiddenValue() {
        return hiddenValue;
    }


    public void setHiddenValue(boolean hiddenValue) {
        this.hiddenValue = hiddenValue;
    }


    //    %% Constructors Block %% //


    public TwoColumnsLabelValue(String label, Object value) {
        this(label, value, VALUE);
    }

    public TwoColumnsLabelValue(String label, Object value, int valueType) {
        this(label, value, null, valueType);
    }

    public TwoColumnsLabelValue(String label, Object value, List<String> values, int valueType) {
        this.label = label;
        this.value = value;
        this.values = values;
        this.valueType = valueType;
        // Defaults are black text and a background colour of 0, which as an Android colour int is
        // fully transparent.
        valueColor = Color.BLACK;
        valueBgColor = 0;
    }


    public int getInputType() {
        // Only EDIT_NUMBER yields the numeric input class; every other code, including VALUE,
        // DROP_DOWN and unknown values, stays plain text.
        int inputType = InputType.TYPE_CLASS_TEXT;
        switch (valueType) {
            case EDIT_TEXT:
                break;
            case EDIT_NUMBER:
                inputType = InputType.TYPE_CLASS_NUMBER;
                break;
            case BARCODE:
                break;
            case DATE_TIME:
                break;
        }
        return inputType;
    }


    /**
     * Does nothing here; a subclass may override it to adjust the label text and its layout.
     */
    public void onPrepareLabel(TextView labelText, LinearLayout labelLayout) {

    }


    public void onPrepareEdit(EditText editText) {

    }


    /**
     * Both overloads do nothing here; one takes text and the other a Date.
     */
    public void onSetValue(String value) {

    }


    public void onSetValue(Date value) {

    }


    public void onClick() {

    }

}
