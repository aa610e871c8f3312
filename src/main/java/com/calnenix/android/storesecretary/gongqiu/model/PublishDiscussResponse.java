/*
 * It holds only the id the server returns for a new comment, as a String with no setter.
 */
package com.calnenix.android.storesecretary.gongqiu.model;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 发表评论的结果：新评论的 id
 */
public class PublishDiscussResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    @Expose
    private String comment_id;

    public String getComment_id() {
        return comment_id;
    }
}
