package com.lorvirex.mps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.StubServers;

/** Robolectric hosts the app; the stand-in servers of stubs/server answer its requests. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PhoneGeocoder.class)
public abstract class AppHost {

    @BeforeClass
    public static void startServers() throws Exception {
        // Runs before Robolectric sets up the test environment, as StubServers.start requires, and
        // returns at once if the server is already up.
        StubServers.start();
    }

    /** Runs the main looper until done holds, for at most 10 s: Volley answers from its threads. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms give the 10 s cap; each round idles the main looper so callbacks
        // posted from network threads run, and the final assert fails the test if the condition
        // never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The intent the phone's launcher starts the app with, resolved from the manifest. */
    static Intent launcher() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String bangla(String text) {
        StringBuilder out = new StringBuilder();
        // Shifts each ASCII digit by its distance from '0' into the Bengali digit block that
        // starts at '০' and leaves other characters alone, so "66%" becomes "৬৬%".
        for (char c : text.toCharArray()) out.append(c >= '0' && c <= '9' ? (char) ('০' + c - '0') : c);
        return out.toString();
    }

    /** The phone's geocoder: every Geocoder answers with the addresses a test gives. */
    @Implements(Geocoder.class)
    public static class PhoneGeocoder {
        static List<Address> addresses = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Caps the answer at maxResults; an empty list gives an empty answer, which
            // LocationTest uses for a fix with no address.
            return addresses.subList(0, Math.min(maxResults, addresses.size()));
        }
    }
}
