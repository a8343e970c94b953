/*
 * Holds a client id and client secret pair that can only be built by unparcelling through CREATOR,
 * since its one constructor is private. Both sides wrap the two strings in a versioned header that
 * is written as version 0 and rejected on read when negative. Equality and hashing use both
 * strings.
 */
package com.zenralia.ambient.devron;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.zenralia.ambient.ridesharing.core.ParcelableUtil;

public class UberClientSecret implements Parcelable {

    @NonNull
    private final String clientId;

    @NonNull
    private final String clientSecret;

    /**
     * Reads clientId before clientSecret, matching writeToParcel. A negative version throws before
     * any field is read, and finish() runs only after both strings are consumed.
     */
    private UberClientSecret(Parcel in) {
        ParcelableUtil.Reader headerReader = ParcelableUtil.getReader(in);
        int versionCode = headerReader.start();
        if (versionCode < 0) {
            throw new IllegalArgumentException("Invalid version code");
        }
        this.clientId = in.readString();
        this.clientSecret = in.readString();
        headerReader.finish();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UberClientSecret that = (UberClientSecret) o;

        if (!clientId.equals(that.clientId)) return false;
        return clientSecret.equals(that.clientSecret);
    }

    @Override
    public int hashCode() {
        int result = clientId.hashCode();
        result = 31 * result + clientSecret.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "UberClientSecret{" +
                "clientId='" + clientId + '\'' +
                ", clientSecret='" + clientSecret + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil.Writer headerWriter = ParcelableUtil.getWriter(dest);
        headerWriter.start(0);
        dest.writeString(clientId);
        dest.writeString(clientSecret);
        headerWriter.finish();
    }

    public static final Creator<UberClientSecret> CREATOR = new Creator<UberClientSecret>() {
        public UberClientSecret createFromParcel(Parcel source) {
            return new UberClientSecret(source);
        }

        public UberClientSecret[] newArray(int size) {
            return new UberClientSecret[size];
        }
    };
}
