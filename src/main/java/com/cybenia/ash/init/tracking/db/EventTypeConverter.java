package com.cybenia.ash.init.tracking.db;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores an EventType as its integer id; null passes through as null both ways, and an unknown
 * stored id throws from EventType.getById.
 */
public class EventTypeConverter implements PropertyConverter<EventType, Integer> {

    @Override
    public EventType convertToEntityProperty(Integer databaseValue) {
        return databaseValue == null ? null : EventType.getById(databaseValue);
    }

    @Override
    public Integer convertToDatabaseValue(EventType entityProperty) {
        return entityProperty == null ? null : entityProperty.id;
    }
}
