/*
 * Carries a status code and an optional message across Android Parcels, with a generic subclass
 * that adds one payload value and two fixed-type subclasses for Boolean and PendingIntent
 * payloads. The base writes an int and then a string. The payload layer calls the base writer
 * first, then writes the payload with writeValue, then a version header block. Its Parcel
 * constructor reads back in that same order, so the two methods must change together. The Boolean
 * and PendingIntent types add no fields and inherit that layout; each supplies its own CREATOR so
 * that unparcelling yields the concrete subclass.
 */
package com.zenralia.ambient.common.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.zenralia.ambient.common.api.internal.BaseResult;
import com.zenralia.ambient.internal.ParcelableHelpers;

public class PluginStatusResult extends BaseResult implements Parcelable {

    /**
     * Defaults to 0 and null here; the only other assignment shown comes from a Parcel, in the
     * same int-then-string order that writeToParcel uses.
     */
    private int mStatusCode = 0;
    private String mMessage = null;

    public PluginStatusResult() { }

    public PluginStatusResult(Parcel in) {
        mStatusCode = in.readInt();
        mMessage = in.readString();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mStatusCode);
        dest.writeString(mMessage);
    }

    /**
     * Rebuilds the base type only, reading just the int and the string, so anything a subclass
     * wrote after them stays unread in the Parcel.
     */
    public static final Creator<PluginStatusResult> CREATOR = new Creator<PluginStatusResult>() {
        public PluginStatusResult createFromParcel(Parcel source) {
            return new PluginStatusResult(source);
        }
        public PluginStatusResult[] newArray(int size) {
            return new PluginStatusResult[size];
        }
    };


    public static class PluginPayloadResult<R> extends PluginStatusResult {

        private R mPayload;

        public PluginPayloadResult() { }

        /**
         * Reads the payload with the class loader of the runtime class, so each subclass resolves
         * classes through its own loader. The cast to R is unchecked. The version header is read
         * and closed after the payload, mirroring writeToParcel.
         */
        protected PluginPayloadResult(Parcel in) {
            super(in);
            mPayload = (R) in.readValue(getClass().getClassLoader());
            ParcelableHelpers.HeaderReader headerReader = ParcelableHelpers.readVersionHeader(in, true);
            headerReader.finish();

        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // writeValue tags the value with its type, which lets readValue in the Parcel
            // constructor restore a Boolean, a PendingIntent or null without knowing R.
            dest.writeValue(mPayload);
            // The header comes after the payload on both sides; moving it here without moving it
            // in the constructor would make the reader misread the stream.
            ParcelableHelpers.HeaderWriter headerWriter = ParcelableHelpers.writeVersionHeader(
                    0, dest, true);
            headerWriter.finish();
        }

        public static final Parcelable.Creator<PluginPayloadResult>CREATOR
                = new Parcelable.Creator<PluginPayloadResult>() {
            public PluginPayloadResult createFromParcel(Parcel in) {
                return new PluginPayloadResult(in);
            }

            public PluginPayloadResult[] newArray(int size) {
                return new PluginPayloadResult[size];
            }
        };
    }

    public static final class PluginBooleanResult extends PluginPayloadResult<Boolean> {

        public PluginBooleanResult() { }

        public PluginBooleanResult(Parcel in) {
            super(in);
        }

        public static final Parcelable.Creator<PluginBooleanResult>CREATOR
                = new Parcelable.Creator<PluginBooleanResult>() {
            public PluginBooleanResult createFromParcel(Parcel in) {
                return new PluginBooleanResult(in);
            }

            public PluginBooleanResult[] newArray(int size) {
                return new PluginBooleanResult[size];
            }
        };
    }

    public static final class PluginPendingIntentResult extends PluginPayloadResult<PendingIntent> {

        public PluginPendingIntentResult() { }

        public PluginPendingIntentResult(Parcel in) {
            super(in);
        }

        public static final Parcelable.Creator<PluginPendingIntentResult>CREATOR
                = new Parcelable.Creator<PluginPendingIntentResult>() {
            public PluginPendingIntentResult createFromParcel(Parcel in) {
                return new PluginPendingIntentResult(in);
            }

            public PluginPendingIntentResult[] newArray(int size) {
                return new PluginPendingIntentResult[size];
            }
        };

    }
}
