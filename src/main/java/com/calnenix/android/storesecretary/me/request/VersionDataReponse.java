/*
 * Holds the fields of an app update reply, which the @Expose annotations mark for Gson: status,
 * download url, Android version name, code, file name, file and update status. It also keeps a
 * local storage path of its own. Although it extends JsonObjectRequest, it overrides getUrl to
 * return the parsed url field, and onGetUrl returns null.
 */
package com.calnenix.android.storesecretary.me.request;

import com.google.gson.annotations.Expose;
import com.quavivex.android.lereader.library.api.JsonObjectRequest;

public class VersionDataReponse extends JsonObjectRequest {


    @Expose
    private int status;
    @Expose
    private String url;
    @Expose
    private String android_version;
    @Expose
    private String android_code;
    @Expose
    private String android_file_name;
    @Expose
    private String android_file;
    @Expose
    private int update_status;
    private String sdcardpath;

    public String getSdcardpath() {
        return sdcardpath;
    }

    public void setSdcardpath(String sdcardpath) {
        this.sdcardpath = sdcardpath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * This returns the url value taken from the reply, not an address built by onGetUrl.
     */
    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }

    public String getAndroid_code() {
        return android_code;
    }

    public void setAndroid_code(String android_code) {
        this.android_code = android_code;
    }

    public String getAndroid_file_name() {
        return android_file_name;
    }

    public void setAndroid_file_name(String android_file_name) {
        this.android_file_name = android_file_name;
    }

    public String getAndroid_file() {
        return android_file;
    }

    public void setAndroid_file(String android_file) {
        this.android_file = android_file;
    }

    public int getUpdate_status() {
        return update_status;
    }

    public void setUpdate_status(int update_status) {
        this.update_status = update_status;
    }

    /**
     * This returns null, since the class only holds reply data and builds no request address of
     * its own.
     */
    @Override
    protected String onGetUrl() {
        return null;
    }
}
