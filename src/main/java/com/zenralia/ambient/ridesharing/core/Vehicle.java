/*
 * Holds a vehicle's make, optional model, license plate and optional picture URI, and carries them
 * between processes as a Parcelable. writeToParcel writes the four values in declaration order
 * inside a ParcelableUtil version frame. The private Parcel constructor reached through CREATOR
 * rejects a negative version, then reads them back in that order. equals and hashCode both use all
 * four fields, with null checks only for model and picture.
 */
package com.zenralia.ambient.ridesharing.core;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/** Vehicle data. */
public class Vehicle implements Parcelable {

    /** Manufacturer, e.g "toyota". */
    @NonNull
    private final String make;

    /** Vehicle model. E.g "corolla". */
    @Nullable
    private final String model;

    /** License plate number. */
    @NonNull
    private final String licensePlate;

    /** May be null if picture not available. */
    @Nullable
    private final Uri pictureUrl;

    @Override
    public String toString() {
        // Leaves out the picture URI.
        return "{make=" + make
                + ",model=" + model
                + ",plate=" + licensePlate
                + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        final ParcelableUtil.Writer writer = ParcelableUtil.getWriter(dest);
        writer.start(0);
        // The write order make, model, plate, picture must match the reads in the constructor.
        dest.writeString(make);
        dest.writeString(model);
        dest.writeString(licensePlate);
        dest.writeParcelable(pictureUrl, 0);
        writer.finish();

    }

    public static final Creator<Vehicle> CREATOR = new Creator<Vehicle>() {
        @Override
        public Vehicle createFromParcel(Parcel source) {
            return new Vehicle(source);
        }

        @Override
        public Vehicle[] newArray(int size) {
            return new Vehicle[size];
        }
    };

    private Vehicle(Parcel in) {
        final ParcelableUtil.Reader reader = ParcelableUtil.getReader(in);
        int parcelableVersion = reader.start();
        if (parcelableVersion < 0) {
            throw new IllegalArgumentException("Invalid version number");
        }
        make = in.readString();
        model = in.readString();
        licensePlate = in.readString();
        // Passing Uri's class loader lets readParcelable locate Uri's CREATOR; a null picture
        // reads back as null.
        pictureUrl = in.readParcelable(Uri.class.getClassLoader());
        reader.finish();
    }

    @Override
    public boolean equals( Object o ) {
        if ( this == o ) return true;
        if ( o == null || getClass() != o.getClass() ) return false;

        Vehicle vehicle = (Vehicle) o;

        // make and licensePlate are compared directly, so both must be non-null as annotated.
        if ( !make.equals(vehicle.make ) ) return false;
        if ( model == null ? vehicle.model != null : !model.equals(vehicle.model ) ) return false;
        if ( !licensePlate.equals(vehicle.licensePlate ) ) return false;
        if ( pictureUrl == null ? vehicle.pictureUrl != null : !pictureUrl.equals(vehicle.pictureUrl ) )
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // A null model or null picture contributes 0 to the 31-based sum, over the same fields
        // equals checks.
        int result = make.hashCode();
        result = 31 * result + ( model == null ? 0 : model.hashCode() );
        result = 31 * result + licensePlate.hashCode();
        result = 31 * result + ( pictureUrl != null ? pictureUrl.hashCode() : 0 );
        return result;
    }
}
