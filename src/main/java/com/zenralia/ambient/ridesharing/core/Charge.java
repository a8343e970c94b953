/*
 * Moves a charge with a Type and an optional description, amount, multiplier and multiplier
 * confirmation code through a Parcel under a version-0 header. A missing type or number is written
 * as a -1 sentinel and turned back into null on read. writeToParcel and the Parcel constructor
 * must therefore keep the same field order and the same sentinel rule. Equality and hashing cover
 * all five fields.
 */
package com.zenralia.ambient.ridesharing.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Charge represents additional costs for the ride, either fixed or as a multiplier.
 */
public class Charge implements Parcelable {

    public enum Type {
        FIXED,
        MULTIPLIER
    }

    @NonNull
    private final Type type;

    @Nullable
    private final String description;

    @Nullable
    private final Double amount;

    @Nullable
    private final Double multiplier;

    @Nullable
    private final String multiplierConfirmationCode;

    private Charge(Parcel in) {
        ParcelableUtil.Reader headerReader = ParcelableUtil.getReader(in);
        int versionCode = headerReader.start();
        if (versionCode < 0) {
            throw new IllegalArgumentException("Invalid version code");
        }
        // The type travels as its ordinal, so reordering the enum constants changes what stored
        // values mean. -1 gives null, and any other value outside 0..1 throws
        // ArrayIndexOutOfBoundsException.
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : Type.values()[tmpType];
        this.description = in.readString();

        double tmp = in.readDouble();
        // Values below zero count as absent: the writer's -1 for a null amount reads back as null,
        // and only amounts of zero or more come back as numbers.
        this.amount = tmp < 0 ? null : tmp;

        tmp = in.readDouble();
        // The multiplier follows the same rule: 1.5 reads back as 1.5, and -1 reads back as null.
        this.multiplier = tmp < 0 ? null : tmp;

        this.multiplierConfirmationCode = in.readString();

        headerReader.finish();
    }

    @Override
    public String toString() {
        // Leaves out description and multiplierConfirmationCode.
        return "{type=" + type + ",amount=" + amount + ",multiplier=" + multiplier + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil.Writer headerWriter = ParcelableUtil.getWriter(dest);
        headerWriter.start(0);
        dest.writeInt(type != null ? type.ordinal() : -1);
        dest.writeString(description);
        if (amount != null) {
            dest.writeDouble(amount);
        } else {
            dest.writeDouble(-1);
        }
        if (multiplier != null) {
            dest.writeDouble(multiplier);
        } else {
            dest.writeDouble(-1);
        }
        dest.writeString(multiplierConfirmationCode);
        headerWriter.finish();
    }

    public static final Creator<Charge> CREATOR = new Creator<Charge>() {
        public Charge createFromParcel(Parcel source) {
            return new Charge(source);
        }

        public Charge[] newArray(int size) {
            return new Charge[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Charge charge = (Charge) o;

        if (type != charge.type) return false;
        // Each nullable field matches when both sides are null or when equals holds; Double.equals
        // compares bit patterns, so 0.0 and -0.0 differ.
        if (description != null ? !description.equals(charge.description) : charge.description != null)
            return false;
        if (amount != null ? !amount.equals(charge.amount) : charge.amount != null) return false;
        if (multiplier != null ? !multiplier.equals(charge.multiplier) : charge.multiplier != null)
            return false;
        return multiplierConfirmationCode != null
                ? multiplierConfirmationCode.equals(charge.multiplierConfirmationCode)
                        : charge.multiplierConfirmationCode == null;

    }

    @Override
    public int hashCode() {
        // Mixes the fields in the order that equals checks them, each step as 31 * result + field
        // hash, with 0 for a null field.
        int result = type.hashCode();
        result = 31 * result + (description == null ? 0 : description.hashCode());
        result = 31 * result + (amount == null ? 0 : amount.hashCode());
        result = 31 * result + (multiplier == null ? 0 : multiplier.hashCode());
        result = 31 * result + (multiplierConfirmationCode != null
                ? multiplierConfirmationCode.hashCode()
                        : 0);
        return result;
    }
}
