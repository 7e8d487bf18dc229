/*
 * Stand-in for the Baidu Location SDK (com.baidu.location), written for this project from the
 * app's calls; not Baidu's code. start() makes one lookup of the platform's last known location
 * (over the enabled providers) on a worker thread, names it with Geocoder when one is present,
 * and reports it to the registered listeners on the main thread. Nothing is reported when no
 * location is known or the location permission is missing.
 */
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Makes a single lookup per call; Baidu's client keeps delivering fixes at the scan span
     * interval when one of 1000 ms or more is set, but this stub ignores setScanSpan.
     */
    public void start() {
        started = true;
        final LocationClientOption currentOption = option;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation location = locate(currentOption);
                // No callback when nothing is found; Baidu's client still reports a BDLocation
                // whose location type marks the failure.
                if (location == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!started) {
                            return;
                        }
                        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                            listener.onReceiveLocation(location);
                        }
                    }
                });
            }
        }, "LocationClient").start();
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate(LocationClientOption currentOption) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        // The newest fix among the enabled providers.
        Location best = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                if (!currentOption.openGps && LocationManager.GPS_PROVIDER.equals(provider)) {
                    continue;
                }
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        if (best == null) {
            return null;
        }
        String country = null, province = null, city = null, district = null;
        if (currentOption.isNeedAddress && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    country = address.getCountryName();
                    province = address.getAdminArea();
                    city = address.getLocality();
                    district = address.getSubLocality();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new BDLocation(country, province, city, district);
    }
}
