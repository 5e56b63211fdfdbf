/*
 * Lets greenDAO store a TripModificationType column as its integer id and read it back through
 * getById, so an unknown stored integer throws when the entity loads. Null stays null in both
 * directions.
 */
package com.cybenia.ash.init.tracking.db;

import org.greenrobot.greendao.converter.PropertyConverter;

public class TripModificationTypeConverter implements PropertyConverter<TripModificationType, Integer> {
    @Override
    public TripModificationType convertToEntityProperty(Integer databaseValue) {
        return databaseValue == null
                ? null : TripModificationType.getById(databaseValue);
    }

    @Override
    public Integer convertToDatabaseValue(TripModificationType entityProperty) {
        return entityProperty == null
                ? null : entityProperty.id;
    }
}
