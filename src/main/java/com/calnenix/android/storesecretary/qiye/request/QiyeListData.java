package com.calnenix.android.storesecretary.qiye.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 企业列表中的一个企业
 *
 * The screens name this class under two packages (qiye.request and qiye.model). The fields live
 * here; qiye.model.QiyeListData extends it, and the lists of the responses hold that subclass, so
 * one row object serves callers of either name.
 */
public class QiyeListData implements Serializable {

    private static final long serialVersionUID = 3406217510378154101L;

    /**
     * The id is a String here, unlike the int ids of markets and mines.
     */
    @Expose
    private String id;

    /** 企业名称 */
    @Expose
    private String name;

    /**
     * The logo and the display picture are separate URLs, and either may be empty.
     */
    @Expose
    private String logo_url;

    @Expose
    private String picture_url;

    /** 主营石材 */
    @Expose
    private String main_business;

    @Expose
    private String address;

    /** 与当前位置的距离，单位米 */
    @Expose
    private int distance;

    /** 标签编号 "1" 到 "8"，其它值不显示标签 */
    @Expose
    private String tag;

    /** 企业的聊天账号 */
    @Expose
    private String lr_id;

    /**
     * Also false when the response omits the field.
     */
    @Expose
    private boolean online;

    /** 1 为已认证 */
    @Expose
    private int certification;

    /** 1 为已收藏 */
    @Expose
    private int is_collected;

    /**
     * Null when the response has no product pictures.
     */
    @Expose
    private List<String> product_pictures;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public String getMain_business() {
        return main_business;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Distance in whole metres. Divide by 1000.0 for kilometres, so 1500 gives 1.5.
     */
    public int getDistance() {
        return distance;
    }

    public String getTag() {
        return tag;
    }

    public String getLr_id() {
        return lr_id;
    }

    public boolean isOnline() {
        return online;
    }

    public int getCertification() {
        return certification;
    }

    /**
     * 1 means collected here, while the detail uses the string "Yes", so the two cannot be
     * compared directly.
     */
    public int getIs_collected() {
        return is_collected;
    }

    public List<String> getProduct_pictures() {
        return product_pictures;
    }
}
