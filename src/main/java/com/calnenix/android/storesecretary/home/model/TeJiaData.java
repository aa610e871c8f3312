/*
 * Gson-mapped item record that nests a CompanyData, a list of ContactsData and a list of
 * BannerData for cover_urls. Counts and ids are ints, while price arrives as a String.
 */
package com.calnenix.android.storesecretary.home.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class TeJiaData {
    @Expose
    public int id;
    @Expose
    public String name;
    @Expose
    public String price;
    @Expose
    public String company_name;
    @Expose
    public String user_hx_id;
    @Expose
    public int status;
    @Expose
    public String address;
    @Expose
    public String origin;
    @Expose
    public String status_name;
    @Expose
    public String share_url;
    @Expose
    public String cover_url;
    @Expose
    public String user_avatar;
    @Expose
    public List<BannerData> cover_urls;
    @Expose
    public String specification;
    @Expose
    public List<ContactsData> contacts;
    @Expose
    public CompanyData company;
    @Expose
    public int favorite_count;
    /**
     * is_favorite is an int, not a boolean, so callers compare it against a number.
     */
    @Expose
    public int is_favorite;
    @Expose
    public int quantity;
}
