/*
 * Holds the message setting. If the reply has no status, the field stays 0, which reads as not
 * receiving.
 */
package com.calnenix.android.storesecretary.jiaoliu.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 消息接收设置（message/info）：status 为 1 时接收消息，其他值不接收
 */
public class MsgSettingResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    private int status;

    public int getStatus() {
        return status;
    }
}
