/*
 * Both strings are set only through the constructor and there are no setters, so a posted event
 * keeps the chosen name and prefix.
 */
package com.melvaren.net.entity.login;

/**
 * 选择的国家/地区, 也作为总线事件由 SelectCountryActivity 发出
 */
public class CountryDetailEntity {
    private String country;
    private String mobile_prefix;

    public CountryDetailEntity(String country, String mobile_prefix) {
        this.country = country;
        this.mobile_prefix = mobile_prefix;
    }

    public String getCountry() {
        return country;
    }

    public String getMobile_prefix() {
        return mobile_prefix;
    }
}
