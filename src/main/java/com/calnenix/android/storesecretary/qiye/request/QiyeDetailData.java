/*
 * Holds one company's detail as parsed from JSON, with @Expose marking every field for a Gson
 * instance configured to honour it. Most fields are read-only; name, company_name, description,
 * mobile and address also have setters, so a holder can change those on the object in place.
 */
package com.calnenix.android.storesecretary.qiye.request;

import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingData;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 企业详情
 *
 * The screens name this class under two packages. The fields live here; QiyeDetailRequest answers
 * with qiye.model.QiyeDetailData, the subclass, which the older detail screen holds under this name.
 */
public class QiyeDetailData implements Serializable {

    /**
     * Fixed serial version, so serialized copies stay readable while the fields keep compatible
     * types.
     */
    private static final long serialVersionUID = -4660381120591669617L;

    @Expose
    private String id;

    /** 联系人 */
    @Expose
    private String name;

    /**
     * The full company name, while name above holds the contact person.
     */
    @Expose
    private String company_name;

    /**
     * Short form of the company name; it has no setter.
     */
    @Expose
    private String company_brief_name;

    @Expose
    private String logo_url;

    /** 企业简介 */
    @Expose
    private String description;

    /** 主营 */
    @Expose
    private String main_business;

    @Expose
    private String mobile;

    @Expose
    private String address;

    /**
     * Coordinates arrive as strings; callers must parse them and cope with null or non-numeric
     * text.
     */
    @Expose
    private String longitude;

    @Expose
    private String latitude;

    @Expose
    private String city_id;

    /** 微站地址，未绑定时为空 */
    @Expose
    private String micro_web_url;

    @Expose
    private String share_url;

    /** 企业的聊天账号，未绑定时为空 */
    @Expose
    private String lr_id;

    @Expose
    private String user_avatar;

    @Expose
    private boolean online;

    /** "Yes" 表示当前用户已收藏 */
    @Expose
    private String collection;

    /** 浏览量 */
    @Expose
    private int views;

    /** 1 为已认证 */
    @Expose
    private int certification;

    /** 标签编号 "1" 到 "8" */
    @Expose
    private String tag;

    /**
     * Lists stay null when the JSON omits them, so callers check before iterating.
     */
    @Expose
    private List<String> pictures;

    @Expose
    private List<String> product_pictures;

    /** 企业所属的分类 */
    @Expose
    private List<MenuPingData> kinds;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The five setters change only this object; nothing here sends the change anywhere.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_brief_name() {
        return company_brief_name;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMain_business() {
        return main_business;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getMicro_web_url() {
        return micro_web_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getLr_id() {
        return lr_id;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public boolean isOnline() {
        return online;
    }

    /**
     * Compared as text: per the field's note only "Yes" means collected, and null is possible when
     * the field is absent.
     */
    public String getCollection() {
        return collection;
    }

    public int getViews() {
        return views;
    }

    public int getCertification() {
        return certification;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Neither list getter copies, so changes made by a caller alter this object's own list.
     */
    public List<String> getPictures() {
        return pictures;
    }

    public List<String> getProduct_pictures() {
        return product_pictures;
    }

    /**
     * Category entries as MenuPingData objects parsed from the nested JSON array.
     */
    public List<MenuPingData> getKinds() {
        return kinds;
    }
}
