/*
 * Lets greenDAO store an AcceptedTrip property as a JSON text column, using the shared Gson
 * instance from GsonUtils to write and read it back.
 */
package com.cybenia.ash.init.tracking.db;

import com.cybenia.ash.init.domain.local.GsonUtils;
import com.cybenia.ash.init.domain.trips.AcceptedTrip;

import org.greenrobot.greendao.converter.PropertyConverter;

public class AcceptedTripConverter implements PropertyConverter<AcceptedTrip, String> {

    @Override
    public AcceptedTrip convertToEntityProperty(String databaseValue) {
        return GsonUtils.getGson().fromJson(databaseValue, AcceptedTrip.class);
    }

    @Override
    public String convertToDatabaseValue(AcceptedTrip entityProperty) {
        return GsonUtils.getGson().toJson(entityProperty);
    }
}
