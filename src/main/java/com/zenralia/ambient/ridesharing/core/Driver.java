/*
 * Carries a driver's name, phone number, optional picture Uri and rating through a Parcel under a
 * version-0 header, and compares instances on all four fields. The Uri goes through
 * writeParcelable and is read back with Uri's class loader. toString shows only the name and
 * phone.
 */
package com.zenralia.ambient.ridesharing.core;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class Driver implements Parcelable {

    @NonNull
    private final String name;

    @NonNull
    private final String phoneNumber;

    @Nullable
    private final Uri pictureUrl;

    private final float rating;

    private Driver(Parcel in) {
        ParcelableUtil.Reader headerReader = ParcelableUtil.getReader(in);
        int versionCode = headerReader.start();
        if (versionCode < 0) {
            throw new IllegalArgumentException("Invalid version code");
        }
        // The order must stay name, phone, picture, rating, as in writeToParcel; a negative header
        // version throws first.
        this.name = in.readString();
        this.phoneNumber = in.readString();
        this.pictureUrl = in.readParcelable(Uri.class.getClassLoader());
        this.rating = in.readFloat();
        headerReader.finish();
    }

    @Override
    public String toString() {
        return "{name=" + name + ",phone=" + phoneNumber + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil.Writer headerWriter = ParcelableUtil.getWriter(dest);
        headerWriter.start(0);
        dest.writeString(name);
        dest.writeString(phoneNumber);
        // writeParcelable records null as well as a Uri, so a missing picture reads back as null.
        dest.writeParcelable(pictureUrl, 0);
        dest.writeFloat(rating);
        headerWriter.finish();
    }

    public static final Creator<Driver> CREATOR = new Creator<Driver>() {
        public Driver createFromParcel(Parcel source) {
            return new Driver(source);
        }

        public Driver[] newArray(int size) {
            return new Driver[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Driver driver = (Driver) o;

        // Float.compare separates 0.0f from -0.0f and treats NaN as equal to itself.
        if (Float.compare(driver.rating, rating) != 0) return false;
        if (!name.equals(driver.name)) return false;
        if (!phoneNumber.equals(driver.phoneNumber)) return false;
        return pictureUrl != null ? pictureUrl.equals(driver.pictureUrl) : driver.pictureUrl == null;

    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + phoneNumber.hashCode();
        result = 31 * result + (pictureUrl == null ? 0 : pictureUrl.hashCode());
        // 0.0f and -0.0f both contribute 0 here, because != sees them as equal. Other ratings add
        // Float.floatToIntBits, for example that of 4.5f, so drivers that are equal under
        // Float.compare still hash alike.
        result = 31 * result + (rating != +0.0f ? Float.floatToIntBits(rating) : 0);
        return result;
    }
}
