/*
 * Holds the static description of a ridesharing provider (display text, optional package, phone
 * and support or account links, icons, colors and component name) and carries it across process
 * boundaries as a Parcelable. writeToParcel brackets the fields with a ParcelableUtil writer
 * tagged version 0, and the private Parcel constructor reads them back between a matching reader
 * start and finish. Both sides must handle the same fields in the same order. equals and hashCode
 * both cover all eleven fields.
 */
package com.zenralia.ambient.ridesharing.util;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zenralia.ambient.ridesharing.core.ParcelableUtil;

import java.util.Objects;

/**
 * Static info about a ridesharing provider
 */
public class ProviderInfo implements Parcelable {

    /**
     * Lets Android rebuild instances from a Parcel; each call goes through the private
     * constructor, which is the only place the shown code assigns the fields.
     */
    public static final Parcelable.Creator<ProviderInfo> CREATOR = new Creator<ProviderInfo>() {
        @Override
        public ProviderInfo createFromParcel(Parcel source) {
            return new ProviderInfo(source);
        }

        @Override
        public ProviderInfo[] newArray(int size) {
            return new ProviderInfo[size];
        }
    };
    private final static String TAG = ProviderInfo.class.getSimpleName();

    private String mDisplayName;
    private String mDescription;
    @Nullable
    private String mPartnerAppPackageName;
    @Nullable
    private String mBusinessPhoneNumber;
    @Nullable
    private Uri mSupportUri;
    @Nullable
    private Uri mManageAccountUri;
    private Bitmap mBrandIcon;
    private Bitmap mBadgeIcon;
    private int mBrandColor;
    private int mBrandBackgroundColor;

    private ComponentName mComponentName;

    /**
     * Reads fields in exactly the order writeToParcel writes them. When reader.start() returns a
     * negative version, nothing is read and every field keeps its default of null or zero.
     */
    private ProviderInfo(Parcel in) {
        ParcelableUtil.Reader reader = ParcelableUtil.getReader(in);
        final int version = reader.start();
        Log.d(TAG, "RideSharingProviderInfo parcelable version: " + version);
        if (version >= 0) {
            mDisplayName = in.readString();
            mDescription = in.readString();
            mPartnerAppPackageName = in.readString();
            mBusinessPhoneNumber = in.readString();
            mSupportUri = in.readParcelable(Uri.class.getClassLoader());
            mManageAccountUri = in.readParcelable(Uri.class.getClassLoader());
            mBrandIcon = in.readParcelable(Bitmap.class.getClassLoader());
            mBadgeIcon = in.readParcelable(Bitmap.class.getClassLoader());
            mBrandColor = in.readInt();
            mBrandBackgroundColor = in.readInt();
            mComponentName = in.readParcelable(ComponentName.class.getClassLoader());
        }

        // Runs whether or not the fields were read, so every reader.start() is paired with a
        // finish.
        reader.finish();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil.Writer writer = ParcelableUtil.getWriter(dest);
        // The version written here is 0, which passes the constructor's version >= 0 check. Any
        // change to field order or count below must be mirrored in the constructor, or later
        // fields are read from the wrong positions.
        writer.start(0);
        dest.writeString(mDisplayName);
        dest.writeString(mDescription);
        dest.writeString(mPartnerAppPackageName);
        dest.writeString(mBusinessPhoneNumber);
        // Null Uris, icons and component names go through writeParcelable and come back as null
        // from readParcelable, so the nullable fields survive a round trip.
        dest.writeParcelable(mSupportUri, 0);
        dest.writeParcelable(mManageAccountUri, 0);
        dest.writeParcelable(mBrandIcon, 0);
        dest.writeParcelable(mBadgeIcon, 0);
        dest.writeInt(mBrandColor);
        dest.writeInt(mBrandBackgroundColor);
        dest.writeParcelable(mComponentName, 0);
        writer.finish();
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof test also returns false for a null argument.
        if (!(o instanceof ProviderInfo)) {
            return false;
        }
        ProviderInfo otherInfo = (ProviderInfo) o;

        return Objects.equals(otherInfo.mDisplayName, mDisplayName) &&
                Objects.equals(otherInfo.mDescription, mDescription) &&
                Objects.equals(otherInfo.mBrandIcon, mBrandIcon) &&
                Objects.equals(otherInfo.mBadgeIcon, mBadgeIcon) &&
                Objects.equals(otherInfo.mBrandColor, mBrandColor) &&
                Objects.equals(otherInfo.mBrandBackgroundColor, mBrandBackgroundColor) &&
                Objects.equals(otherInfo.mComponentName, mComponentName) &&
                Objects.equals(otherInfo.mPartnerAppPackageName, mPartnerAppPackageName) &&
                Objects.equals(otherInfo.mSupportUri, mSupportUri) &&
                Objects.equals(otherInfo.mManageAccountUri, mManageAccountUri) &&
                Objects.equals(otherInfo.mBusinessPhoneNumber, mBusinessPhoneNumber);
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields that equals compares, so equal objects produce equal hash
        // codes.
        return Objects.hash(mDisplayName, mDescription, mBrandIcon, mBadgeIcon, mBrandColor,
                mBrandBackgroundColor, mComponentName, mPartnerAppPackageName, mSupportUri,
                mManageAccountUri, mBusinessPhoneNumber);
    }
}
