/*
 * Holds the variety menu list read from a JSON reply, with the list field marked for Gson; it
 * builds no request URL of its own.
 */
package com.calnenix.android.storesecretary.pinzhong.request;

import com.google.gson.annotations.Expose;
import com.quavivex.android.lereader.library.api.JsonObjectRequest;

import java.util.List;

/**
 * 所有品种菜单列表
 *
 */
public class MenuPingResponse extends JsonObjectRequest{
    @Expose
    private List<MenuPingData> list;


    public List<MenuPingData> getList() {
        return list;
    }

    public void setList(List<MenuPingData> list) {
        this.list = list;
    }

    @Override
    protected String onGetUrl() {
        return null;
    }
}
