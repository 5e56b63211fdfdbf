/*
 * Lets greenDAO keep TripUpdateData in a text column as JSON, written and parsed with the shared
 * Gson instance from GsonUtils. The stored form therefore depends on how that Gson instance is
 * configured.
 */
package com.cybenia.ash.init.tracking.db;

import com.cybenia.ash.init.domain.local.GsonUtils;
import com.cybenia.ash.init.tracking.trips.TripUpdateData;

import org.greenrobot.greendao.converter.PropertyConverter;

public class TripUpdateDataConverter implements PropertyConverter<TripUpdateData, String> {
    @Override
    public TripUpdateData convertToEntityProperty(String databaseValue) {
        return GsonUtils.getGson().fromJson(databaseValue, TripUpdateData.class);
    }

    @Override
    public String convertToDatabaseValue(TripUpdateData entityProperty) {
        return GsonUtils.getGson().toJson(entityProperty);
    }
}
