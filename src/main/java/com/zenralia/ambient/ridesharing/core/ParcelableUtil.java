package com.zenralia.ambient.ridesharing.core;

import android.os.Parcel;

public class ParcelableUtil {

    /**
     * A parcel reader allows to write increasingly newer version of objects and yet allow
     * deserialization by stale existing versions.
     *
     * This works by size-prefixing serialization and ignoring possible remaining contents
     * after the client has deserialized the N known fields it knows about.
     */
    public static class Reader {

      private Parcel mParcel;
      private int mParcelableSize;
      private int mStartPosition;

      public Reader(Parcel p) {
        mParcel = p;
      }

      public int start() {
        int parcelableVersion = mParcel.readInt();
        mParcelableSize = mParcel.readInt();
        mStartPosition = mParcel.dataPosition();
        return parcelableVersion;
      }

      public void finish() {
        mParcel.setDataPosition(mStartPosition + mParcelableSize);
      }
    }

    public static class Writer {

      private Parcel mParcel;
      private int mStartPosition;
      private int mSizePosition;

      public Writer(Parcel p) {
        mParcel = p;
      }

      public void start(int version) {
        mParcel.writeInt(version);
        mSizePosition = mParcel.dataPosition();
        mParcel.writeInt(0);
        mStartPosition = mParcel.dataPosition();
      }

      public void finish() {
        int parcelableSize = mParcel.dataPosition() - mStartPosition;
        mParcel.setDataPosition(mSizePosition);
        mParcel.writeInt(parcelableSize);
        mParcel.setDataPosition(mStartPosition + parcelableSize);
      }
    }

    public static Reader getReader(Parcel p) {
      return new Reader(p);
    }

    public static Writer getWriter(Parcel p) {
      return new Writer(p);
    }

}
