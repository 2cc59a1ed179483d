// Stand-in for the map SDK's reverse geocode result.
package com.alipay.mobile.map.model.geocode;

public class ReGeocodeResult {
    private final String country;
    private final String province;
    private final String city;
    private final String district;

    public ReGeocodeResult(String country, String province, String city, String district) {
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

    public String getFormatAddress() {
        return country + province + city + district;
    }
}
