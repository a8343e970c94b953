/*
 * Holds a time amount as a double with a java.util.concurrent.TimeUnit and sends both through a
 * Parcel under a version-0 header, unit ordinal first. Equality uses Double.compare on the amount
 * and identity on the unit, and hashCode folds the same two fields.
 */
package com.zenralia.ambient.ridesharing.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.concurrent.TimeUnit;

public class Duration implements Parcelable {

    private final double timeDuration;

    @NonNull
    private final TimeUnit timeUnit;

    private Duration(Parcel in) {
        ParcelableUtil.Reader headerReader = ParcelableUtil.getReader(in);
        int versionCode = headerReader.start();
        if (versionCode < 0) {
            throw new IllegalArgumentException("Invalid version number");
        }
        int tmpTimeUnit = in.readInt();
        // TimeUnit ordinals run from NANOSECONDS at 0 to DAYS at 6, so SECONDS is 3. -1 gives
        // null, and values past 6 throw ArrayIndexOutOfBoundsException.
        this.timeUnit = tmpTimeUnit == -1 ? null : TimeUnit.values()[tmpTimeUnit];
        // A double amount allows fractions, for example 1.5 with HOURS.
        this.timeDuration = in.readDouble();
        headerReader.finish();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Duration duration = (Duration) o;

        if (Double.compare(duration.timeDuration, timeDuration) != 0) return false;
        return timeUnit == duration.timeUnit;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = timeUnit.hashCode();
        // XOR of the high and low 32 bits of the double's bit pattern, combined as 31 * unit hash
        // + that value.
        temp = Double.doubleToLongBits(timeDuration);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "{time=" + timeDuration + ",units=" + timeUnit + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil.Writer headerWriter = ParcelableUtil.getWriter(dest);
        headerWriter.start(0);
        // Writes the unit before the amount, and the Parcel constructor reads them back in that
        // order.
        dest.writeInt(timeUnit != null ? timeUnit.ordinal() : -1);
        dest.writeDouble(timeDuration);
        headerWriter.finish();
    }

    public static final Creator<Duration> CREATOR = new Creator<Duration>() {
        public Duration createFromParcel(Parcel source) {
            return new Duration(source);
        }

        public Duration[] newArray(int size) {
            return new Duration[size];
        }
    };
}
