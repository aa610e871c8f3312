// Stand-in for the navigation SDK's route preference item (served by no registry): its name, its
// bit in the preference value and its icons.
package com.baidu.navisdk.module.routepreference;

public class PreferItem {
    public final String name;
    public final int preferValue;
    private final int iconResId;
    private final int selectedIconResId;

    public PreferItem(String name, int preferValue, int iconResId, int selectedIconResId) {
        this.name = name;
        this.preferValue = preferValue;
        this.iconResId = iconResId;
        this.selectedIconResId = selectedIconResId;
    }

    public int getIconResId(boolean selected) {
        return selected ? selectedIconResId : iconResId;
    }
}
