package com.dorrerex.HelperClasses;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

/**
 * One-shot device position. The constructor reads the last known location of the enabled GPS and
 * network providers (the newest fix wins, GPS on a tie). When neither has one yet, it asks the
 * enabled providers for one update so a fix becomes available; the first update also lands here.
 * Callers must already hold the location permission.
 */
public class GPSTracker implements LocationListener {

    private static final String TAG = "GPSTracker";
    private static final long MIN_TIME_MS = 1000 * 60;
    private static final float MIN_DISTANCE_M = 10;

    private final Context mContext;
    private final LocationManager locationManager;
    private boolean isGPSEnabled;
    private boolean isNetworkEnabled;
    private boolean listening;
    private Location location;

    public GPSTracker(Context context) {
        this.mContext = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        readLocation();
    }

    private void readLocation() {
        if (locationManager == null) {
            return;
        }
        isGPSEnabled = isEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = isEnabled(LocationManager.NETWORK_PROVIDER);
        if (isNetworkEnabled) {
            location = newer(location, lastKnown(LocationManager.NETWORK_PROVIDER));
        }
        if (isGPSEnabled) {
            location = newer(location, lastKnown(LocationManager.GPS_PROVIDER));
        }
        if (location == null) {
            if (isNetworkEnabled) {
                requestUpdates(LocationManager.NETWORK_PROVIDER);
            }
            if (isGPSEnabled) {
                requestUpdates(LocationManager.GPS_PROVIDER);
            }
        }
    }

    private boolean isEnabled(String provider) {
        try {
            return locationManager.isProviderEnabled(provider);
        } catch (IllegalArgumentException e) {
            // The device has no such provider.
            return false;
        }
    }

    private Location lastKnown(String provider) {
        try {
            return locationManager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "No last location from " + provider + ": " + e.getMessage());
            return null;
        }
    }

    private void requestUpdates(String provider) {
        try {
            locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this,
                    Looper.getMainLooper());
            listening = true;
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "No updates from " + provider + ": " + e.getMessage());
        }
    }

    /** The later of two fixes; the second one wins a tie. */
    private static Location newer(Location current, Location candidate) {
        if (candidate == null) {
            return current;
        }
        if (current == null || candidate.getTime() >= current.getTime()) {
            return candidate;
        }
        return current;
    }

    /** True when an enabled provider gave a position. */
    public boolean canGetLocation() {
        return location != null;
    }

    /** Latitude of the position, 0 when there is none. */
    public double getLatitude() {
        return location != null ? location.getLatitude() : 0.0;
    }

    /** Longitude of the position, 0 when there is none. */
    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    /**
     * Asks the user to turn location on, with a button to the location settings.
     */
    public void showSettingsAlert() {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(mContext)
                .setTitle("Location settings")
                .setMessage("Your location is not available. Turn on GPS or network location in"
                        + " Settings?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        if (!(mContext instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        mContext.startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /** Takes the first update, then stops listening. */
    @Override
    public void onLocationChanged(Location update) {
        if (update == null) {
            return;
        }
        location = newer(location, update);
        if (listening) {
            listening = false;
            locationManager.removeUpdates(this);
        }
    }
}
