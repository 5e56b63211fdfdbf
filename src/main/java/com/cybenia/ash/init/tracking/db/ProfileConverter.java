/*
 * Lets greenDAO store a user Profile as a JSON text column, using the shared Gson instance from
 * GsonUtils to write and read it back.
 */
package com.cybenia.ash.init.tracking.db;

import com.cybenia.ash.init.domain.local.GsonUtils;
import com.cybenia.ash.init.domain.user.Profile;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ProfileConverter implements PropertyConverter<Profile, String> {

    @Override
    public Profile convertToEntityProperty(String databaseValue) {
        return GsonUtils.getGson().fromJson(databaseValue, Profile.class);
    }

    @Override
    public String convertToDatabaseValue(Profile entityProperty) {
        return GsonUtils.getGson().toJson(entityProperty);
    }
}
