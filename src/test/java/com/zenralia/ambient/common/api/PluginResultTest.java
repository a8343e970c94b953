/*
 * Checks how PluginStatusResult and its subclasses read and write a Parcel. The base status code
 * and message write back byte for byte, and each CREATOR builds its own subclass carrying the
 * payload. A sized version header lets a reader skip fields that a newer version adds.
 * resultWritten builds the wire form a plugin sends, and each test rewinds that Parcel before
 * reading it.
 */
package com.zenralia.ambient.common.api;

import static com.zenralia.ambient.ridesharing.core.CoreParcelTest.confirmation;
import static com.zenralia.ambient.ridesharing.core.CoreParcelTest.estimate;
import static com.zenralia.ambient.ridesharing.core.CoreParcelTest.receipt;
import static com.zenralia.ambient.ridesharing.core.CoreParcelTest.response;
import static com.zenralia.ambient.ridesharing.core.CoreParcelTest.rideDetail;
import static com.zenralia.ambient.ridesharing.core.CoreParcelTest.rideType;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.zenralia.ambient.common.api.PluginStatusResult.PluginBooleanResult;
import com.zenralia.ambient.common.api.PluginStatusResult.PluginPayloadResult;
import com.zenralia.ambient.common.api.PluginStatusResult.PluginPendingIntentResult;
import com.zenralia.ambient.ridesharing.core.ParcelableUtil;
import com.zenralia.ambient.ridesharing.internal.RideSharingPluginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class PluginResultTest {

    /** A plugin's result: status code, message, payload, then a sized version header. */
    private static Parcel resultWritten(Object payload, int version, Consumer<Parcel> added) {
        Parcel p = Parcel.obtain();
        // Status code 2 and the message come first; the round-trip test reads them back in this
        // order to confirm that the base fields sit before the payload.
        p.writeInt(2);
        p.writeString("partial");
        p.writeValue(payload);
        // The header follows the payload, and its finish records the size of what added wrote, so
        // a reader can jump past unknown fields.
        ParcelableUtil.Writer header = ParcelableUtil.getWriter(p);
        header.start(version);
        added.accept(p);
        header.finish();
        return p;
    }

    @Test
    public void statusResultWritesBackUnchanged() {
        Parcel p = Parcel.obtain();
        p.writeInt(5);
        p.writeString("busy");
        // The creator reads from the current position, which after writing is the end, so the
        // Parcel must be rewound first.
        p.setDataPosition(0);
        Parcel back = Parcel.obtain();
        PluginStatusResult.CREATOR.createFromParcel(p).writeToParcel(back, 0);
        // Equal marshalled bytes show that writeToParcel emits just the status code and message,
        // in the order they were read.
        assertArrayEquals(p.marshall(), back.marshall());
    }

    @Test
    public void eachCreatorBuildsItsOwnSubclassWithThePayload() {
        PendingIntent intent = PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(), 0,
                new Intent("com.provider.BOOK"), PendingIntent.FLAG_IMMUTABLE);
        // Each row pairs a CREATOR with a payload of the type its subclass carries; most payloads
        // come from CoreParcelTest's factories, which have already checked them round trip.
        Object[][] cases = {
                {PluginPayloadResult.CREATOR, "payload"},
                {PluginBooleanResult.CREATOR, true},
                {PluginPendingIntentResult.CREATOR, intent},
                {RideSharingPluginResult.PluginRideTypesResult.CREATOR,
                        Arrays.asList(rideType("x1", "Comfort"), rideType("x2", "Van"))},
                {RideSharingPluginResult.PluginRideEstimatesResult.CREATOR, Arrays.asList(estimate())},
                {RideSharingPluginResult.PluginRideRequestResponseResult.CREATOR, response()},
                {RideSharingPluginResult.PluginRideDetailResult.CREATOR, rideDetail("ride-1")},
                {RideSharingPluginResult.PluginRideCancelResult.CREATOR, confirmation("k")},
                {RideSharingPluginResult.PluginRideMapResult.CREATOR, Uri.parse("https://provider.example/map")},
                {RideSharingPluginResult.PluginRideReceiptResult.CREATOR, receipt("ride-1")},
        };
        for (Object[] c : cases) {
            Parcelable.Creator<?> creator = (Parcelable.Creator<?>) c[0];
            // Version 0 with no added fields means the creator should consume the header and
            // payload exactly.
            Parcel p = resultWritten(c[1], 0, q -> { });
            p.setDataPosition(0);
            PluginStatusResult result = (PluginStatusResult) creator.createFromParcel(p);
            // The creator's class is declared inside the result subclass, so its enclosing class
            // is the type the result must have.
            assertSame(creator.getClass().getEnclosingClass(), result.getClass());
            // A position equal to the data size shows nothing was left unread or read past the
            // end.
            assertEquals(p.dataSize(), p.dataPosition());

            Parcel back = Parcel.obtain();
            result.writeToParcel(back, 0);
            back.setDataPosition(0);
            // Reading back the status code, the message, then the payload with readValue confirms
            // that the subclass writes the fields in the order they were read; the header is not
            // checked on this side.
            assertEquals(2, back.readInt());
            assertEquals("partial", back.readString());
            assertEquals(c[1], back.readValue(getClass().getClassLoader()));
        }
    }

    @Test
    public void fieldsANewerResultHeaderAddsAreSkipped() {
        // Version 2 with one added string acts as a newer writer, and "next" sits after the sized
        // block.
        Parcel p = resultWritten(true, 2, q -> q.writeString("added later"));
        p.writeString("next");
        p.setDataPosition(0);
        PluginBooleanResult.CREATOR.createFromParcel(p);
        // Reading "next" here proves the reader skipped the added string instead of stopping after
        // the payload.
        assertEquals("next", p.readString());
    }
}
