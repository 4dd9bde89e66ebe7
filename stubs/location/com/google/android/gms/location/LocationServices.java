/*
 * Builds the stub client on the platform LocationManager instead of Play services.
 */
package com.google.android.gms.location;

import android.content.Context;

/**
 * Plain stand-in for Google Play services' LocationServices: the real fused location client
 * only talks to the Play services app on a phone, which this host lacks. Only the member that
 * the app calls is here.
 */
public class LocationServices {
    private LocationServices() {}

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
