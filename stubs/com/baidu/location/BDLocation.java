// Stand-in for the Baidu location SDK (com.baidu.location): one location fix.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;
    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String country, province, city, district, street;

    /**
     * Package-private and immutable here, so only LocationClient makes fixes; the Baidu SDK's
     * class also has a public constructor and setters.
     */
    BDLocation(int locType, double latitude, double longitude,
               String country, String province, String city, String district, String street) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    /** The parts of the address joined, from country to street; null without an address. */
    public String getAddrStr() {
        if (city == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{country, province, city, district, street}) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
