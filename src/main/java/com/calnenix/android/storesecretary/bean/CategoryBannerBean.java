/*
 * Wraps a list of MenuPingData items in one public field set by the constructor.
 */
package com.calnenix.android.storesecretary.bean;

import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingData;

import java.util.List;

public class CategoryBannerBean {
    public List<MenuPingData> list;

    public CategoryBannerBean(List<MenuPingData> list) {
        this.list = list;
    }
}
