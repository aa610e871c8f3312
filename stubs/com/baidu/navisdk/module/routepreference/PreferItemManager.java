// Stand-in for the navigation SDK's list of route preferences (served by no registry). Bit 1 is
// the recommended route, which stands when nothing else is chosen; bit 32 (plate restriction) is
// no item of its own.
package com.baidu.navisdk.module.routepreference;

import com.baidu.navisdk.R;

import java.util.ArrayList;
import java.util.Arrays;

public class PreferItemManager {
    private static final PreferItemManager INSTANCE = new PreferItemManager();
    private final ArrayList<PreferItem> items = new ArrayList<>(Arrays.asList(
            item("智能推荐", 1), item("躲避拥堵", 16), item("少收费", 8),
            item("不走高速", 4), item("高速优先", 256), item("时间优先", 512)));

    public static PreferItemManager getInstance() {
        return INSTANCE;
    }

    private static PreferItem item(String name, int value) {
        return new PreferItem(name, value, R.drawable.nsdk_drawable_driving_habit_unselect,
                R.drawable.nsdk_drawable_driving_habit_selected);
    }

    public ArrayList<PreferItem> getPreferItems() {
        return items;
    }
}
