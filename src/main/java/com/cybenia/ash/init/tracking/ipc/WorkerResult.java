/*
 * Holds the outcome of a worker call, either a value or an error message, and can be written into
 * a Parcel. A null errorMessage is what marks success, so a success may carry a null value, while
 * error demands a non-null message. The parcel starts with an int flag, 1 for success and 0 for
 * error, followed by the value or the message.
 */
package com.cybenia.ash.init.tracking.ipc;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

public final class WorkerResult<T> implements Parcelable {
    public static <T> WorkerResult<T> success(@Nullable T value) {
        return new WorkerResult<>(value, null);
    }

    public static <T> WorkerResult<T> error(String errorMessage) {
        if (errorMessage == null) {
            throw new NullPointerException();
        }
        return new WorkerResult<>(null, errorMessage);
    }

    public static final Creator<WorkerResult> CREATOR = new Creator<WorkerResult>() {
        @Override
        public WorkerResult createFromParcel(Parcel in) {
            boolean isSuccess = in.readInt() == 1;

            WorkerResult result;
            if (isSuccess) {
                // Inside the anonymous Creator, getClass() is the Creator's own class, and its
                // loader resolves the value's class.
                Object value = in.readValue(getClass().getClassLoader());
                result = success(value);
            } else {
                String errorMessage = in.readString();
                // If the parcel holds a null string here, error throws NullPointerException.
                result = error(errorMessage);
            }
            return result;
        }

        @Override
        public WorkerResult[] newArray(int size) {
            return new WorkerResult[size];
        }
    };

    private final T value;
    private final String errorMessage;

    private WorkerResult(T value, String errorMessage) {
        this.value = value;
        this.errorMessage = errorMessage;
    }

    public T getValue() {
        return value;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Depends on errorMessage alone, so a success holding a null value still counts as successful.
     */
    public boolean isSuccessful() {
        return errorMessage == null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (isSuccessful()) {
            dest.writeInt(1);
            dest.writeValue(value);
        } else {
            dest.writeInt(0);
            dest.writeString(errorMessage);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
