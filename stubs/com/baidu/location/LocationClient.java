// Stand-in for the Baidu location SDK (com.baidu.location): no positioning device here; the fix comes from setFix(...) or the system property baidu.location.fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    /** "lat,lng[,country,province,city,district,street]", e.g. "23.13,113.26,中国,广东省,广州市,天河区,天河路". */
    public static final String FIX_PROPERTY = "baidu.location.fix";
    private static volatile String[] fix;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    /** Entry point for hosts/tests: the place every client reports from now on. */
    public static void setFix(double latitude, double longitude, String country, String province,
                              String city, String district, String street) {
        fix = new String[]{String.valueOf(latitude), String.valueOf(longitude), country, province, city, district, street};
    }

    /** Entry point for hosts/tests: back to the system property, or to no fix at all. */
    public static void clearFix() {
        fix = null;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /** Starts locating and reports the first fix. */
    public void start() {
        started = true;
        report();
    }

    /** Reports a new fix; 0 when asked, 1 before start(). */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        report();
        return 0;
    }

    private void report() {
        BDLocation location = locate();
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BDLocationListener l : listeners) {
                l.onReceiveLocation(location);
            }
        });
    }

    /** Without a setting the device has no fix: error type, no coordinates (Double.MIN_VALUE) and no address. */
    private BDLocation locate() {
        String[] f = fix;
        if (f == null) {
            String p = System.getProperty(FIX_PROPERTY);
            f = p == null ? new String[0] : p.split(",", -1);
        }
        double lat = Double.MIN_VALUE, lng = Double.MIN_VALUE;
        boolean located = f.length >= 2;
        if (located) {
            try {
                lat = Double.parseDouble(f[0].trim());
                lng = Double.parseDouble(f[1].trim());
            } catch (NumberFormatException e) {
                located = false;
            }
        }
        if (!located) {
            return new BDLocation(BDLocation.TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE,
                    null, null, null, null, null);
        }
        int type = option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        if (!option.needAddress) {
            return new BDLocation(type, lat, lng, null, null, null, null, null);
        }
        return new BDLocation(type, lat, lng, part(f, 2), part(f, 3), part(f, 4), part(f, 5), part(f, 6));
    }

    private static String part(String[] f, int i) {
        return i < f.length && !f[i].trim().isEmpty() ? f[i].trim() : null;
    }
}
