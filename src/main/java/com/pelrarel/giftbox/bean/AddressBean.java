/*
 * Mutable holder for one shipping address. It moves between screens as a Serializable Intent extra
 * (EditClickListener) and goes to the server inside the params that AddressPresenter.saveAddress
 * builds. ExchangeDialog sends its id as address_id.
 */
package com.pelrarel.giftbox.bean;

import java.io.Serializable;

/**
 * A shipping address as the server keeps it; id -1 marks an empty slot in the address list.
 */
public class AddressBean implements Serializable {
    /**
     * Three kinds of value appear: 0 for an address being added on save, -1 for an empty slot, and
     * any other value for an address the server stores. ExchangeDialog sends 0 when no address is
     * chosen.
     */
    private int id;
    private String full_name;
    private String address_line_1;
    private String address_line_2;
    private String city;
    private String province;
    private String zip;
    private String phone_number;
    private String country;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getAddress_line_1() {
        return address_line_1;
    }

    public void setAddress_line_1(String address_line_1) {
        this.address_line_1 = address_line_1;
    }

    public String getAddress_line_2() {
        return address_line_2;
    }

    public void setAddress_line_2(String address_line_2) {
        this.address_line_2 = address_line_2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
