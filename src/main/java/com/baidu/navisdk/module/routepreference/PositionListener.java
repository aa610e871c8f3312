/*
 * Callback reporting the position of an item the user selected.
 */
package com.baidu.navisdk.module.routepreference;

public interface PositionListener {
    void onItemSelected(int position);
}
