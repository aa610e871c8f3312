/*
 * A company product as Gson reads and writes it: name, description, picture lists, kind, colour,
 * texture, creation time and recommend flag. Fields marked @Expose carry the server's data, while
 * isSelect is screen state only. toJsonStr writes just the @Expose fields, so a product can be
 * handed between screens as text without its selection mark.
 */
package com.calnenix.android.storesecretary.me.request;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.calnenix.android.storesecretary.me.model.TextureData;

import java.io.Serializable;
import java.util.List;

/**
 * 企业产品：名称、介绍、图片（地址与文件 id 一一对应）、分类、色系、纹理、推荐标记
 */
public class ProductData implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    private String describe;
    /**
     * Parallel to image_id: entry i of each list belongs to the same picture, so adding or
     * removing a picture must change both lists at the same index.
     */
    @Expose
    private List<String> image_url;
    @Expose
    private List<String> image_id;
    @Expose
    private KindsData kinds;
    @Expose
    private String color;
    @Expose
    private TextureData texture;
    /** 创建时间，毫秒 */
    @Expose
    private long created_at;
    /** 1 为推荐产品 */
    @Expose
    public int recommend;

    /** 编辑推荐时列表中是否选中，只在本地使用 */
    public boolean isSelect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public List<String> getImage_url() {
        return image_url;
    }

    public void setImage_url(List<String> image_url) {
        this.image_url = image_url;
    }

    public List<String> getImage_id() {
        return image_id;
    }

    public void setImage_id(List<String> image_id) {
        this.image_id = image_id;
    }

    public KindsData getKinds() {
        return kinds;
    }

    public void setKinds(KindsData kinds) {
        this.kinds = kinds;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public TextureData getTexture() {
        return texture;
    }

    public void setTexture(TextureData texture) {
        this.texture = texture;
    }

    public long getCreated_at() {
        return created_at;
    }

    /** 产品的 JSON（只含服务器字段），在页面之间传递 */
    public String toJsonStr() {
        // A new Gson that skips every field without @Expose, so isSelect is left out of the text
        // while recommend, though public, is written because it is annotated.
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
    }
}
