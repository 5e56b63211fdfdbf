/*
 * Lets greenDAO store a Trip property as a JSON text column, using the shared Gson instance from
 * GsonUtils in both directions.
 */
package com.cybenia.ash.init.tracking.db;

import com.cybenia.ash.init.domain.local.GsonUtils;
import com.cybenia.ash.init.domain.trips.Trip;

import org.greenrobot.greendao.converter.PropertyConverter;

public class AssignedTripConverter implements PropertyConverter<Trip, String> {

    @Override
    public Trip convertToEntityProperty(String databaseValue) {
        return GsonUtils.getGson().fromJson(databaseValue, Trip.class);
    }

    @Override
    public String convertToDatabaseValue(Trip entityProperty) {
        return GsonUtils.getGson().toJson(entityProperty);
    }
}
