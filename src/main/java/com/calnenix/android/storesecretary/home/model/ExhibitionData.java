/*
 * Gson-mapped record for one exhibition entry, used as the element type of ExhibitionListRequest's
 * list reply; views is a String, so counts need parsing before arithmetic.
 */
package com.calnenix.android.storesecretary.home.model;

import com.google.gson.annotations.Expose;

public class ExhibitionData {
    @Expose
    public String id;

    @Expose
    public String title;

    @Expose
    public String image_id;

    @Expose
    public String image_url;

    @Expose
    public String webview_url;

    @Expose
    public String summary;

    @Expose
    public String views;
}
