/*
 * Holds the child regions of one region as CityListBean items filled by Gson.
 * home.model.ProvinceResponse extends it, so both classes expose this one list.
 */
package com.calnenix.android.storesecretary.home.request;

import com.calnenix.android.storesecretary.bean.CityListBean;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 省市区列表：某一地区的下级地区
 */
public class ProvinceResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    private List<CityListBean> list;

    public List<CityListBean> getList() {
        return list;
    }
}
