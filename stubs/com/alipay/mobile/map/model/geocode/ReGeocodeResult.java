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

    /** Codes of the places (set where the geocoder knows them). */
    private String countryCode;
    private String provinceAdCode;
    private String cityAdcode;

    public void setCodes(String countryCode, String provinceAdCode, String cityAdcode) {
        this.countryCode = countryCode;
        this.provinceAdCode = provinceAdCode;
        this.cityAdcode = cityAdcode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getProvinceAdCode() {
        return provinceAdCode;
    }

    public String getCityAdcode() {
        return cityAdcode;
    }

    public boolean isChineseMainLand() {
        return "CN".equalsIgnoreCase(countryCode) || "中国".equals(country);
    }
}
