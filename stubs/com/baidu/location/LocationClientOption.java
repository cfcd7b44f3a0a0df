// Stand-in for the Baidu location SDK (com.baidu.location): what a LocationClient asks for.
package com.baidu.location;

import android.util.Log;

public class LocationClientOption {
    boolean openGps;
    boolean needAddress;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** The fix setting gives its coordinates in the system asked for, so there is nothing to convert. */
    public void setCoorType(String coorType) {
        Log.d("LocationClientOption", "coordinates as set, taken as " + coorType);
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** "all" asks for the address, as setIsNeedAddress(true). */
    public void setAddrType(String addrType) {
        needAddress = "all".equals(addrType);
    }
}
