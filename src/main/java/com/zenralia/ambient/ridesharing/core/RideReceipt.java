/*
 * Holds a finished ride's bill (currency, base, surge and adjustment charge lists, the total, the
 * ride id and display strings for description, duration and distance) and moves it between
 * processes as a Parcelable. writeToParcel flattens the fields inside a version frame opened by
 * ParcelableUtil's writer. The private Parcel constructor, reached through CREATOR, reads them
 * back in the same order and rejects a negative version. equals and hashCode cover the same ten
 * fields and treat two nulls as equal, so a receipt compares equal to its own parcel round trip.
 */
package com.zenralia.ambient.ridesharing.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

/**
 * Ride receipt data.
 *
 * Includes the breakdown of the billing amount.
 */
public class RideReceipt implements Parcelable {

    /** ISO 4217 currency code for charge amounts, e.g. "USD". Always present on receipt. */
    @NonNull
    private final String currencyCode;

    /** Base charges of the ride. */
    @NonNull
    private final List<Charge> baseCharges;

    /**
     * Charges associated with surge pricing, if any.
     * Each item on this list represents one surge pricing factor that was applied to the fare.
     */
    @Nullable
    private final List<Charge> surgeCharges;

    /** Charges adjustments like "Cancellation Fee". Null if no charge adjustment. */
    @Nullable
    private final List<Charge> chargeAdjustments;

    /** Total amount charged to rider's payment method. */
    private final double totalAmount;

    /** Unique identifier of the ride this receipt belongs to. */
    @Nullable
    private final RideId rideId;

    /** Description of the receipt. */
    @Nullable
    private final String description;

    /** Duration of ride. */
    @Nullable
    private final String rideDurationString;

    /** Distance of ride. */
    @Nullable
    private final String rideDistanceString;

    /** Unit of ride distance's unit. "mile" or  "kilometer" */
    @Nullable
    private final String rideDistanceUnit;

    /**
     * Shows only the total and currency, so receipts with different charges or rides can print
     * identically.
     */
    @Override
    public String toString() {
        return "{totalAmount=" + totalAmount
                + ",currency=" + currencyCode + "}";
    }

    /**
     * Zero means the flattened receipt carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The writer frames the fields with version 0, and the reader in the Parcel constructor
        // expects that framing, so every field write must stay between start and finish.
        final ParcelableUtil.Writer writer = ParcelableUtil.getWriter(dest);
        writer.start(0);
        dest.writeString(currencyCode);
        // A null charge list is written as a length of -1, which createTypedArrayList turns back
        // into null, so missing surge or adjustment lists stay missing across the parcel.
        dest.writeTypedList(baseCharges);
        dest.writeTypedList(surgeCharges);
        dest.writeTypedList(chargeAdjustments);
        dest.writeDouble(totalAmount);
        // The ride id travels as its plain string and is wrapped in a new RideId when read.
        dest.writeString(rideId.getId());
        dest.writeString(description);
        dest.writeString(rideDurationString);
        dest.writeString(rideDistanceString);
        dest.writeString(rideDistanceUnit);
        writer.finish();

    }

    /**
     * Parcel uses this to rebuild receipts; newArray sizes arrays when an array of receipts is
     * read.
     */
    public static final Creator<RideReceipt> CREATOR = new Creator<RideReceipt>() {
        @Override
        public RideReceipt createFromParcel(Parcel source) {
            return new RideReceipt(source);
        }

        @Override
        public RideReceipt[] newArray(int size) {
            return new RideReceipt[size];
        }
    };

    /**
     * Fields must be read in exactly the order writeToParcel wrote them, since moving one write
     * without its read shifts every later value.
     */
    private RideReceipt(Parcel in) {
        final ParcelableUtil.Reader reader = ParcelableUtil.getReader(in);
        int parcelableVersion = reader.start();
        // A negative version is refused with IllegalArgumentException before any field is read.
        if (parcelableVersion < 0) {
            throw new IllegalArgumentException("Invalid version number");
        }
        currencyCode = in.readString();
        baseCharges = in.createTypedArrayList( Charge.CREATOR );
        surgeCharges = in.createTypedArrayList( Charge.CREATOR );
        chargeAdjustments = in.createTypedArrayList( Charge.CREATOR );
        totalAmount = in.readDouble();
        rideId = new RideId(in.readString());
        description = in.readString();
        rideDurationString = in.readString();
        rideDistanceString = in.readString();
        rideDistanceUnit = in.readString();
        reader.finish();
    }

    @Override
    public boolean equals( Object o ) {
        if ( this == o ) return true;
        if ( o == null || getClass() != o.getClass() ) return false;

        RideReceipt that = (RideReceipt) o;

        // Double.compare is used instead of == so NaN totals count as equal and 0.0 differs from
        // -0.0, matching the bits hashed in hashCode.
        if ( Double.compare(that.totalAmount, totalAmount ) != 0 ) return false;
        // baseCharges and currencyCode are compared without null checks, so both must be non-null
        // as annotated.
        if ( !baseCharges.equals(that.baseCharges ) ) return false;
        if ( chargeAdjustments == null ? that.chargeAdjustments != null : !chargeAdjustments.equals(that
                .chargeAdjustments ) )
            return false;
        if ( !currencyCode.equals(that.currencyCode ) ) return false;
        if ( description == null ? that.description != null : !description.equals(that.description ) ) return false;
        if ( rideDistanceString == null ? that.rideDistanceString != null : !rideDistanceString.equals(that
                .rideDistanceString ) )
            return false;
        if ( rideDistanceUnit == null ? that.rideDistanceUnit != null : !rideDistanceUnit.equals(that.rideDistanceUnit ) )
            return false;
        if ( rideDurationString == null ? that.rideDurationString != null : !rideDurationString.equals(that
                .rideDurationString ) )
            return false;
        if ( rideId == null ? that.rideId != null : !rideId.equals(that.rideId ) ) return false;
        if ( surgeCharges == null ? that.surgeCharges != null : !surgeCharges.equals(that.surgeCharges ) )
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Each field is mixed in with the multiply-by-31 step and null fields count as 0; because
        // these are the same fields equals checks, equal receipts get equal hashes.
        result = currencyCode.hashCode();
        result = 31 * result + baseCharges.hashCode();
        result = 31 * result + (surgeCharges == null ? 0 : surgeCharges.hashCode());
        result = 31 * result + (chargeAdjustments == null ? 0 : chargeAdjustments.hashCode());
        // The double's 64 bits are folded into an int by XOR of the high and low halves; a total
        // of 1.0 has bits 0x3FF0000000000000 and contributes 0x3FF00000.
        temp = Double.doubleToLongBits( totalAmount );
        result = 31 * result + (int) ( temp ^ ( temp >>> 32 ) );
        result = 31 * result + ( rideId == null ? 0 : rideId.hashCode() );
        result = 31 * result + ( description == null ? 0 : description.hashCode() );
        result = 31 * result + ( rideDurationString == null ? 0 : rideDurationString.hashCode() );
        result = 31 * result + ( rideDistanceString == null ? 0 : rideDistanceString.hashCode() );
        result = 31 * result + ( rideDistanceUnit != null ? rideDistanceUnit.hashCode() : 0 );
        return result;
    }
}
