/*
 * Stores a ProviderStatus as its integer code via ProviderStatus.getByCode and the code field;
 * null maps to null in both directions.
 */
package com.cybenia.ash.init.tracking.db;

import com.cybenia.ash.init.tracking.ProviderStatus;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ProviderStatusConverter implements PropertyConverter<ProviderStatus, Integer> {

    @Override
    public ProviderStatus convertToEntityProperty(Integer databaseValue) {
        return databaseValue == null ? null : ProviderStatus.getByCode(databaseValue);
    }

    @Override
    public Integer convertToDatabaseValue(ProviderStatus entityProperty) {
        return entityProperty == null ? null : entityProperty.code;
    }
}
