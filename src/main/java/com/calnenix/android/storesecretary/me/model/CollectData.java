/*
 * Represents one favorites entry: its own id, the id and numeric type of the favorited item, one
 * nested object for each kind of item the JSON can embed, and coordinates.
 */
package com.calnenix.android.storesecretary.me.model;

import com.google.gson.annotations.Expose;
import com.calnenix.android.storesecretary.gongqiu.model.ConsultVipData;
import com.calnenix.android.storesecretary.gongqiu.model.GongqiuNewData;
import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingData;
import com.calnenix.android.storesecretary.qiye.model.QiyeListData;

public class CollectData {

    @Expose
    public String id;
    @Expose
    public String favoriteable_id;
    /**
     * 收藏类型
     */
    @Expose
    public int favoriteable_type;

    /**
     * Gson fills only the nested objects present in the JSON, so the rest stay null and callers
     * must check before use.
     */
    @Expose
    public ConsultVipData news;
    @Expose
    public BudgetProductData budget_product;
    @Expose
    public MenuPingData product;
    @Expose
    public YouPinData excellent_products;
    @Expose
    public GongqiuNewData supply;
    @Expose
    public QiyeListData company;

    @Expose
    public String latitude;

    @Expose
    public String longitude;

}
