/*
 * It fixes T to DiscussListData, so Gson knows each list element's type.
 */
package com.calnenix.android.storesecretary.gongqiu.model;

/**
 * 一条供求信息的评论列表的一页：list 与分页信息
 */
public class DiscussListResponse extends CommonListResponse<DiscussListData> {
    private static final long serialVersionUID = 1L;
}
