/*
 * Holds the details of one posted item as Gson reads them from a JSON object: text, media links,
 * the poster and their company, location, counters and share links. Almost every member is a plain
 * getter and setter pair with no checks or conversion. The one exception is getCity_name, which
 * substitutes a fixed placeholder string when no city is stored. Each instance is independent, and
 * nothing requires a particular call order.
 */
package com.calnenix.android.storesecretary.gongqiu.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * detail data field class
 */
public class GongqiuDetailData implements Serializable {

    @Expose
    private String id;

    @Expose
    private String image_url;

    @Expose
    private String video;

    @Expose
    private String title;

    @Expose
    private String description;

    @Expose
    private String imid;

    @Expose
    private String user_phone;

    @Expose
    private String creator_user_phone;

    /**
     * This must be a JSON array of strings. If the key holds a single plain string, Gson fails to
     * parse the whole object.
     */
    @Expose
    private List<String> creator_user_name;

    @Expose
    private String company_id;

    /**
     * Unlike comment_number and favorite_count this count is a String, so a missing key leaves
     * null rather than 0.
     */
    @Expose
    private String browsing_number;

    @Expose
    private String create_time;

    /**
     * Stays false when the key is absent.
     */
    @Expose
    private boolean online;

    @Expose
    private String user_nickname;

    @Expose
    private String user_avatar;

    @Expose
    private String company_address;

    @Expose
    private String company_description;

    @Expose
    private List<String> pictures;

    @Expose
    private String update_time;

    /**
     * Stays 0 when the key is absent.
     */
    @Expose
    private int comment_number;

    @Expose
    private String create_readable;

    @Expose
    private String update_readable;

    /**
     * This is a separate key from create_readable, and each field is filled only from its own key.
     */
    @Expose
    private String created_readable;

    @Expose
    private List<CompanyStoneData> company_stone;

    @Expose
    private String share_url;

    @Expose
    private String micro_web_url;

    /**
     * Latitude and longitude are kept as strings, possibly null, so they must be parsed before any
     * numeric use.
     */
    @Expose
    private String latitude;

    @Expose
    private String longitude;

    @Expose
    private String city_name;

    @Expose
    private int favorite_count;

    /**
     * Kept as an int flag, and no code here limits it to 0 or 1.
     */
    @Expose
    private int is_favorite;

    @Expose
    private String vframe_url;

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public int getFavorite_count() {
        return favorite_count;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    /**
     * Setting this leaves favorite_count unchanged, so a caller that toggles the flag must adjust
     * the count itself.
     */
    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public void setFavorite_count(int favorite_count) {
        this.favorite_count = favorite_count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBrowsing_number() {
        return browsing_number;
    }

    public void setBrowsing_number(String browsing_number) {
        this.browsing_number = browsing_number;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getImid() {
        return imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public String getCreator_user_phone() {
        return creator_user_phone;
    }

    public void setCreator_user_phone(String creator_user_phone) {
        this.creator_user_phone = creator_user_phone;
    }

    public List<String> getCreator_user_name() {
        return creator_user_name;
    }

    public void setCreator_user_name(List<String> creator_user_name) {
        this.creator_user_name = creator_user_name;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getMicro_web_url() {
        return micro_web_url;
    }

    public void setMicro_web_url(String micro_web_url) {
        this.micro_web_url = micro_web_url;
    }

    /**
     * Returns the stored list reference as is, or null when the key was missing.
     */
    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }
    /**
     * Declared among the methods, but field position has no effect on Gson mapping.
     */
    @Expose
    private String auth_status;

    public String getAuth_status() {
        return auth_status;
    }

    public void setAuth_status(String auth_status) {
        this.auth_status = auth_status;
    }

    public String getCompany_description() {
        return company_description;
    }

    public void setCompany_description(String company_description) {
        this.company_description = company_description;
    }

    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public String getCreate_readable() {
        return create_readable;
    }

    public void setCreate_readable(String create_readable) {
        this.create_readable = create_readable;
    }

    public List<CompanyStoneData> getCompany_stone() {
        return company_stone;
    }

    public void setCompany_stone(List<CompanyStoneData> company_stone) {
        this.company_stone = company_stone;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getComment_number() {
        return comment_number;
    }

    public void setComment_number(int comment_number) {
        this.comment_number = comment_number;
    }

    public String getVideo() {
        return video;
    }

    public String getVframe_url() {
        return vframe_url;
    }

    public void setVframe_url(String vframe_url) {
        this.vframe_url = vframe_url;
    }

    public String getCreated_readable() {
        return created_readable;
    }

    public void setCreated_readable(String created_readable) {
        this.created_readable = created_readable;
    }

    /**
     * TextUtils.isEmpty is true for null or a zero-length string only. So null and "" both return
     * the placeholder, while " " is returned unchanged.
     */
    public String getCity_name() {
        return !TextUtils.isEmpty(city_name) ? city_name : "未定位";
    }

    /**
     * Stores the raw value, including null. The getter handles the empty case.
     */
    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getUpdate_readable() {
        return update_readable;
    }

    public void setUpdate_readable(String update_readable) {
        this.update_readable = update_readable;
    }
}
