package com.calnenix.android.storesecretary.me.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 优品：one quality product (name, price, size, area, quantity), its seller's name and phone,
 * whether the user has collected it, and three picture groups (其他板面图, 安装效果图, 码单图片),
 * each picture with a caption (item).
 */
public class YouPinData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The id is an int here, unlike the string ids of the other models.
     */
    @Expose
    private int id;
    @Expose
    private String name;
    @Expose
    private String price;
    /** 规格 */
    @Expose
    private String size;
    /** 面积 */
    @Expose
    private String area;
    /**
     * Quantity is an int, while price, size and area stay as text.
     */
    @Expose
    private int quantity;
    /** Cover picture in lists. */
    @Expose
    private String image;
    /** Cover picture in the collection list. */
    @Expose
    private String image_url;
    @Expose
    private String user_name;
    @Expose
    private String user_phone;
    /** 1: the user has collected it. */
    @Expose
    private int is_favorites;
    /**
     * Each picture list is null when its key is missing from the JSON, so check before iterating.
     */
    @Expose
    private List<DefaultCoverBean> default_cover;
    @Expose
    private List<EffectCoverBean> effect_cover;
    @Expose
    private List<CodeCoverBean> code_cover;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getSize() {
        return size;
    }

    public String getArea() {
        return area;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getImage() {
        return image;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public int getIs_favorites() {
        return is_favorites;
    }

    public List<DefaultCoverBean> getDefault_cover() {
        return default_cover;
    }

    public List<EffectCoverBean> getEffect_cover() {
        return effect_cover;
    }

    public List<CodeCoverBean> getCode_cover() {
        return code_cover;
    }

    /** A picture and its caption. */
    public static class CoverBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * The three group types below add no fields. Each takes image and item from here and only
         * marks which group a picture belongs to.
         */
        @Expose
        private String image;
        @Expose
        private String item;

        public String getImage() {
            return image;
        }

        public String getItem() {
            return item;
        }
    }

    /** 其他板面图 */
    public static class DefaultCoverBean extends CoverBean {
    }

    /** 安装效果图 */
    public static class EffectCoverBean extends CoverBean {
    }

    /** 码单图片 */
    public static class CodeCoverBean extends CoverBean {
    }
}
