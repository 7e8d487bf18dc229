/*
 * Stand-in for the Baidu Location SDK (com.baidu.location), written for this project from the
 * app's calls; not Baidu's code. Holds the place names found for a fix; a name is null when it
 * could not be looked up.
 */
package com.baidu.location;

public class BDLocation {

    private final String country;
    private final String province;
    private final String city;
    private final String district;

    BDLocation(String country, String province, String city, String district) {
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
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
}
