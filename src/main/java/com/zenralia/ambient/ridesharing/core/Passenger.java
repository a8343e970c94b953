/*
 * Carries a passenger's name and phone number as an immutable Parcelable, read and written as two
 * strings in the same order inside ParcelableUtil's versioned, size-prefixed frame. equals and
 * hashCode use both fields and call methods on them directly, relying on the @NonNull contract.
 */
package com.zenralia.ambient.ridesharing.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * A passenger that booked the ride
 */
public class Passenger implements Parcelable {

  /** Name of the passenger */
  @NonNull
  private final String name;

  /** Number to contact the passenger */
  @NonNull
  private final String phoneNumber;

  private Passenger(Parcel in) {
    final ParcelableUtil.Reader reader = ParcelableUtil.getReader(in);
    int parcelableVersion = reader.start();
    if (parcelableVersion < 0) {
      // Only negative versions fail; for any other version, finish() jumps past trailing data that
      // a newer format may have appended.
      throw new IllegalArgumentException("Invalid version code");
    }
    name = in.readString();
    phoneNumber = in.readString();
    reader.finish();
  }

  public static final Creator<Passenger> CREATOR = new Creator<Passenger>() {
    @Override
    public Passenger createFromParcel(Parcel source) {
      return new Passenger(source);
    }

    @Override
    public Passenger[] newArray(int size) {
      return new Passenger[size];
    }
  };

  @Override
  public String toString() {
    return "Passenger{" + "name='" + name + '\'' + ", phoneNumber='" + phoneNumber + '\'' + '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    final ParcelableUtil.Writer writer = ParcelableUtil.getWriter(dest);
    // Version 0 header; finish() back-patches the byte length of the two strings so that readers
    // can skip later additions.
    writer.start(0);
    dest.writeString(name);
    dest.writeString(phoneNumber);
    writer.finish();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Passenger passenger = (Passenger) o;

    if (!name.equals(passenger.name)) return false;
    return phoneNumber.equals(passenger.phoneNumber);

  }

  @Override
  public int hashCode() {
    // Combines the two field hashes with the usual 31 multiplier, over exactly the fields that
    // equals compares.
    int result = name.hashCode();
    result = 31 * result + phoneNumber.hashCode();
    return result;
  }
}
