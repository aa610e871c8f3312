/*
 * Result type that BudgetRequest and MenuPingRequest both name, wrapping the exposed list of
 * MenuPingData entries.
 */
package com.calnenix.android.storesecretary.pinzhong.bean;

import com.google.gson.annotations.Expose;
import com.quavivex.android.lereader.library.api.JsonObjectRequest;

import java.util.List;

public class MenuPingResponse extends JsonObjectRequest {

    @Expose
    private List<MenuPingData> list;
    /**
     * Returns null, so this object supplies no URL of its own.
     */
    @Override
    protected String onGetUrl() {
        return null;
    }

    public List<MenuPingData> getList() {
        return list;
    }

    public void setList(List<MenuPingData> list) {
        this.list = list;
    }
}
