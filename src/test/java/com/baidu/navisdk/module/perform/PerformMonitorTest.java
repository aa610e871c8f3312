/*
 * Feeds PerformMonitor a fixed set of start and end marks with explicit millisecond times, asks
 * for report 7, and reads back the lines PerformLog keeps under that number. The report is only
 * expected after time passes, so the shadow system clock is advanced by ten seconds and
 * AppRunner.await polls until the ***end*** line appears.
 */
package com.baidu.navisdk.module.perform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calnenix.android.storesecretary.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

/** The timings of a route plan from a POI page, as the SDK's pages mark them. */
@RunWith(RobolectricTestRunner.class)
public class PerformMonitorTest {

    @Test
    public void theRoutePlanReportGivesTheTimesBetweenItsMarks() {
        PerformMonitor monitor = PerformMonitor.getInstance();
        // clear drops any marks left in the singleton, so only the marks below count.
        monitor.clear();
        monitor.startAt("map_poi_to_rr_click", 500);
        monitor.startAt("navi_routeplan_lib", 900);
        monitor.startAt("rp_start", 1000);
        monitor.startAt("rp_post_data_to_na", 1450);
        monitor.startAt("rp_get_cars_start", 1500);
        monitor.startAt("rp_get_cars_end", 1620);
        monitor.endAt("navi_routeplan_lib", 1700);
        monitor.startAt("bm_navi_change_mode", 1700);
        monitor.startAt("bm_navi_route_anim", 1750);
        monitor.startAt("bm_navi_road_data_ready", 1800);
        monitor.startAt("bm_navi_anim_end", 2000);
        monitor.startAt("route_result_part_success", 2200);
        monitor.startAt("bm_bl_draw_layer_end", 2300);

        monitor.printReport(7, "");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        List<String> log = PerformLog.getLogs(7);
        assertTrue("the report is written after 10 s", AppRunner.await(() -> log.contains("***end***")));
        // Lines are found relative to the START line, so the report's line order is part of what
        // is checked.
        int start = log.indexOf("[R7][START][,]");
        // The figures match differences of the marks: 1450 - 1000 = 450, 1620 - 1500 = 120, 1700 -
        // 900 = 800 for the start and end of navi_routeplan_lib, and 2300 - 500 = 1800.
        assertEquals("[R7]引擎视角算路耗时：450", log.get(start + 1));
        assertEquals("[R7]引擎视角获取Cars耗时：120", log.get(start + 2));
        assertEquals("[R7]引擎视角图像稳定耗时：500", log.get(start + 3));
        assertEquals("[R7]上层视角算路耗时：800", log.get(start + 4));
        assertEquals("[R7]POI详情页进驾车页总耗时：1800", log.get(start + 8));
    }
}
