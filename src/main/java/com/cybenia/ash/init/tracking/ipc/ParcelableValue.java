/*
 * Wraps one arbitrary value so it can be written into a Parcel: writeToParcel stores it with
 * Parcel.writeValue and CREATOR reads it back with readValue. So only types writeValue supports,
 * such as primitives, strings, Parcelables and Serializables, can be carried.
 */
package com.cybenia.ash.init.tracking.ipc;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unchecked")
final class ParcelableValue<T> implements Parcelable {

    public static final Creator<ParcelableValue> CREATOR = new Creator<ParcelableValue>() {
        @Override
        public ParcelableValue createFromParcel(Parcel in) {
            // This class's loader resolves any Parcelable or Serializable class found while
            // reading the value.
            ClassLoader classLoader = ParcelableValue.class.getClassLoader();
            Object value = in.readValue(classLoader);
            return new ParcelableValue(value);
        }

        @Override
        public ParcelableValue[] newArray(int size) {
            return new ParcelableValue[size];
        }
    };

    private final T value;

    public ParcelableValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
