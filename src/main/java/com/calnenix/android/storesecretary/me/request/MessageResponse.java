/*
 * Message list answer: a CommonListResponse whose entries are MessageData rows.
 */
package com.calnenix.android.storesecretary.me.request;

import com.calnenix.android.storesecretary.gongqiu.model.CommonListResponse;

/**
 * 消息列表的一页
 */
public class MessageResponse extends CommonListResponse<MessageData> {
    private static final long serialVersionUID = 1L;
}
