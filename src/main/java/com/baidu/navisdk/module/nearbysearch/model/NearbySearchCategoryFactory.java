/*
 * Builds nearby-search categories keyed by Chinese category names. getCategories picks six names
 * for each mode, and createCategory fills each category with a name string resource, a type id, an
 * icon, optional brand sub-types with their display strings, an optional on-way key and the
 * keyword last stored under that name in preferences. An unknown mode or name yields null.
 */
package com.baidu.navisdk.module.nearbysearch.model;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.navisdk.R;
import com.baidu.navisdk.util.common.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class NearbySearchCategoryFactory {

    /**
     * The first five entries are the same for every mode; mode 0 ends with dining and modes 1 and
     * 2 end with sights. Every name listed here is matched in createCategory, so the list holds no
     * null entries. Any other mode returns null rather than an empty list.
     */
    public static ArrayList<NearbySearchCategory> getCategories(int mode, Context context) {
        ArrayList<NearbySearchCategory> mDataList = new ArrayList<NearbySearchCategory>();
        switch (mode) {
            case 0:
                mDataList.add(createCategory("加油站", context));
                mDataList.add(createCategory("充电站", context));
                mDataList.add(createCategory("厕所", context));
                mDataList.add(createCategory("银行", context));
                mDataList.add(createCategory("酒店", context));
                mDataList.add(createCategory("餐饮", context));
                break;
            case 1:
            case 2:
                mDataList.add(createCategory("加油站", context));
                mDataList.add(createCategory("充电站", context));
                mDataList.add(createCategory("厕所", context));
                mDataList.add(createCategory("银行", context));
                mDataList.add(createCategory("酒店", context));
                mDataList.add(createCategory("景点", context));
                break;
            default:
                return null;
        }

        return mDataList;
    }

    /**
     * The name is matched by a chain of TextUtils.equals checks. The preference read runs before
     * matching, so an unmatched name still costs one lookup before null is returned.
     */
    public static NearbySearchCategory createCategory(String name, Context context) {
        NearbySearchCategory category = new NearbySearchCategory();

        // These stay empty for categories without brands, and every branch stores them, so each
        // returned category has a non-null sub-type list and map.
        ArrayList<String> specialOptions = new ArrayList<String>();
        HashMap<String, Integer> network = new HashMap<String, Integer>();

        // The category name doubles as the preference key, and an empty string comes back when
        // nothing was saved for it.
        String lastKeyword = PreferenceHelper.getInstance(context).getString(name, "");

        // The map keys repeat the list entries so that each brand resolves to its display string
        // resource; the list keeps display order, while the HashMap keeps none.
        if (TextUtils.equals(name, "加油站")) {
            specialOptions.add("中国石油");
            specialOptions.add("中国石化");
            network.put("中国石油", R.string.nsdk_string_nearby_search_as_petrochina);
            network.put("中国石化", R.string.nsdk_string_nearby_search_as_sinopec);
            category.setName(name);
            category.setNameResId(R.string.nsdk_string_nearby_search_as_gas_station);
            // Type ids run from "1" to "9" with one per category; NearbySearchTask.execute rejects
            // a category whose id is empty.
            category.setTypeId("1");
            category.setIconResId(R.drawable.nsdk_drawable_rg_route_search_gas_station);
            category.setSubTypes(specialOptions);
            category.setSubTypeNameResIds(network);
            category.setLastKeyword(lastKeyword);
            category.setOnWayKey("gasStationOnWay");

        } else if (TextUtils.equals(name, "充电站")) {
            // This branch has three brand sub-types and, like the sights and service-area
            // branches, sets no on-way key.
            specialOptions.add("特斯拉");
            specialOptions.add("国家电网");
            specialOptions.add("特来电");
            network.put("特斯拉", R.string.nsdk_string_nearby_search_as_Tesla);
            network.put("国家电网", R.string.nsdk_string_nearby_search_as_sgcc);
            network.put("特来电", R.string.nsdk_string_nearby_search_as_tgood);
            category.setName(name);
            category.setNameResId(R.string.nsdk_string_nearby_search_as_charging_station);
            category.setTypeId("7");
            category.setIconResId(R.drawable.nsdk_drawable_rg_route_search_charging_station);
            category.setSubTypes(specialOptions);
            category.setSubTypeNameResIds(network);
            category.setLastKeyword(lastKeyword);
        } else if (TextUtils.equals(name, "厕所")) {
            // There are no brands here, so the empty list and map created above are stored as they
            // are.
            category.setName(name);
            category.setNameResId(R.string.nsdk_string_nearby_search_as_toilet);
            category.setTypeId("3");
            category.setIconResId(R.drawable.nsdk_drawable_rg_route_search_toilet);
            category.setSubTypes(specialOptions);
            category.setSubTypeNameResIds(network);
            category.setLastKeyword(lastKeyword);
            category.setOnWayKey("toiletOnWay");
        } else if (TextUtils.equals(name, "银行")) {
            // Banks have four sub-types, the largest brand set in this factory.
            specialOptions.add("工商银行");
            specialOptions.add("建设银行");
            specialOptions.add("农业银行");
            specialOptions.add("中国银行");
            network.put("工商银行", R.string.nsdk_string_nearby_search_as_icbc);
            network.put("建设银行", R.string.nsdk_string_nearby_search_as_ccb);
            network.put("农业银行", R.string.nsdk_string_nearby_search_as_abc);
            network.put("中国银行", R.string.nsdk_string_nearby_search_as_boc);
            category.setName(name);
            category.setNameResId(R.string.nsdk_string_nearby_search_as_bank);
            category.setTypeId("6");
            category.setIconResId(R.drawable.nsdk_drawable_rg_route_search_bank);
            category.setSubTypes(specialOptions);
            category.setSubTypeNameResIds(network);
            category.setLastKeyword(lastKeyword);
            category.setOnWayKey("bankOnWay");
        } else if (TextUtils.equals(name, "酒店")) {
            category.setName(name);
            category.setNameResId(R.string.nsdk_string_nearby_search_as_hotel);
            category.setTypeId("5");
            category.setIconResId(R.drawable.nsdk_drawable_rg_route_search_hotel);
            category.setSubTypes(specialOptions);
            category.setSubTypeNameResIds(network);
            category.setLastKeyword(lastKeyword);
            category.setOnWayKey("hotelOnWay");
        } else if (TextUtils.equals(name, "餐饮")) {
            category.setName(name);
            category.setNameResId(R.string.nsdk_string_nearby_search_as_restaurant);
            category.setTypeId("4");
            category.setIconResId(R.drawable.nsdk_drawable_rg_route_search_restaurant);
            category.setSubTypes(specialOptions);
            category.setSubTypeNameResIds(network);
            category.setLastKeyword(lastKeyword);
            category.setOnWayKey("foodOnWay");
        } else if (TextUtils.equals(name, "景点")) {
            category.setName(name);
            category.setNameResId(R.string.nsdk_string_nearby_search_as_spots);
            category.setTypeId("8");
            category.setIconResId(R.drawable.nsdk_drawable_rg_route_search_spots);
            category.setSubTypes(specialOptions);
            category.setSubTypeNameResIds(network);
            category.setLastKeyword(lastKeyword);
        } else if (TextUtils.equals(name, "服务区")) {
            // getCategories lists neither this category nor parking, so both are reachable only by
            // calling createCategory directly with these names.
            category.setName(name);
            category.setNameResId(R.string.nsdk_string_nearby_search_as_car_service);
            category.setTypeId("9");
            category.setIconResId(R.drawable.nsdk_drawable_rg_route_search_service);
            category.setSubTypes(specialOptions);
            category.setSubTypeNameResIds(network);
            category.setLastKeyword(lastKeyword);
        } else if (TextUtils.equals(name, "停车场")) {
            category.setName(name);
            category.setNameResId(R.string.nsdk_string_nearby_search_as_park);
            category.setTypeId("2");
            category.setIconResId(R.drawable.nsdk_drawable_rg_route_search_park);
            category.setSubTypes(specialOptions);
            category.setSubTypeNameResIds(network);
            category.setLastKeyword(lastKeyword);
            category.setOnWayKey("parkingLotOnWay");
        } else {
            // A null name also lands here, because TextUtils.equals returns false for it against
            // every literal.
            return null;
        }
        return category;
    }
}
