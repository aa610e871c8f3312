package com.calnenix.android.storesecretary.home.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A text notice or streamer on the home page: it opens the company company_id, or when that is
 * "0" the supply/demand post whose id is in company_url (gq_flag its type); a streamer with a
 * company_url opens that page.
 */
public class CharacterData implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private String title;
    /**
     * company_id is a String, so the "0" case is a text comparison, e.g. "0".equals(companyId).
     */
    @Expose
    private String company_id;
    @Expose
    private String company_url;
    /**
     * A missing gq_flag reads as 0.
     */
    @Expose
    private int gq_flag;

    public String getTitle() {
        return title;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getCompany_url() {
        return company_url;
    }

    public int getGq_flag() {
        return gq_flag;
    }
}
