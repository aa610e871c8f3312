/*
 * Gson-mapped record read through getters; only is_collect and comments have setters, so a screen
 * can change these two in place, such as flipping the collect state or replacing the preview
 * comments, without refetching the record.
 */
package com.calnenix.android.storesecretary.gongqiu.model;

import com.google.gson.annotations.Expose;
import java.io.Serializable;
import java.util.List;

/**
 * 一条供求信息（供求列表、详情 detail-v3 等接口的项）：标题、描述、图片或视频、发布人、地址、
 * 浏览/收藏/评论数、当前用户是否已收藏，以及最新的评论与收藏人
 */
public class GongqiuNewData implements Serializable {
    private static final long serialVersionUID = 1L;
    @Expose
    private int id;
    @Expose
    private String title;
    @Expose
    private String description;
    @Expose
    private int flag;
    @Expose
    private String city_name;
    @Expose
    private String detailed_address;
    /**
     * All five time fields arrive as strings from separate keys, and the readable ones are
     * preformatted text, so this class does no date parsing.
     */
    @Expose
    private String create_time;
    @Expose
    private String created_at;
    @Expose
    private String updated_at;
    @Expose
    private String created_readable;
    @Expose
    private String updated_readable;
    /**
     * Three picture sources come from distinct keys (a single image_url, a single picture_url and
     * the pic_arr list); nothing here merges them, and any of them is null when its key is
     * missing.
     */
    @Expose
    private String image_url;
    @Expose
    private String picture_url;
    @Expose
    private List<String> pic_arr;
    /**
     * video, video_url and vframe_url are mapped independently, and none is derived from another
     * here.
     */
    @Expose
    private String video;
    @Expose
    private String video_url;
    @Expose
    private String vframe_url;
    @Expose
    private String user_name;
    @Expose
    private String user_phone;
    @Expose
    private String user_avatars;
    @Expose
    private int creator_user_id;
    @Expose
    private int company_id;
    @Expose
    private int is_ad;
    @Expose
    private int views;
    /**
     * favorite_count, favorites_count and collection_count come from three distinct keys; a reply
     * may fill only some of them, and unfilled ints stay 0 rather than null.
     */
    @Expose
    private int favorite_count;
    @Expose
    private int favorites_count;
    @Expose
    private int collection_count;
    @Expose
    private int comments_count;
    /**
     * The accessor follows the JavaBeans is-prefix rule for booleans, which gives the name
     * isIs_collect.
     */
    @Expose
    private boolean is_collect;
    /**
     * Both lists are null when their key is missing; comments_count is a separate number and is
     * not checked against comments.size().
     */
    @Expose
    private List<DiscussListData> comments;
    @Expose
    private List<CollectListData> collect_user;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getFlag() {
        return flag;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getDetailed_address() {
        return detailed_address;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getCreated_readable() {
        return created_readable;
    }

    public String getUpdated_readable() {
        return updated_readable;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public List<String> getPic_arr() {
        return pic_arr;
    }

    public String getVideo() {
        return video;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVframe_url() {
        return vframe_url;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public String getUser_avatars() {
        return user_avatars;
    }

    public int getCreator_user_id() {
        return creator_user_id;
    }

    public int getCompany_id() {
        return company_id;
    }

    public int getIs_ad() {
        return is_ad;
    }

    public int getViews() {
        return views;
    }

    public int getFavorite_count() {
        return favorite_count;
    }

    public int getFavorites_count() {
        return favorites_count;
    }

    public int getCollection_count() {
        return collection_count;
    }

    public int getComments_count() {
        return comments_count;
    }

    public boolean isIs_collect() {
        return is_collect;
    }

    public void setIs_collect(boolean is_collect) {
        this.is_collect = is_collect;
    }

    public List<DiscussListData> getComments() {
        return comments;
    }

    public void setComments(List<DiscussListData> comments) {
        this.comments = comments;
    }

    public List<CollectListData> getCollect_user() {
        return collect_user;
    }
}
