/*
 * Holds one searched POI, with its city, distance, name, address, coordinates and uid, and
 * converts such entries into RouteDataStruct objects. toDataList maps each entry through
 * toDataItem, which copies the point, name, address and uid and builds a Chinese distance label
 * via stripDecimal.
 */
package com.baidu.navisdk.ui.search.model;

import android.text.TextUtils;

import com.baidu.navisdk.model.datastruct.RouteDataStruct;
import com.baidu.navisdk.util.common.StringUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class SearchPoiModel {

    /**
     *
     * 参数	类型	描述
     cityCode	int	区域代码
     cityName	string	城市名称
     distance	double	距当前位置距离
     distanceText	String	距当前位置距离文字
     name	string	搜索到的poi的名字
     address	string	搜索到的poi的地址
     location	GeoPoint	搜索到的poi的坐标
     uid	string	Poi的id
     */
    public int cityCode;

    public String cityName;

    public double distance;

    public String distanceText;

    public String name;

    public String address;

    public GeoPoint location;

    public String uid;

    @Override
    public String toString() {
        return "n: " + name + "a: " + address + "c: " + cityCode + "cn: " + cityName + "d: " + distanceText + "dv: " + distance;
    }

    public static List<RouteDataStruct> toDataList(List<SearchPoiModel> list) {
        // A null list yields null rather than an empty list, so callers must check for null.
        if (list == null) {
            return null;
        }
        List<RouteDataStruct> data = new ArrayList<RouteDataStruct>();
        for (SearchPoiModel item : list) {
            RouteDataStruct tmp = toDataItem(item);
            // Null items come back as null from toDataItem and are dropped, so the result can be
            // shorter than the input.
            if (tmp != null) {
                data.add(tmp);
            }
        }
        return data;
    }

    public static RouteDataStruct toDataItem(SearchPoiModel item) {
        if (item == null) {
            return null;
        }
        RouteDataStruct data = new RouteDataStruct();
        data.point = item.location;
        data.name = item.name;
        data.address = item.address;
        StringBuffer b = new StringBuffer();
        // The distance is cast to int, so fractions are cut off before StringUtils.formatDistance
        // writes Chinese text into the buffer.
        StringUtils.formatDistance((int)item.distance, StringUtils.Language.ZH, b);
        data.distanceText = "距离" + stripDecimal(b.toString());
        data.uid = item.uid;
        return data;
    }

    private static String stripDecimal(String in) {
        if (TextUtils.isEmpty(in)) {
            return in;
        }
        String out = in;
        // Every ".0" in the text is removed, so a formatted "2.0" becomes "2".
        if (out.contains(".0")) {
            out = out.replace(".0", "");
        }
        return out;
    }

}
