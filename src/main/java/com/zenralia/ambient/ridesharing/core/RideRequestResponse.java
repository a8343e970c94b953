/*
 * Carries the outcome of a ride request (a ride detail, an error message, or surge-pricing
 * confirmation data with its multiplier) across processes as a Parcelable. writeToParcel and the
 * private Parcel constructor reached through CREATOR keep one field order inside a ParcelableUtil
 * version frame. A negative version stops reading with IllegalArgumentException. equals and
 * hashCode use all five fields, treating two nulls as equal.
 */
package com.zenralia.ambient.ridesharing.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

/** Ride request response data. */
public class RideRequestResponse implements Parcelable {

    public static final Creator<RideRequestResponse> CREATOR = new Creator<RideRequestResponse>() {
        @Override
        public RideRequestResponse createFromParcel(Parcel source) {
            return new RideRequestResponse(source);
        }

        @Override
        public RideRequestResponse[] newArray(int size) {
            return new RideRequestResponse[size];
        }
    };

    @Nullable
    private RideDetail rideDetail;

    /** Error message for this ride request, if any. */
    @Nullable
    private String errorMessage;

    /** Confirmation id for the ride requested at a surge price. */
    @Nullable
    private String surgeConfirmationId;

    /** URL to surge pricing page, populated when surge pricing is active. */
    @Nullable
    private String surgeConfirmationUrl;

    /**
     * Has no null form, so it is written, compared and hashed even when the other surge fields are
     * null.
     */
    private double surgeMultiplier;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        final ParcelableUtil.Writer writer = ParcelableUtil.getWriter(dest);
        writer.start(0);
        // Each write has a matching read in the same position in the constructor; the order is
        // detail, error, confirmation id, URL, multiplier.
        dest.writeParcelable(rideDetail, 0);
        dest.writeString(errorMessage);
        dest.writeString(surgeConfirmationId);
        dest.writeString(surgeConfirmationUrl);
        dest.writeDouble(surgeMultiplier);
        writer.finish();
    }

    private RideRequestResponse(Parcel in) {
        final ParcelableUtil.Reader reader = ParcelableUtil.getReader(in);
        int parcelableVersion = reader.start();
        if (parcelableVersion < 0) {
            throw new IllegalArgumentException("Invalid version number");
        }
        // RideDetail's class loader lets readParcelable find its CREATOR, and a null detail
        // written by writeParcelable comes back as null.
        rideDetail = in.readParcelable(RideDetail.class.getClassLoader());
        errorMessage = in.readString();
        surgeConfirmationId = in.readString();
        surgeConfirmationUrl = in.readString();
        surgeMultiplier = in.readDouble();
        reader.finish();
    }

    @Override
    public String toString() {
        // The surge confirmation URL is left out of the printed form, though equals and hashCode
        // still use it.
        return "{rideDetail=" + rideDetail
                + ",errorMessage=" + errorMessage
                + ",surgeConfirmationId=" + surgeConfirmationId
                + ",surgeMultiplier=" + surgeMultiplier
                + "}";
    }

    @Override
    public boolean equals( Object o ) {
        if ( this == o ) return true;
        if ( o == null || getClass() != o.getClass() ) return false;


        RideRequestResponse that = (RideRequestResponse) o;

        // Double.compare treats NaN multipliers as equal and separates 0.0 from -0.0, consistent
        // with hashing doubleToLongBits below.
        if ( Double.compare(that.surgeMultiplier, surgeMultiplier ) != 0 ) return false;
        if ( rideDetail == null ? that.rideDetail != null : !rideDetail.equals(that.rideDetail ) ) return false;
        if ( errorMessage == null ? that.errorMessage != null : !errorMessage.equals(that.errorMessage ) )
            return false;
        if ( surgeConfirmationId == null ? that.surgeConfirmationId != null : !surgeConfirmationId.equals(that
                .surgeConfirmationId ) )
            return false;
        if ( surgeConfirmationUrl == null ? that.surgeConfirmationUrl != null : !surgeConfirmationUrl.equals(that
                .surgeConfirmationUrl ) )
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // A null field contributes 0, and each later field is added after multiplying the running
        // result by 31.
        result = rideDetail == null ? 0 : rideDetail.hashCode();
        result = 31 * result + (errorMessage == null ? 0 : errorMessage.hashCode());
        result = 31 * result + (surgeConfirmationId == null ? 0 : surgeConfirmationId.hashCode());
        result = 31 * result + ( surgeConfirmationUrl != null ? surgeConfirmationUrl.hashCode() : 0 );
        // Folds the multiplier's 64 bits into an int; a multiplier of 1.0 has bits
        // 0x3FF0000000000000 and contributes 0x3FF00000 (1072693248).
        temp = Double.doubleToLongBits( surgeMultiplier );
        result = 31 * result + (int) ( temp ^ ( temp >>> 32 ) );
        return result;
    }
}
