/*
 * Holds the display values for an event-details fixed panel as public fields that callers fill in
 * directly. reset() returns them to defaults so one instance can be reused, and toString() renders
 * every field in a single line for logging.
 */
package com.baidu.navisdk.module.ugc.eventdetails.model;

import android.support.annotation.DrawableRes;

import com.baidu.navisdk.module.ugc.eventdetails.model.EventDetailsDataModel.EventSource;

import java.util.Arrays;

/**
 * desc   : 固定面板数据实体
 */
public class FixedPanelDataModel {
    //类型图标资源ID
    public
    @DrawableRes
    int titleIconId;
    //类型图标URL
    public String titleIconUrl;
    //事件类型
    public int eventType;
    //标题
    public String title;
    //时间
    public String time;
    //是否展示避开拥堵按钮
    public boolean isShowAvoidCongestionBtn;
    //事件发生地址
    public String address;
    //与事件的距离
    public String distance;
    //拥堵时间
    public String congestionTime;
    //细节描述
    public String[] detailLabels;
    //来源
    public EventSource source;

    /**
     * Scalar fields go back to zero or false and references to null, but source is cleared in
     * place rather than dropped, so an existing EventSource object is kept for reuse; a null
     * source stays null.
     */
    public void reset() {
        titleIconId = 0;
        titleIconUrl = null;
        eventType = 0;
        title = null;
        time = null;
        isShowAvoidCongestionBtn = false;
        address = null;
        distance = null;
        congestionTime = null;
        detailLabels = null;
        if (source != null) {
            source.clear();
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BNFixedPanelDataModel{");
        sb.append("titleIconId=").append(titleIconId);
        sb.append(", titleIconUrl='").append(titleIconUrl).append('\'');
        sb.append(", eventType=").append(eventType);
        sb.append(", title='").append(title).append('\'');
        sb.append(", time='").append(time).append('\'');
        sb.append(", isShowAvoidCongestionBtn=").append(isShowAvoidCongestionBtn);
        sb.append(", address='").append(address).append('\'');
        sb.append(", distance='").append(distance).append('\'');
        sb.append(", congestionTime='").append(congestionTime).append('\'');
        // Arrays.toString prints "null" when no labels are set, otherwise a form like "[a, b]".
        sb.append(", detailLabels=").append(Arrays.toString(detailLabels));
        // Both branches give the same quoted format, so a missing source prints as source='null'.
        if (source != null) {
            sb.append(", source='").append(source.toString()).append('\'');
        } else {
            sb.append(", source='").append("null").append('\'');
        }
        sb.append('}');
        return sb.toString();
    }
}
