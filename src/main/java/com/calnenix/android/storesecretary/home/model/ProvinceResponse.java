package com.calnenix.android.storesecretary.home.model;

/**
 * 省市区列表（ProvinceRequest、CityRequest 的 data）。城市选择页把这两个请求的 data 当作
 * home.request.ProvinceResponse 读取，所以它是那个类的子类，列表字段在父类中。
 */
public class ProvinceResponse extends com.calnenix.android.storesecretary.home.request.ProvinceResponse {
    /**
     * This class adds no fields; the list is read through the parent's getter.
     */
    private static final long serialVersionUID = 1L;
}
