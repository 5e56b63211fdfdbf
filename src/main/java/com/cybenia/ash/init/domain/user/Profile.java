/*
 * Holds six string fields for a user profile (name, duty status and value, medical and license
 * expiry, duty URL) with plain getters and setters. It can be passed between Android components as
 * a Parcelable and stored through Java serialization. writeToParcel and readFromParcel must keep
 * the fields in the same order, because a Parcel is read back by position rather than by name.
 */
package com.cybenia.ash.init.domain.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Profile implements Parcelable, Serializable {
    String name;
    String dutyStatus;
    String dutyValue;
    String medicalExpire;
    String licenseExpire;
    String dutyUrl;

    public Profile() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDutyStatus(String dutyStatus) {
        this.dutyStatus = dutyStatus;
    }

    public String getDutyStatus() {
        return dutyStatus;
    }

    public void setDutyValue(String dutyValue) {
        this.dutyValue = dutyValue;
    }

    public String getDutyValue() {
        return dutyValue;
    }

    public void setMedicalExpire(String medicalExpire) {
        this.medicalExpire = medicalExpire;
    }

    public String getMedicalExpire() {
        return medicalExpire;
    }

    public void setLicenseExpire(String licenseExpire) {
        this.licenseExpire = licenseExpire;
    }

    public String getLicenseExpire() {
        return licenseExpire;
    }

    public void setDutyUrl(String dutyUrl) {
        this.dutyUrl = dutyUrl;
    }

    public String getDutyUrl() {
        return dutyUrl;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(dutyStatus);
        dest.writeString(dutyValue);
        dest.writeString(medicalExpire);
        dest.writeString(licenseExpire);
        dest.writeString(dutyUrl);
    }

    /**
     * Used by CREATOR to rebuild an instance; the field reading itself is shared with
     * readFromParcel.
     */
    protected Profile(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Public so an existing instance can be refilled from a parcel. Every field is overwritten, in
     * the exact order used by writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        name = in.readString();
        dutyStatus = in.readString();
        dutyValue = in.readString();
        medicalExpire = in.readString();
        licenseExpire = in.readString();
        dutyUrl = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to recreate Profile objects and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<Profile> CREATOR = new Parcelable.Creator<Profile>() {
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };
}
