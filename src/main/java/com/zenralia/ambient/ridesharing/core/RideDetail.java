/*
 * Describes a booked ride as an immutable Parcelable: identifier, product type, status, ETA,
 * request time, pickup, dropoff and current locations, passenger, driver, vehicle, bearing, map
 * link and receipt. The private constructor is the only one and mirrors writeToParcel field for
 * field, so any reorder or addition must change both together. Fields appended at the end are
 * skipped by older readers through the ParcelableUtil frame. equals and hashCode cover every
 * field.
 */
package com.zenralia.ambient.ridesharing.core;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Date;

/**
 * {@link RideDetail} represents information about a successfully booked ride with a selected
 * {@link Driver} and {@link Vehicle}.
 */

public class RideDetail implements Parcelable {

    /**
     * RideStatus represents one of the stages within {@link RideDetail}'s lifecycle.
     * Its string form is the lowercase stage name.
     */
    public enum RideStatus {
        /**
         * Statuses cross the parcel as ordinal(), so the order of these constants is part of the
         * format; moving PICKEDUP ahead of ACCEPTED would make a stored 2 read back as ACCEPTED.
         */
        PENDING("pending"),
        ACCEPTED("accepted"),
        PICKEDUP("pickedup"),
        DROPPEDOFF("droppedoff"),
        CANCELLED("cancelled"),
        UNKNOWN("unknown");

        private String status;
        RideStatus(String status){
            this.status = status;
        }

        @Override
        public String toString() {
            // Returns the lowercase label given to the constructor rather than name(), so string
            // concatenation shows "pickedup", not "PICKEDUP".
            return status;
        }
    }

    @NonNull
    private final RideId rideId;

    @NonNull
    private final RideType type; //ride product

    @NonNull
    private final RideStatus status;

    // estimated time of arrival
    private final int etaMinutes;

    /**
     * Null when absent; in the parcel this is encoded as -1 in place of epoch milliseconds.
     */
    @Nullable
    private final Date requestTime;

    @Nullable
    private final Location pickup;

    @Nullable
    private final Location dropoff;

    @Nullable
    private final Passenger passenger;

    @Nullable
    private final Driver driver;

    @Nullable
    private final Vehicle vehicle; //vehicle object

    @Nullable
    private final Location currentLocation; //current location might be pickup, dropoff, path, etc

    private final double currentBearing; //direction

    @Nullable
    private final Uri rideMapUrl;

    @Nullable
    private final RideReceipt rideReceipt;

    private RideDetail(Parcel in) {
        final ParcelableUtil.Reader reader = ParcelableUtil.getReader(in);
        int parcelableVersion = reader.start();
        if (parcelableVersion < 0) {
            throw new IllegalArgumentException("Invalid version number");
        }
        // The id was written as a bare string via getId(), not as a RideId Parcelable, so it has
        // no nested frame and is wrapped again here.
        this.rideId = new RideId(in.readString());
        this.type = in.readParcelable(RideType.class.getClassLoader());
        int tmpStatus = in.readInt();
        // -1 marks a missing status; any other value indexes values() directly, so 3 yields
        // DROPPEDOFF and a value outside 0..5 throws ArrayIndexOutOfBoundsException.
        this.status = tmpStatus == -1 ? null : RideStatus.values()[tmpStatus];
        this.etaMinutes = in.readInt();
        long tmpRequestTime = in.readLong();
        // Mirrors writeToParcel, where a null Date is written as -1 and any other Date as its
        // epoch milliseconds.
        this.requestTime = tmpRequestTime == -1 ? null : new Date(tmpRequestTime);
        this.pickup = in.readParcelable(Location.class.getClassLoader());
        this.dropoff = in.readParcelable(Location.class.getClassLoader());
        this.passenger = in.readParcelable(Passenger.class.getClassLoader());
        this.driver = in.readParcelable(Driver.class.getClassLoader());
        this.vehicle = in.readParcelable(Vehicle.class.getClassLoader());
        this.currentLocation = in.readParcelable(Location.class.getClassLoader());
        this.currentBearing = in.readDouble();
        this.rideMapUrl = in.readParcelable(Uri.class.getClassLoader());
        this.rideReceipt = in.readParcelable(RideReceipt.class.getClassLoader());
        // Moves to the end of the frame recorded by start(), skipping any fields a newer writer
        // added after the receipt.
        reader.finish();
    }

    @Override
    public String toString() {
        return "{"
                + "rideId=" + rideId
                + ",rideType=" + type
                + ",status=" + status
                + ",pickup=" + pickup
                + ",dropoff=" + dropoff
                + ",location=" + currentLocation
                + ",bearing=" + currentBearing
                + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        final ParcelableUtil.Writer writer = ParcelableUtil.getWriter(dest);
        // From here to writer.finish(), field order must match the constructor exactly, because
        // the parcel stores values without names.
        writer.start(0);
        dest.writeString(this.rideId.getId());
        // writeParcelable stores the class name before the object so that readParcelable can find
        // its CREATOR; a null value is written as a null marker and read back as null.
        dest.writeParcelable(this.type, 0);
        dest.writeInt(this.status != null ? this.status.ordinal() : -1);
        dest.writeInt(this.etaMinutes);
        dest.writeLong(this.requestTime == null ? -1 : this.requestTime.getTime());
        dest.writeParcelable(this.pickup, 0);
        dest.writeParcelable(this.dropoff, 0);
        dest.writeParcelable(this.passenger, 0);
        dest.writeParcelable(this.driver, 0);
        dest.writeParcelable(this.vehicle, 0);
        dest.writeParcelable(this.currentLocation, 0);
        dest.writeDouble(this.currentBearing);
        dest.writeParcelable(this.rideMapUrl, 0);
        dest.writeParcelable(this.rideReceipt, 0);
        writer.finish();
    }

    public static final Creator<RideDetail> CREATOR = new Creator<RideDetail>() {
        @Override
        public RideDetail createFromParcel(Parcel source) {
            return new RideDetail(source);
        }

        @Override
        public RideDetail[] newArray(int size) {
            return new RideDetail[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RideDetail that = (RideDetail) o;

        // Double.compare separates -0.0 from 0.0 and treats NaN as equal to itself.
        if (Double.compare(that.currentBearing, currentBearing) != 0) return false;
        if (etaMinutes != that.etaMinutes) return false;
        if (currentLocation != null ? !currentLocation.equals(
                that.currentLocation) : that.currentLocation != null) return false;
        if (driver != null ? !driver.equals(that.driver) : that.driver != null) return false;
        if (dropoff != null ? !dropoff.equals(that.dropoff) : that.dropoff != null) return false;
        if (passenger != null ? !passenger.equals(that.passenger) : that.passenger != null)
            return false;
        if (pickup != null ? !pickup.equals(that.pickup) : that.pickup != null) return false;
        if (requestTime != null ? !requestTime.equals(that.requestTime) : that.requestTime != null)
            return false;
        // rideId and type are dereferenced without null checks, relying on their @NonNull
        // contract.
        if (!rideId.equals(that.rideId)) return false;
        if (rideMapUrl != null ? !rideMapUrl.equals(that.rideMapUrl) : that.rideMapUrl != null)
            return false;
        if (rideReceipt != null ? !rideReceipt.equals(that.rideReceipt) : that.rideReceipt != null)
            return false;
        // Enum constants are singletons, so comparing identity is enough.
        if (status != that.status) return false;
        if (!type.equals(that.type)) return false;
        return vehicle != null ? vehicle.equals(that.vehicle) : that.vehicle == null;

    }

    @Override
    public int hashCode() {
        int result;
        // Folds the fields in declaration order with the usual 31 multiplier; every field used
        // here must also be compared in equals, or equal objects could hash differently.
        result = rideId.hashCode();
        result = 31 * result + type.hashCode();
        result = 31 * result + status.hashCode();
        result = 31 * result + etaMinutes;
        result = 31 * result + (requestTime != null ? requestTime.hashCode() : 0);
        result = 31 * result + (pickup != null ? pickup.hashCode() : 0);
        result = 31 * result + (dropoff != null ? dropoff.hashCode() : 0);
        result = 31 * result + (passenger != null ? passenger.hashCode() : 0);
        result = 31 * result + (driver != null ? driver.hashCode() : 0);
        result = 31 * result + (vehicle != null ? vehicle.hashCode() : 0);
        result = 31 * result + (currentLocation != null ? currentLocation.hashCode() : 0);
        // only the low 32 bits of the bearing are used
        result = 31 * result + (currentBearing != 0.0 ? (int) Double.doubleToLongBits(currentBearing) : 0);
        result = 31 * result + (rideMapUrl != null ? rideMapUrl.hashCode() : 0);
        result = 31 * result + (rideReceipt != null ? rideReceipt.hashCode() : 0);
        return result;
    }
}
