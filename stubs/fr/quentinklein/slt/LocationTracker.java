// Stand-in (working replacement) for the simple location tracker (fr.quentinklein.slt 1.x): fr.quentinklein.slt.LocationTracker.
// Listens to the platform LocationManager's providers chosen in the settings; the first location
// goes to onLocationFound, or onTimeout is called when none came in time.
package fr.quentinklein.slt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

public abstract class LocationTracker implements LocationListener {

    private final LocationManager locationManager;
    private final TrackerSettings settings;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isListening;
    private boolean isLocationFound;

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (isListening && !isLocationFound) {
                onTimeout();
                stopListening();
            }
        }
    };

    public LocationTracker(@NonNull Context context, @NonNull TrackerSettings settings) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.settings = settings;
    }

    /** The caller checks the location permission first. */
    @SuppressLint("MissingPermission")
    public final void startListening() {
        if (isListening || locationManager == null) {
            return;
        }
        isLocationFound = false;
        if (settings.useGPS) {
            request(LocationManager.GPS_PROVIDER);
        }
        if (settings.useNetwork) {
            request(LocationManager.NETWORK_PROVIDER);
        }
        if (settings.usePassive) {
            request(LocationManager.PASSIVE_PROVIDER);
        }
        isListening = true;
        if (settings.timeout > 0) {
            handler.postDelayed(timeoutTask, settings.timeout);
        }
    }

    @SuppressLint("MissingPermission")
    private void request(String provider) {
        try {
            if (locationManager.getAllProviders().contains(provider)) {
                locationManager.requestLocationUpdates(provider, settings.timeBetweenUpdates,
                        settings.metersBetweenUpdates, this, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // provider not usable: the others still report
        }
    }

    public final void stopListening() {
        handler.removeCallbacks(timeoutTask);
        if (isListening && locationManager != null) {
            locationManager.removeUpdates(this);
        }
        isListening = false;
    }

    public boolean isListening() {
        return isListening;
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        if (!isListening) {
            // already queued by another provider when listening stopped
            return;
        }
        isLocationFound = true;
        onLocationFound(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
    }

    public abstract void onLocationFound(@NonNull Location location);

    public abstract void onTimeout();
}
