/*
 * Pairs a java.util.Currency with a map from CostType to an amount, as an immutable Parcelable.
 * Both fields cross the parcel through Java serialization rather than Parcel primitives, inside
 * the usual ParcelableUtil version and size frame. The map therefore comes back as a newly
 * deserialized HashMap. equals and hashCode compare the currency and the whole map.
 */
package com.zenralia.ambient.ridesharing.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

/** Represents the cost for a ride .
 * A currency (e.g. USD, etc) and a generic key/value map that can be
 * used to represent a cost breakdown.
 */

public class RideEstimateCost implements Parcelable{

    /** Kind of cost in the breakdown, e.g. the low and the high end of an estimate. */
    public enum CostType {
        /**
         * These constants are serialized as map keys, and Java enum serialization stores constant
         * names; renaming one breaks reading earlier parcels, while reordering does not.
         */
        LOW_ESTIMATE,
        HIGH_ESTIMATE
    }

    @NonNull
    private final Currency currency;
    /** Mapping consisting of cost type -> cost value */
    @NonNull
    private final HashMap<CostType, Double> costsMap;

    private RideEstimateCost(Parcel in) {
        final ParcelableUtil.Reader reader = ParcelableUtil.getReader(in);
        int parcelableVersion = reader.start();
        if (parcelableVersion < 0) {
            throw new IllegalArgumentException("Invalid version number");
        }
        currency = (Currency) in.readSerializable();
        // Raw, unchecked cast; the key and value types of the deserialized map are not verified at
        // this point.
        costsMap = (HashMap) in.readSerializable();
        reader.finish();

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RideEstimateCost that = (RideEstimateCost) o;

        if (!currency.equals(that.currency)) return false;
        // HashMap.equals ignores insertion order, so a map with LOW_ESTIMATE 10.0 and
        // HIGH_ESTIMATE 15.0 equals the same pairs inserted the other way round.
        return costsMap.equals(that.costsMap);

    }

    @Override
    public int hashCode() {
        int result = currency.hashCode();
        result = 31 * result + costsMap.hashCode();
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("currency=").append(currency);
        sb.append("costs=[");
        if (costsMap != null) {
            // HashMap iteration order is unspecified, so the low and high entries may print in
            // either order; every entry, including the last, is followed by a comma.
            for (Map.Entry<CostType, Double> e : costsMap.entrySet()) {
                sb.append(e.getKey()).append("->").append(e.getValue()).append(",");
            }
        }
        sb.append("]}");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        final ParcelableUtil.Writer writer = ParcelableUtil.getWriter(dest);
        writer.start(0);
        // Currency, HashMap, the enum keys and the Double values are all Serializable, which
        // writeSerializable requires.
        dest.writeSerializable(this.currency);
        dest.writeSerializable(this.costsMap);
        writer.finish();
    }

    public static final Creator<RideEstimateCost> CREATOR = new Creator<RideEstimateCost>() {
        @Override
        public RideEstimateCost createFromParcel(Parcel source) {
            return new RideEstimateCost(source);
        }

        @Override
        public RideEstimateCost[] newArray(int size) {
            return new RideEstimateCost[size];
        }
    };
}
