/*
 * Describes a request for ride estimates as an immutable Parcelable: a ComponentName, a required
 * start Location and an optional end Location. writeToParcel and the private constructor walk the
 * three fields in the same order inside ParcelableUtil's versioned, size-prefixed frame. Each
 * nested Location adds its own frame inside it. equals and hashCode use all three fields, and a
 * missing end location matches only another missing one.
 */
package com.zenralia.ambient.ridesharing.core;

import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class RideEstimatesRequest implements Parcelable {

  @NonNull
  private final ComponentName mComponentName;

  @NonNull
  private final Location mStartLocation;

  @Nullable
  private final Location mEndLocation;

  @Override
  public String toString() {
    return "RideEstimatesRequest{" +
            "componentName=" + mComponentName +
            ", startLocation=" + mStartLocation +
            ", endLocation=" + mEndLocation +
            '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    final ParcelableUtil.Writer writer = ParcelableUtil.getWriter(dest);
    writer.start(0);
    // ComponentName is a framework Parcelable, so writeParcelable stores its class name and
    // readParcelable recreates it with the ComponentName class loader.
    dest.writeParcelable(mComponentName, 0);
    dest.writeParcelable(mStartLocation, 0);
    dest.writeParcelable(mEndLocation, 0);
    writer.finish();
  }

  private RideEstimatesRequest(Parcel in) {
    final ParcelableUtil.Reader reader = ParcelableUtil.getReader(in);
    int parcelableVersion = reader.start();
    // Any version of zero or more is read with this same layout; finish() then skips trailing
    // bytes from newer writers.
    if (parcelableVersion < 0) {
      throw new IllegalArgumentException("Invalid version number");
    }
      mComponentName = in.readParcelable(ComponentName.class.getClassLoader());
      mStartLocation = in.readParcelable(Location.class.getClassLoader());
      mEndLocation = in.readParcelable(Location.class.getClassLoader());
    reader.finish();
  }

  public static final Creator<RideEstimatesRequest> CREATOR = new Creator<RideEstimatesRequest>() {
    @Override
    public RideEstimatesRequest createFromParcel(Parcel in) {
      return new RideEstimatesRequest(in);
    }

    @Override
    public RideEstimatesRequest[] newArray(int size) {
      return new RideEstimatesRequest[size];
    }
  };

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    RideEstimatesRequest that = (RideEstimatesRequest) o;

    // The end location is checked with a null guard because it is the only nullable field; the
    // component name and start location are dereferenced directly under their @NonNull contract.
    if (mEndLocation != null ? !mEndLocation.equals(that.mEndLocation) : that.mEndLocation != null)
      return false;
    if (!mComponentName.equals(that.mComponentName)) return false;
    return mStartLocation.equals(that.mStartLocation);

  }

  @Override
  public int hashCode() {
    int result = mComponentName.hashCode();
    result = 31 * result + mStartLocation.hashCode();
    result = 31 * result + (mEndLocation != null ? mEndLocation.hashCode() : 0);
    return result;
  }
}
