/*
 * Gson-mapped contact entry; latitude and longitude arrive as strings, so they must be parsed
 * before any numeric use.
 */
package com.calnenix.android.storesecretary.home.model;

import com.google.gson.annotations.Expose;

public class ContactsData {
    @Expose
    public String nickname;
    @Expose
    public String phone;
    @Expose
    public String address;
    @Expose
    public String latitude;
    @Expose
    public String longitude;
}
