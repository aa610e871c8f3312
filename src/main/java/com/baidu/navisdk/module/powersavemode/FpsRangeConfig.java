/*
 * Maps a numeric level to a frame rate through inclusive ranges read from a Bundle. parse()
 * enables the table only when "switch" is 1 and "item_size" is at least 1, then reads the max, min
 * and fps keys for each index. getFps() returns the fps of the first matching range, or 0 when
 * nothing applies.
 */
package com.baidu.navisdk.module.powersavemode;

import android.os.Bundle;

public class FpsRangeConfig {

    static class FpsRange {
        int max = 0;
        int min = 0;
        int fps = 0;
    }

    private boolean enabled = false;
    private FpsRange[] ranges = null;

    public void parse(Bundle config) {
        int switchItem = config.getInt("switch", 0);
        enabled = (switchItem == 1);
        // The size is read as a double and truncated, so 2.9 gives two ranges.
        int size = (int) config.getDouble("item_size", 0);
        if (size < 1) {
            enabled = false;
        }
        // When disabled, any table from an earlier parse is kept, but getFps() returns 0 because
        // of the enabled check.
        if (enabled) {
            ranges = new FpsRange[size];
            for (int i = 0; i < size; i++) {
                ranges[i] = new FpsRange();
                ranges[i].max = (int) config.getDouble(i + "_brange_max", 0);
                ranges[i].min = (int) config.getDouble(i + "_brange_min", 0);
                ranges[i].fps = (int) config.getDouble(i + "_brange_fps", 0);
            }
        }
    }

    public int getFps(int level) {
        if (ranges == null) {
            return 0;
        }
        if (!enabled) {
            return 0;
        }
        if (level < 0) {
            return 0;
        }
        for (FpsRange range : ranges) {
            if (range == null) {
                continue;
            }
            // Both bounds are inclusive, and earlier entries win on overlap. For example, ranges 0
            // to 20 at fps 15 and 20 to 40 at fps 30 give 15 for level 20.
            if (range.max >= level && range.min <= level) {
                return range.fps;
            }
        }
        return 0;
    }
}
