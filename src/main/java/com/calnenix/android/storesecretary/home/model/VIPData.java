/*
 * Gson-mapped member profile. It nests an ImageData avatar, a list of CompanyCauseData from the
 * me.request package, and two CompanyData objects, company and default_shipping_address, which
 * reuse one type.
 */
package com.calnenix.android.storesecretary.home.model;

import com.google.gson.annotations.Expose;
import com.calnenix.android.storesecretary.me.request.CompanyCauseData;

import java.util.List;

public class VIPData {

    @Expose
    public String id;

    @Expose
    public String nickname;

    @Expose
    public String phone;

    @Expose
    public String introduction;

    @Expose
    public List<CompanyCauseData> causes;

    @Expose
    public String avatar_id;

    @Expose
    public String company_id;

    @Expose
    public ImageData avatars;

    @Expose
    public String user_hx_id;

    @Expose
    public CompanyData default_shipping_address;

    @Expose
    public String views;

    @Expose
    public CompanyData company;
}
