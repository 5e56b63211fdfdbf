/*
 * Base for DataList items; subclasses supply the id used for lookups.
 */
package com.cybenia.ash.init.domain.local;

import org.json.JSONObject;

public abstract class DataItem {

    abstract public String getId();

    public JSONObject toJSON() {
        return new JSONObject();
    }
}
