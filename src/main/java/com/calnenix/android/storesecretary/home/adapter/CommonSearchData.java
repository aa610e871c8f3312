/*
 * Gson-mapped search result that every result kind shares. Any field may be null when the response
 * lacks it, which is why the adapter tests each field before using it.
 */
package com.calnenix.android.storesecretary.home.adapter;

import com.google.gson.annotations.Expose;
import com.calnenix.android.storesecretary.home.model.ImageData;

public class CommonSearchData {

    @Expose
    public String id;

    @Expose
    public String name;

    @Expose
    public String title;

    @Expose
    public String description;

    @Expose
    public String picture_url;

    @Expose
    public String pictures_url;

    @Expose
    public ImageData cover;


    @Expose
    public String image_url;

    @Expose
    public String link_url;

    @Expose
    public String company_id;

    @Expose
    public String tag;
}
