/*
 * Tests the ridesharing core Parcelables by writing each one field by field, as a provider would,
 * inside ParcelableUtil's versioned header, then reading it with its CREATOR. read checks that a
 * value writes back to the same bytes and reads back equal with an equal hash. The public
 * factories return values checked this way, which other tests use as payloads. Further tests cover
 * toString output, inequality, refusal of a negative version, skipping of fields a newer version
 * adds, and -1 or negative values that read as null.
 */
package com.zenralia.ambient.ridesharing.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.zenralia.ambient.devron.UberClientSecret;
import com.zenralia.ambient.ridesharing.util.ProviderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** Ride data as a provider writes it: ParcelableUtil's header, then the fields in read order. */
@RunWith(RobolectricTestRunner.class)
public class CoreParcelTest {

    /**
     * The Writer's start records the version and finish fills in the size of the fields, so a
     * reader can skip unknown ones; the Parcel is rewound so a CREATOR can read it straight away.
     */
    public static Parcel written(int version, Consumer<Parcel> fields) {
        Parcel p = Parcel.obtain();
        ParcelableUtil.Writer writer = ParcelableUtil.getWriter(p);
        writer.start(version);
        fields.accept(p);
        writer.finish();
        p.setDataPosition(0);
        return p;
    }

    /** Reads what the provider wrote; it must write back unchanged and read back equal. */
    public static <T extends Parcelable> T read(Parcel provider, Parcelable.Creator<T> creator) {
        // The first read comes from the provider's bytes, so a mismatch between the field order
        // written here and the order the CREATOR reads shows up as a failed byte comparison or a
        // wrong value.
        T read = creator.createFromParcel(provider);
        Parcel back = Parcel.obtain();
        read.writeToParcel(back, 0);
        // Byte equality proves writeToParcel reproduces the header, size and fields exactly as the
        // provider wrote them.
        assertArrayEquals(provider.marshall(), back.marshall());
        back.setDataPosition(0);
        // A second read from the written-back bytes checks that equals and hashCode agree for
        // values built the same way.
        T again = creator.createFromParcel(back);
        assertEquals(read, again);
        assertEquals(read.hashCode(), again.hashCode());
        return read;
    }

    public static Location location(double lat, double lng, String address) {
        // Fields in read order: latitude, longitude, then an address that may be null.
        return read(written(0, p -> {
            p.writeDouble(lat);
            p.writeDouble(lng);
            p.writeString(address);
        }), Location.CREATOR);
    }

    public static RideType rideType(String id, String name) {
        return read(written(0, p -> {
            // The name is written before the id; the expected toString text of
            // {rideTypeId=x1,name=Comfort} catches the two being swapped.
            p.writeString(name);
            p.writeString(id);
            // These two ints, the icon Uri and the description round trip but do not appear in
            // toString.
            p.writeInt(1);
            p.writeInt(4);
            p.writeParcelable(Uri.parse("https://provider.example/" + id + ".png"), 0);
            p.writeString("Everyday rides");
        }), RideType.CREATOR);
    }

    /**
     * type is the charge type's index, and a value of -1 reads as null. For example, type 1 with
     * amount -1 and multiplier 1.5 prints {type=MULTIPLIER,amount=null,multiplier=1.5}, and the
     * null-reading test shows a negative amount also reads as null.
     */
    static Parcel chargeWritten(int type, double amount, double multiplier) {
        return written(0, p -> {
            p.writeInt(type);
            p.writeString("Base fare");
            p.writeDouble(amount);
            p.writeDouble(multiplier);
            p.writeString(null);
        });
    }

    public static RideReceipt receipt(String rideId) {
        // Each charge is checked with read before it is written into a receipt, so a receipt
        // failure points at the receipt's own fields.
        List<Charge> base = Arrays.asList(read(chargeWritten(0, 7.5, -1), Charge.CREATOR));
        List<Charge> surge = Arrays.asList(read(chargeWritten(1, -1, 1.5), Charge.CREATOR));
        return read(written(0, p -> {
            p.writeString("USD");
            p.writeTypedList(base);
            p.writeTypedList(surge);
            // A null third list is written as writeTypedList's null marker, and the receipt must
            // write a null back for the bytes to match.
            p.writeTypedList(null);
            p.writeDouble(11.25);
            p.writeString(rideId);
            p.writeString("Thanks for riding");
            p.writeString("12 min");
            p.writeString("3.1");
            p.writeString("mile");
        }), RideReceipt.CREATOR);
    }

    /**
     * status is written as an int: 1 prints as accepted, and -1 prints as null in the null-reading
     * test.
     */
    static Parcel detailWritten(String rideId, int status) {
        Passenger passenger = read(written(0, p -> {
            p.writeString("Ana");
            p.writeString("555-0100");
        }), Passenger.CREATOR);
        Driver driver = read(written(0, p -> {
            p.writeString("Ben");
            p.writeString("555-0199");
            // A null Parcelable here must round trip as null.
            p.writeParcelable(null, 0);
            p.writeFloat(4.9f);
        }), Driver.CREATOR);
        Vehicle vehicle = read(written(0, p -> {
            p.writeString("toyota");
            p.writeString(null);
            p.writeString("ABC123");
            p.writeParcelable(Uri.parse("https://provider.example/car.png"), 0);
        }), Vehicle.CREATOR);
        return written(0, p -> {
            p.writeString(rideId);
            // Nested parts go through writeParcelable, so each is stored with its class name ahead
            // of its own versioned header, and each was checked by read beforehand.
            p.writeParcelable(rideType("x1", "Comfort"), 0);
            p.writeInt(status);
            p.writeInt(6);
            p.writeLong(1700000000000L);
            p.writeParcelable(location(1.5, 2.5, "Main St"), 0);
            p.writeParcelable(location(3.5, 4.5, null), 0);
            p.writeParcelable(passenger, 0);
            p.writeParcelable(driver, 0);
            p.writeParcelable(vehicle, 0);
            p.writeParcelable(location(1.75, 2.75, null), 0);
            // 45.0 is the bearing that toString shows after the current location.
            p.writeDouble(45.0);
            p.writeParcelable(Uri.parse("https://provider.example/map"), 0);
            p.writeParcelable(receipt(rideId), 0);
        });
    }

    public static RideDetail rideDetail(String rideId) {
        return read(detailWritten(rideId, 1), RideDetail.CREATOR);
    }

    /**
     * The key is mapped to null, so equality must tell a key holding null apart from a different
     * key; the cancel test relies on this.
     */
    static Bundle extras(String key) {
        Bundle extras = new Bundle();
        extras.putString(key, null);
        return extras;
    }

    static Parcel cancelWritten(Bundle extras) {
        return written(0, p -> {
            p.writeString("ride-1");
            p.writeBundle(extras);
        });
    }

    static Parcel confirmationWritten(Bundle extras) {
        return written(0, p -> {
            p.writeString("ride-1");
            p.writeInt(1);
            p.writeBundle(extras);
        });
    }

    @Test
    public void rideDetailAndItsPartsReadWriteBackAndPrint() {
        RideDetail detail = rideDetail("ride-1");
        assertEquals("{rideId=ride-1,rideType={rideTypeId=x1,name=Comfort},status=accepted,"
                + "pickup={lat=1.5,long=2.5,address=Main St},dropoff={lat=3.5,long=4.5,address=null},"
                + "location={lat=1.75,long=2.75,address=null},bearing=45.0}", detail.toString());
        assertEquals("{totalAmount=11.25,currency=USD}", receipt("ride-1").toString());
        assertEquals("{type=MULTIPLIER,amount=null,multiplier=1.5}",
                read(chargeWritten(1, -1, 1.5), Charge.CREATOR).toString());
        // Details that differ only in ride id, and ride types that differ only in id, must not be
        // equal.
        assertNotEquals(detail, rideDetail("ride-2"));
        assertNotEquals(rideType("x1", "Comfort"), rideType("x2", "Comfort"));
    }

    public static RideEstimate estimate() {
        HashMap<RideEstimateCost.CostType, Double> costs = new HashMap<>();
        costs.put(RideEstimateCost.CostType.LOW_ESTIMATE, 9.0);
        // Currency and the cost map are written as Serializables, with the map going from cost
        // type to amount.
        RideEstimateCost cost = read(written(0, p -> {
            p.writeSerializable(Currency.getInstance("EUR"));
            p.writeSerializable(costs);
        }), RideEstimateCost.CREATOR);
        Duration duration = read(written(0, p -> {
            // Units are written as the TimeUnit ordinal followed by the amount; Distance below
            // does the same with its own unit enum.
            p.writeInt(TimeUnit.MINUTES.ordinal());
            p.writeDouble(12);
        }), Duration.CREATOR);
        assertEquals("{time=12.0,units=MINUTES}", duration.toString());
        Distance distance = read(written(0, p -> {
            p.writeInt(Distance.DistanceUnit.KILOMETERS.ordinal());
            p.writeDouble(5);
        }), Distance.CREATOR);
        assertEquals("{distance=5.0,units=kms}", distance.toString());
        return read(written(0, p -> {
            p.writeParcelable(rideType("x1", "Comfort"), 0);
            // The 3 is the eta that toString prints.
            p.writeInt(3);
            p.writeParcelable(cost, 0);
            p.writeParcelable(duration, 0);
            p.writeParcelable(distance, 0);
            // The estimate's charge list holds one base charge of amount 2, itself checked by
            // read.
            p.writeTypedList(Arrays.asList(read(chargeWritten(0, 2, -1), Charge.CREATOR)));
        }), RideEstimate.CREATOR);
    }

    public static RideRequestResponse response() {
        return read(written(0, p -> {
            p.writeParcelable(rideDetail("ride-1"), 0);
            // A null error message round trips and prints as errorMessage=null.
            p.writeString(null);
            p.writeString("surge-1");
            p.writeString("https://provider.example/surge");
            p.writeDouble(1.5);
        }), RideRequestResponse.CREATOR);
    }

    public static CancelConfirmation confirmation(String key) {
        return read(confirmationWritten(extras(key)), CancelConfirmation.CREATOR);
    }

    @Test
    public void estimatesRequestsAndCancelsReadWriteBackAndPrint() {
        assertEquals("rideType={rideTypeId=x1,name=Comfort},eta=3,"
                + "costEstimate={currency=EURcosts=[LOW_ESTIMATE->9.0,]}}", estimate().toString());

        HashMap<String, String> options = new HashMap<>();
        options.put("seats", "2");
        RideRequest request = read(written(0, p -> {
            p.writeParcelable(location(1, 2, "Home"), 0);
            // A null end location is accepted and prints as endLocation=null.
            p.writeParcelable(null, 0);
            p.writeParcelable(rideType("x1", "Comfort"), 0);
            // The options map is written with writeMap and printed as key->value entries.
            p.writeMap(options);
        }), RideRequest.CREATOR);
        assertEquals("{rideType={rideTypeId=x1,name=Comfort},startLocation={lat=1.0,long=2.0,"
                + "address=Home},endLocation=null,options=[seats->2,]}", request.toString());

        // The response embeds its detail's own toString, so it must match a freshly read detail
        // for the same id.
        assertEquals("{rideDetail=" + rideDetail("ride-1") + ",errorMessage=null,"
                + "surgeConfirmationId=surge-1,surgeMultiplier=1.5}", response().toString());

        RideEstimatesRequest estimatesRequest = read(written(0, p -> {
            p.writeParcelable(new ComponentName("com.provider", "com.provider.Plugin"), 0);
            p.writeParcelable(location(1, 2, null), 0);
            p.writeParcelable(null, 0);
        }), RideEstimatesRequest.CREATOR);
        assertEquals("RideEstimatesRequest{componentName=ComponentInfo{com.provider/com.provider.Plugin},"
                + " startLocation={lat=1.0,long=2.0,address=null}, endLocation=null}",
                estimatesRequest.toString());

        // A RideId prints as its bare id.
        assertEquals("ride-1", read(written(0, p -> p.writeString("ride-1")), RideId.CREATOR).toString());
        // Cancel requests and confirmations print only the ride id, leaving out the extras bundle
        // and the confirmation's int.
        assertEquals("{rideId=ride-1}", read(cancelWritten(extras("k")), CancelRequest.CREATOR).toString());
        assertEquals("{rideId=ride-1}", confirmation("k").toString());
    }

    /**
     * ProviderInfo is not passed through read; its test repeats the byte and equality checks
     * itself and adds a hash-set check.
     */
    static Parcel providerInfoWritten(String displayName) {
        return written(0, p -> {
            p.writeString(displayName);
            p.writeString("Rides near you");
            p.writeString("com.provider");
            p.writeString(null);
            p.writeParcelable(Uri.parse("https://provider.example/help"), 0);
            p.writeParcelable(null, 0);
            p.writeParcelable(null, 0);
            p.writeParcelable(null, 0);
            p.writeInt(0xFF112233);
            p.writeInt(0xFFFFFFFF);
            p.writeParcelable(new ComponentName("com.provider", "com.provider.Plugin"), 0);
        });
    }

    @Test
    public void providerInfoReadsWritesBackAndCompares() {
        Parcel provider = providerInfoWritten("Provider");
        ProviderInfo info = ProviderInfo.CREATOR.createFromParcel(provider);
        Parcel back = Parcel.obtain();
        info.writeToParcel(back, 0);
        assertArrayEquals(provider.marshall(), back.marshall());
        back.setDataPosition(0);
        ProviderInfo again = ProviderInfo.CREATOR.createFromParcel(back);
        assertEquals(info, again);
        // A HashSet of the two reads has size 1 only if equal values also hash alike.
        assertEquals(1, new HashSet<>(List.of(info, again)).size());
        // Changing only the display name must make the values unequal.
        assertNotEquals(info, ProviderInfo.CREATOR.createFromParcel(providerInfoWritten("Other")));
    }

    @Test
    public void clientSecretReadsWritesBackAndPrints() {
        // The client id and secret strings are both printed by toString, and changing the second
        // one alone breaks equality.
        UberClientSecret secret = read(written(0, p -> {
            p.writeString("client-1");
            p.writeString("s3cret");
        }), UberClientSecret.CREATOR);
        assertEquals("UberClientSecret{clientId='client-1', clientSecret='s3cret'}", secret.toString());
        assertNotEquals(secret, read(written(0, p -> {
            p.writeString("client-1");
            p.writeString("other");
        }), UberClientSecret.CREATOR));
    }

    @Test
    public void negativeVersionIsRefused() {
        // Each of these creators must throw IllegalArgumentException on version -1; ProviderInfo
        // is not in the list because it accepts a negative version, as the skipping test shows.
        List<Parcelable.Creator<?>> creators = Arrays.asList(RideId.CREATOR, Location.CREATOR,
                Passenger.CREATOR, Driver.CREATOR, Vehicle.CREATOR, RideType.CREATOR, Charge.CREATOR,
                RideReceipt.CREATOR, RideDetail.CREATOR, RideEstimateCost.CREATOR, Duration.CREATOR,
                Distance.CREATOR, RideEstimate.CREATOR, RideRequest.CREATOR,
                RideRequestResponse.CREATOR, RideEstimatesRequest.CREATOR, CancelRequest.CREATOR,
                CancelConfirmation.CREATOR, UberClientSecret.CREATOR);
        for (Parcelable.Creator<?> creator : creators) {
            assertThrows(IllegalArgumentException.class,
                    () -> creator.createFromParcel(written(-1, p -> p.writeString("x"))));
        }
    }

    @Test
    public void fieldsANewerVersionAddsAreSkipped() {
        // Version 3 acts as a newer writer: Location's three fields come first, then a long and a
        // string that this reader does not know.
        Parcel p = written(3, q -> {
            q.writeDouble(1.5);
            q.writeDouble(2.5);
            q.writeString("Main St");
            q.writeLong(42);
            q.writeString("added later");
        });
        // Writing "next" at the end, after the sized block, means reading it later proves the
        // reader jumped past the added fields.
        p.setDataPosition(p.dataSize());
        p.writeString("next");
        p.setDataPosition(0);
        // The result equals a Location written at version 0, so the extra fields do not leak into
        // the value.
        assertEquals(location(1.5, 2.5, "Main St"), Location.CREATOR.createFromParcel(p));
        assertEquals("next", p.readString());

        // ProviderInfo reads no fields of a negative version, but still skips them.
        Parcel info = written(-1, q -> q.writeString("Provider"));
        info.setDataPosition(info.dataSize());
        info.writeString("next");
        info.setDataPosition(0);
        // This read must not throw on version -1, and it must still leave the position after the
        // sized block.
        ProviderInfo.CREATOR.createFromParcel(info);
        assertEquals("next", info.readString());
    }

    @Test
    public void minusOneOrdinalsAndNegativeAmountsReadAsNull() {
        // Charge type -1, a negative amount and a multiplier of -1 all read as null.
        assertEquals("{type=null,amount=null,multiplier=null}",
                Charge.CREATOR.createFromParcel(chargeWritten(-1, -2.5, -1)).toString());
        assertEquals("{distance=5.0,units=null}", Distance.CREATOR.createFromParcel(written(0, p -> {
            p.writeInt(-1);
            p.writeDouble(5);
        })).toString());
        assertEquals("{time=12.0,units=null}", Duration.CREATOR.createFromParcel(written(0, p -> {
            p.writeInt(-1);
            p.writeDouble(12);
        })).toString());
        String detail = RideDetail.CREATOR.createFromParcel(detailWritten("ride-1", -1)).toString();
        // Only the status slice of the detail's text is compared, since the rest was checked
        // above.
        assertEquals(",status=null,", detail.substring(detail.indexOf(",status="),
                detail.indexOf(",pickup=") + 1));
    }

    @Test
    public void cancelEqualityTellsANullExtraFromAMissingOne() {
        // Two requests whose extras map the same key to null are equal; the next two asserts show
        // that a different key makes a request or a confirmation unequal, even though both values
        // are null.
        assertEquals(CancelRequest.CREATOR.createFromParcel(cancelWritten(extras("k"))),
                CancelRequest.CREATOR.createFromParcel(cancelWritten(extras("k"))));
        assertNotEquals(CancelRequest.CREATOR.createFromParcel(cancelWritten(extras("k"))),
                CancelRequest.CREATOR.createFromParcel(cancelWritten(extras("other"))));
        assertNotEquals(CancelConfirmation.CREATOR.createFromParcel(confirmationWritten(extras("k"))),
                CancelConfirmation.CREATOR.createFromParcel(confirmationWritten(extras("other"))));
    }
}
