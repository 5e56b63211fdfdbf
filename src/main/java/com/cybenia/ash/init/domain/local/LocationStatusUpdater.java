/*
 * Reads whether GPS location is on and stores the result in the static flag
 * GPSStateUpdatedEvent.sIsOn, after checking location permissions. checkPermissions returns true
 * when fine or coarse location is granted; when both are missing and the context is an
 * AppActivity, it also asks for them. start stores the event bus, checks permissions and only then
 * updates the flag, so without permission the flag keeps its earlier value.
 */
package com.cybenia.ash.init.domain.local;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.cybenia.ash.init.domain.events.GPSStateUpdatedEvent;
import com.cybenia.ash.init.ui.base.AppActivity;
import com.cybenia.utils.Logger;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class LocationStatusUpdater {

    public static final int REQUEST_GPS_PERMISSIONS = 1001;
    private static final String PROVIDER = "gps";

    private HermesEventBus eventBus;

    @SuppressWarnings("ResourceType")
    public void start(Context context, HermesEventBus eventBus) throws SecurityException {

        this.eventBus = eventBus;

        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if (checkPermissions(context)) {

            // Reflects only the gps provider on newer systems.
            GPSStateUpdatedEvent.sIsOn = lm.isProviderEnabled(PROVIDER);

            // On API 21 and below the gps check is replaced by the secure setting listing allowed
            // providers: any non-empty list counts as on, whichever provider it names.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {

                String provider = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                GPSStateUpdatedEvent.sIsOn = !provider.equals("");
            }
        }
    }

    public static boolean checkPermissions(Context context) {
        // Fails only when both fine and coarse permissions are missing; either one granted is
        // enough.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            Logger.i(context.getClass().getSimpleName(), "Location permissions not given.");
            // Only an AppActivity context triggers the permission dialog; the answer arrives later
            // in that activity's result callback with request code 100, and this call still
            // returns false.
            if(context instanceof AppActivity){
                ActivityCompat.requestPermissions(((AppActivity) context), new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION},
                        100);
            }
            return false;
        }

        return true;
    }
}
