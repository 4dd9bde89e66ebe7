package com.lorvirex.mps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import stubs.PrayerTimesServer;

public class LocationTest extends AppHost {

    private static void assertTimes(MainActivity main, String city, String area) throws Exception {
        String[] times = PrayerTimesServer.timings(city);
        waitUntil(() -> !text(main, R.id.locationText).isEmpty());
        // The location line shows the admin area, not the locality, so the area argument is what
        // is compared here.
        assertEquals(area, text(main, R.id.locationText));
        assertEquals("সেহরি: " + bangla(times[0]), text(main, R.id.sehriTime));
        assertEquals("ইফতার: " + bangla(times[1]), text(main, R.id.iftarTime));
    }

    /** Grants the permission and puts a last known fix at (latitude, longitude), as a phone would. */
    static void phoneAt(double latitude, double longitude, Address... addresses) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The current time makes this fix newer than any other, and the newest fix is the one the
        // stub fused client returns.
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // With no addresses passed, the geocoder answers an empty list; this is the no-address
        // case.
        PhoneGeocoder.addresses = Arrays.asList(addresses);
    }

    static Address address(String locality, String adminArea) {
        // Only locality and admin area are set; tests pass the locality as the city for the
        // expected times and expect the admin area on screen.
        Address address = new Address(Locale.US);
        address.setLocality(locality);
        address.setAdminArea(adminArea);
        return address;
    }

    @Test
    public void withoutThePermissionItAsksAndFetchesOnceGranted() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Exactly one permission, fine location, must be requested at startup when none is
        // granted.
        assertEquals(List.of(Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(request.requestedPermissions));
        // Waiting for the advice shows that the startup requests have run, so an empty sehri line
        // means no times were fetched without the permission.
        waitUntil(() -> !text(main, R.id.dailyAdvice).isEmpty());
        assertTrue(text(main, R.id.sehriTime).isEmpty());

        phoneAt(22.3569, 91.7832, address("Chittagong", "Chattogram Division"));
        // Calls the activity's result callback directly, as the system would after the user grants
        // the permission.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTimes(main, "Chittagong", "Chattogram Division");
    }

    @Test
    public void showsSehriAndIftarForTheGeocodedCity() throws Exception {
        phoneAt(22.3569, 91.7832, address("Chittagong", "Chattogram Division"));
        assertTimes(Robolectric.buildActivity(MainActivity.class).setup().get(), "Chittagong", "Chattogram Division");
    }

    @Test
    public void noLocationOrNoAddressFallsBackToDhaka() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Granted, but with no last known fix: the city falls back to Dhaka, shown under its
        // Bengali name.
        assertTimes(Robolectric.buildActivity(MainActivity.class).setup().get(), "Dhaka", "ঢাকা");

        // A fix whose geocoder answer is empty also falls back to Dhaka.
        phoneAt(22.3569, 91.7832);
        assertTimes(Robolectric.buildActivity(MainActivity.class).setup().get(), "Dhaka", "ঢাকা");
    }
}
