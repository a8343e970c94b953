package com.zenralia.ambient.ridesharing.internal;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.zenralia.ambient.common.api.PluginStatusResult;
import com.zenralia.ambient.ridesharing.core.CancelConfirmation;
import com.zenralia.ambient.ridesharing.core.RideDetail;
import com.zenralia.ambient.ridesharing.core.RideEstimate;
import com.zenralia.ambient.ridesharing.core.RideReceipt;
import com.zenralia.ambient.ridesharing.core.RideRequestResponse;
import com.zenralia.ambient.ridesharing.core.RideType;

import java.util.List;

/**
 * Holds the typed result classes for ride sharing plugin calls. Each payload type gets its own
 * concrete subclass because Parcel finds a static CREATOR on the concrete class, and a generic
 * PluginPayloadResult cannot name one for each payload type.
 */
public class RideSharingPluginResult extends PluginStatusResult {

    /**
     * Plugin result carrying a list of ride types
     */
    public static final class PluginRideTypesResult extends PluginPayloadResult<List<RideType>> {
        /**
         * Default constructor
         */
        public PluginRideTypesResult() {}

        /**
         * Parcel constructor
         * @param in the parcel to read the result from
         */
        public PluginRideTypesResult(Parcel in) {
            // The base class reads the whole payload from this parcel. This subclass declares no
            // fields of its own, so it reads nothing further.
            super(in);
        }

        /**
         * Parcel finds this field by reflection, so it must stay public, static, final and named
         * CREATOR. It must build this exact subclass, or the receiver gets an object of the wrong
         * type.
         */
        public static final Parcelable.Creator<PluginRideTypesResult> CREATOR = new Parcelable.Creator<PluginRideTypesResult>() {
            @Override
            public PluginRideTypesResult createFromParcel(Parcel source) {
                return new PluginRideTypesResult(source);
            }

            @Override
            public PluginRideTypesResult[] newArray(int size) {
                // Returns an array of nulls of the requested length, which Parcel fills when it
                // unmarshals typed arrays of results.
                return new PluginRideTypesResult[size];
            }
        };
    }

    /**
     * Plugin result carrying a list of ride estimates
     */
    public static final class PluginRideEstimatesResult extends PluginPayloadResult<List<RideEstimate>> {
        /**
         * Default constructor
         */
        public PluginRideEstimatesResult() {}

        /**
         * Parcel constructor
         * @param in the parcel to read the result from
         */
        public PluginRideEstimatesResult(Parcel in) {
            super(in);
        }

        /**
         * Same creator pattern as for ride types. Only the constructed class differs, and it must
         * match the enclosing class.
         */
        public static final Parcelable.Creator<PluginRideEstimatesResult> CREATOR = new Parcelable.Creator<PluginRideEstimatesResult>() {
            @Override
            public PluginRideEstimatesResult createFromParcel(Parcel source) {
                return new PluginRideEstimatesResult(source);
            }

            @Override
            public PluginRideEstimatesResult[] newArray(int size) {
                return new PluginRideEstimatesResult[size];
            }
        };
    }

    /**
     * Plugin result carrying a ride request response
     */
    public static final class PluginRideRequestResponseResult extends PluginPayloadResult<RideRequestResponse> {
        /**
         * Default constructor
         */
        public PluginRideRequestResponseResult() {}

        /**
         * Parcel constructor
         * @param in the parcel to read the result from
         */
        public PluginRideRequestResponseResult(Parcel in) {
            super(in);
        }

        public static final Parcelable.Creator<PluginRideRequestResponseResult> CREATOR = new Parcelable.Creator<PluginRideRequestResponseResult>() {
            @Override
            public PluginRideRequestResponseResult createFromParcel(Parcel source) {
                return new PluginRideRequestResponseResult(source);
            }

            @Override
            public PluginRideRequestResponseResult[] newArray(int size) {
                return new PluginRideRequestResponseResult[size];
            }
        };
    }

    /**
     * Plugin result carrying ride details
     */
    public static final class PluginRideDetailResult extends PluginPayloadResult<RideDetail> {
        /**
         * Default constructor
         */
        public PluginRideDetailResult() {}

        /**
         * Parcel constructor
         * @param in the parcel to read the result from
         */
        public PluginRideDetailResult(Parcel in) {
            super(in);
        }

        public static final Parcelable.Creator<PluginRideDetailResult> CREATOR = new Parcelable.Creator<PluginRideDetailResult>() {
            @Override
            public PluginRideDetailResult createFromParcel(Parcel source) {
                return new PluginRideDetailResult(source);
            }

            @Override
            public PluginRideDetailResult[] newArray(int size) {
                return new PluginRideDetailResult[size];
            }
        };
    }

    /**
     * Plugin result carrying a cancel confirmation
     */
    public static final class PluginRideCancelResult extends PluginPayloadResult<CancelConfirmation> {
        /**
         * Default constructor
         */
        public PluginRideCancelResult() {}

        /**
         * Parcel constructor
         * @param in the parcel to read the result from
         */
        public PluginRideCancelResult(Parcel in) {
            super(in);
        }

        public static final Parcelable.Creator<PluginRideCancelResult> CREATOR = new Parcelable.Creator<PluginRideCancelResult>() {
            @Override
            public PluginRideCancelResult createFromParcel(Parcel source) {
                return new PluginRideCancelResult(source);
            }

            @Override
            public PluginRideCancelResult[] newArray(int size) {
                return new PluginRideCancelResult[size];
            }
        };
    }

    /**
     * Plugin result carrying a ride map uri
     */
    public static final class PluginRideMapResult extends PluginPayloadResult<Uri> {
        /**
         * Default constructor
         */
        public PluginRideMapResult() {}

        /**
         * Parcel constructor
         * @param in the parcel to read the result from
         */
        public PluginRideMapResult(Parcel in) {
            // The payload is a Uri, so the base class reads a Uri here rather than a core
            // ridesharing object.
            super(in);
        }

        public static final Parcelable.Creator<PluginRideMapResult> CREATOR = new Parcelable.Creator<PluginRideMapResult>() {
            @Override
            public PluginRideMapResult createFromParcel(Parcel source) {
                return new PluginRideMapResult(source);
            }

            @Override
            public PluginRideMapResult[] newArray(int size) {
                return new PluginRideMapResult[size];
            }
        };
    }

    /**
     * Plugin result carrying a ride receipt
     */
    public static final class PluginRideReceiptResult extends PluginPayloadResult<RideReceipt> {
        /**
         * Default constructor
         */
        public PluginRideReceiptResult() {}

        /**
         * Parcel constructor
         * @param in the parcel to read the result from
         */
        public PluginRideReceiptResult(Parcel in) {
            super(in);
        }

        public static final Parcelable.Creator<PluginRideReceiptResult> CREATOR = new Parcelable.Creator<PluginRideReceiptResult>() {
            @Override
            public PluginRideReceiptResult createFromParcel(Parcel source) {
                return new PluginRideReceiptResult(source);
            }

            @Override
            public PluginRideReceiptResult[] newArray(int size) {
                return new PluginRideReceiptResult[size];
            }
        };
    }
}
