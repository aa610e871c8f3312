/*
 * Holds one contact record made of a primary contact and two more numbered contact slots, each
 * with a name, phone, address and latitude/longitude pair, all kept as strings. Every field
 * carries @Expose, so a Gson instance set to require that annotation reads and writes all fifteen
 * fields, using the field names as JSON keys since none is renamed. The getters and setters only
 * read and assign, with no checks, so any field may be null. The class is Serializable, so an
 * instance can be passed on in serialized form.
 */
package com.calnenix.android.storesecretary.qiye.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Plain data holder: no constructor logic, defaults or validation, so a fresh instance has every
 * field null until it is set or filled by Gson.
 */
public class ContactData implements Serializable {
    /**
     * The primary contact uses unnumbered names, while slots 2 and 3 use a contact prefix and a
     * number suffix, so JSON keys must follow the same split.
     */
    @Expose
    private String nickname;
    @Expose
    private String phone;
    @Expose
    private String address;
    @Expose
    private String longitude;
    @Expose
    private String latitude;
    /**
     * Second contact slot; its five fields follow the primary contact's five in the same order of
     * name, mobile, address, latitude and longitude.
     */
    @Expose
    private String contact2;
    @Expose
    private String contact_mobile2;
    @Expose
    private String contact_address2;
    @Expose
    private String contact_latitude2;
    @Expose
    private String contact_longitude2;
    /**
     * Third contact slot, shaped field for field like the second.
     */
    @Expose
    private String contact3;
    @Expose
    private String contact_mobile3;
    @Expose
    private String contact_address3;
    @Expose
    private String contact_latitude3;
    @Expose
    private String contact_longitude3;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getContact2() {
        return contact2;
    }

    public void setContact2(String contact2) {
        this.contact2 = contact2;
    }

    /**
     * Accessors keep the underscores of the field names, e.g. getContact_mobile2, so callers must
     * use these exact names.
     */
    public String getContact_mobile2() {
        return contact_mobile2;
    }

    public void setContact_mobile2(String contact_mobile2) {
        this.contact_mobile2 = contact_mobile2;
    }

    public String getContact_address2() {
        return contact_address2;
    }

    public void setContact_address2(String contact_address2) {
        this.contact_address2 = contact_address2;
    }

    public String getContact_latitude2() {
        return contact_latitude2;
    }

    public void setContact_latitude2(String contact_latitude2) {
        this.contact_latitude2 = contact_latitude2;
    }

    public String getContact_longitude2() {
        return contact_longitude2;
    }

    public void setContact_longitude2(String contact_longitude2) {
        this.contact_longitude2 = contact_longitude2;
    }

    public String getContact3() {
        return contact3;
    }

    public void setContact3(String contact3) {
        this.contact3 = contact3;
    }

    public String getContact_mobile3() {
        return contact_mobile3;
    }

    public void setContact_mobile3(String contact_mobile3) {
        this.contact_mobile3 = contact_mobile3;
    }

    public String getContact_address3() {
        return contact_address3;
    }

    public void setContact_address3(String contact_address3) {
        this.contact_address3 = contact_address3;
    }

    public String getContact_latitude3() {
        return contact_latitude3;
    }

    public void setContact_latitude3(String contact_latitude3) {
        this.contact_latitude3 = contact_latitude3;
    }

    public String getContact_longitude3() {
        return contact_longitude3;
    }

    public void setContact_longitude3(String contact_longitude3) {
        this.contact_longitude3 = contact_longitude3;
    }
}
