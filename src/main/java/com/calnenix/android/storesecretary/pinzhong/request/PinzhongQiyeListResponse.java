/*
 * Holds a page of company entries for one variety as read from a JSON reply, with the list field
 * marked for Gson, and the class is Serializable.
 */
package com.calnenix.android.storesecretary.pinzhong.request;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.calnenix.android.storesecretary.qiye.request.QiyeListData;
import com.quavivex.android.lereader.library.api.JsonObjectRequest;

import java.io.Serializable;
import java.util.List;

/**
 * 品种详情下某品种下企业列表
 *
 */
public class PinzhongQiyeListResponse extends JsonObjectRequest implements Serializable{
    private static final long serialVersionUID = 162745717086861786L;

    @Expose
    private List<QiyeListData> list;


    public PinzhongQiyeListResponse(Context context) {
        super(context);
    }

    public List<QiyeListData> getList() {
        return list;
    }

    public void setList(List<QiyeListData> list) {
        this.list = list;
    }

    @Override
    protected String onGetUrl() {
        // Null because this class only carries parsed data and defines no endpoint.
        return null;
    }
}
