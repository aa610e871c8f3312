/*
 * Records named timing marks during map and navigation flows and turns them into per-scenario
 * latency reports. Every start, end and track method funnels into saveRecord, which, under the
 * class lock, appends a LogEntry to the static logs list and stores the mark's time under its name
 * in the static timestamps map. printReport schedules a delayed background task that prints every
 * log entry and then dispatches on a numeric type to one report method. Each report method
 * subtracts stored marks to get durations and adds lines to the PerformLog list for that type. By
 * default marks use SystemClock.elapsedRealtime, so only differences between them mean anything,
 * and an absent mark reads as 0.
 */
package com.baidu.navisdk.module.perform;

import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanNodes;
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanSession;
import com.baidu.navisdk.util.worker.TaskScheduler;
import com.baidu.navisdk.util.worker.TaskConfig;
import com.baidu.navisdk.util.worker.NamedTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * All recorded state is static, so every instance and every static helper sees the same marks and
 * logs; only printTask is per instance.
 */
public class PerformMonitor {

    /**
     * 日志时间格式.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss:SSS");

    /**
     * 打点时间列表.
     */
    public static Map<String, Long> timestamps = new HashMap<>();

    /**
     * 日志列表.
     */
    public static ArrayList<LogEntry> logs = new ArrayList<LogEntry>();

    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static PerformMonitor instance;

    /**
     * Checks once without the lock so calls after creation skip locking, then checks again inside
     * the lock so two threads racing on the first call still end up with a single instance.
     */
    public static PerformMonitor getInstance() {
        if (instance == null) {
            synchronized (PerformMonitor.class) {
                if (instance == null) {
                    instance = new PerformMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * The report task most recently scheduled by printReport, kept so that the next call can
     * cancel it while it is still waiting out its delay.
     */
    private NamedTask printTask = null;

    /**
     * 开始监测性能.
     *
     * @param key
     */
    public void start(String key) {
        // Uses elapsedRealtime so the mark shares a clock with the marks from the other methods;
        // wall-clock changes do not shift it.
        startAt(key, SystemClock.elapsedRealtime());
    }

    /**
     * 开始监测性能（指定时间）.
     *
     * @param key
     * @param actionTime
     */
    public void startAt(String key, long actionTime) {
        // Stored under the bare key with isStart true, so calling it again overwrites the earlier
        // start time; the interval log records the gap since the previous interval-style log.
        saveRecord(key, null, true, actionTime, true);
    }

    /**
     * 结束监测性能.
     *
     * @param key
     */
    public void end(String key) {
        endAt(key, SystemClock.elapsedRealtime());
    }

    /**
     * 结束监测性能（指定时间）.
     *
     * @param key
     * @param actionTime
     */
    public void endAt(String key, long actionTime) {
        // The end mark lives under key + "_end" and, being saved with isStart true, a later end
        // call overwrites it.
        saveRecord(key + "_end", null, true, actionTime, true);
        if (hasRecord(key)) {
            long cost = getCost(key);
            // getCost(key) returns the start timestamp, so this stores the duration itself under
            // "cost_" + key; for example, start at 1000 and end at 1450 stores 450. With isStart
            // false only the first duration is kept, and with interval false the LogEntry cost
            // holds the duration without moving lastLogTime. If there is no start mark, no cost
            // entry is written.
            saveRecord("cost_" + key, null, true, actionTime - cost, false);
        }
    }

    /**
     * 统计开始.
     *
     * @param event 统计事件
     */
    public void trackStart(String event) {
        // Start marks overwrite any earlier time for the same event.
        trackEvent(event, true);
    }

    /**
     * 统计.
     *
     * @param event
     * @param isStart
     */
    public void trackEvent(String event, boolean isStart) {
        // With isStart false the event is stored only if it is not yet in the map, so the first
        // occurrence wins and later ones only add log lines.
        trackLabeledEvent(event, null, isStart);
    }

    /**
     * 统计（带标签）.
     *
     * @param event
     * @param label
     * @param isStart
     */
    public void trackLabeledEvent(String event, String label, boolean isStart) {
        // The label only reaches the LogEntry's extra field; timestamps is keyed by event alone,
        // so labelled calls for one event share a single mark.
        saveRecord(event, label, isStart, SystemClock.elapsedRealtime(), true);
    }

    /**
     * A null or empty event is dropped before the lock is taken, so it produces neither a log
     * entry nor a mark.
     */
    private void saveRecord(String event, String label, boolean isStart, long timestamp, boolean interval) {
        if (TextUtils.isEmpty(event)) {
            return;
        }

        // One lock guards both logs and timestamps, so a log line and its mark are added together
        // relative to the report task, which takes the same lock.
        synchronized (PerformMonitor.class) {
            // interval chooses what the LogEntry cost holds: the gap since the previous interval
            // log, or the passed value unchanged.
            if (interval) {
                addLogWithInterval(event, label, isStart, timestamp);
            } else {
                addLog(event, label, isStart, timestamp);
            }

            // 非开始打点只保留第一次记录
            if (isStart || !timestamps.containsKey(event)) {
                timestamps.put(event, timestamp);
            }
        }
    }

    /**
     * Elapsed time of the last interval-style log; -1 until the first one, which makes that first
     * entry's cost 0. clear does not reset it.
     */
    public static long lastLogTime = -1;

    /**
     * Stores timeCost as given; for the "cost_" entries written by endAt, this is already a
     * duration.
     */
    private void addLog(String key, String extra, boolean flag, long timeCost) {
        LogEntry entry = new LogEntry();
        entry.key = key;
        entry.extra = extra;
        // Wall-clock time, used only to print a readable date; durations come from the
        // elapsed-time values.
        entry.time = System.currentTimeMillis();
        entry.cost = timeCost;
        entry.flag = flag;
        logs.add(entry);
    }

    private void addLogWithInterval(String key, String extra, boolean flag, long timeCost) {
        LogEntry entry = new LogEntry();
        entry.key = key;
        entry.extra = extra;
        entry.time = System.currentTimeMillis();
        // For example, a previous interval log at 2000 and this one at 2300 gives a cost of 300.
        entry.cost = lastLogTime == -1 ? 0 : (timeCost - lastLogTime);
        entry.flag = flag;
        logs.add(entry);
        lastLogTime = timeCost;
    }

    // 获取打点记录的时间，无记录时为0
    public static long getCost(String event) {
        // Returns the raw stored value, which is a point in time unless the key starts with
        // "cost_". A missing mark gives 0, so a difference against it yields the other operand
        // alone: end 5000 minus a missing start reads 5000. The map is read here without taking
        // the class lock.
        if (event == null || !timestamps.containsKey(event)) {
            return 0;
        }

        Long startTime = timestamps.get(event);
        if (null == startTime) {
            return 0;
        }

        return startTime;
    }

    public static boolean hasRecord(String event) {
        // Reads the shared map without the class lock.
        return timestamps.containsKey(event);
    }

    public void clear() {
        // Only the marks are emptied; logs and lastLogTime keep their contents, so the next report
        // still prints entries logged before the clear.
        synchronized (PerformMonitor.class) {
            timestamps.clear();
        }
    }

    public void printReport(final int type, String msg) {
        // Cancels the pending report, so repeated calls within the delay print only once, for the
        // last type requested.
        if (printTask != null) {
            TaskScheduler.getInstance().cancelTask(printTask, false);
        }

        // The task body runs later on the scheduler's worker, after the delay, and reads whatever
        // marks exist by then.
        printTask = new NamedTask("BNPerformMonitor", null) {

            @Override
            protected Object execute() {
                // Each line goes to the list that PerformLog.getLogs returns for this report type,
                // framed by the start and end markers written here and at the close.
                PerformLog.getLogs(type).add("***start***");

                // 打印所有日志
                synchronized (PerformMonitor.class) {
                    // The lock keeps saveRecord from adding to the ArrayList while it is being
                    // iterated, which would otherwise throw ConcurrentModificationException.
                    for (LogEntry log : logs) {
                        PerformLog.getLogs(type).add(log.toString());
                    }
                }

                String startPName = "";
                String endPName = "";
                // The current route's start and end names label the summary; with no session or no
                // source node set, both stay empty strings.
                RoutePlanSession routePlanSession = BNRoutePlaner.getInstance().getRoutePlanSession();
                RoutePlanNodes routePlanNodes = routePlanSession == null ? null : routePlanSession.getSource();
                if (routePlanNodes != null) {
                    startPName = routePlanNodes.startNode.mName;
                    endPName = routePlanNodes.endNode.mName;
                }

                PerformLog.getLogs(type).add("===count===");
                PerformLog.getLogs(type).add("[R" + type + "][START][" + startPName + "," + endPName + "]");
                synchronized (PerformMonitor.class) {
                    // Running all the subtractions under one lock keeps the marks from changing
                    // between reads within a single report.
                    dispatchReport(type);
                }
                PerformLog.getLogs(type).add("[R" + type + "][END][" + startPName + "," + endPName + "]");
                PerformLog.getLogs(type).add("***end***");
                return null;
            }

        };

        // The 10 * 1000 ms delay lets marks recorded in the next ten seconds, such as late render
        // ends, be included in the report.
        TaskScheduler.getInstance().submitNormalTaskDelay(printTask, new TaskConfig(102, 0), 10 * 1000);
    }

    /**
     * Maps a report type to the flow it measures; a type with no case, such as 3, prints only the
     * dumped logs and the START and END header lines.
     */
    private static void dispatchReport(int type) {
        switch (type) {
            case 1:
                printPoiNaviReport(type);
                break;
            case 2:
                printRouteNaviReport(type);
                break;
            case 4:
                printOpenApiNaviReport(type);
                break;
            case 5:
                printOpenApiRouteReport(type);
                break;
            case 6:
                printSearchRouteReport(type);
                break;
            case 7:
                printPoiRouteReport(type);
                break;
            case 8:
                printPoiQuitReport(type);
                break;
            case 9:
                printRouteQuitReport(type);
                break;
            case 10:
                printOpenApiQuitReport(type);
                break;
        }
    }

    /**
     * Prints the route-planning section first, then durations measured from the tap that leaves
     * the POI detail page for the route page.
     */
    private static void printPoiRouteReport(int type) {
        printRoutePlanReport(type);
        // POI详情页到路线页
        long destroyPoiPage = getCost("map_poi_detail_page_destroy") - getCost(
                "map_poi_to_rr_click");
        // 进去路线页的总耗时
        long partEnd = getCost("route_result_part_success") - getCost(
                "map_poi_to_rr_click");

        long imageStartTime = getCost("route_result_part_success");
        // The flow counts as finished at the later of the first route result and the map render
        // end; for example, part success at 3000, render end at 3400 and click at 1000 give a
        // total of 2400.
        long imageStableTime = Math.max(imageStartTime, getRenderEndTime(type));
        long totalEnd = imageStableTime - getCost("map_poi_to_rr_click");

        //路线结果页创建到显示完成耗时
        long pageCreateTocomplete = getCost("route_result_page_show_complete") - getCost(
                "route_result_page_create");

        // 驾车页显示完成到3个tab
        long completeToTabEnd = getCost("route_result_3_tab_success") - getCost(
                "route_result_page_show_complete");

        String PoiRouteTogoRouteDestory = "[R" + type + "]" + "进驾车页页面销毁耗时：" + destroyPoiPage;
        String pageCreateTocompleteTime = "[R" + type + "]" + "驾车页创建及动画耗时：" + pageCreateTocomplete;
        String completeToTab = "[R" + type + "]" + "驾车页3tab耗时：" + completeToTabEnd;
        String PoiRouteTogoRouteEnd = "[R" + type + "]" + "驾车页一片总耗时：" + partEnd;
        String PoiRouteTogoRoute = "[R" + type + "]" + "POI详情页进驾车页总耗时：" + totalEnd;

        PerformLog.getLogs(type).add(PoiRouteTogoRouteDestory);
        PerformLog.getLogs(type).add(pageCreateTocompleteTime);
        PerformLog.getLogs(type).add(completeToTab);
        PerformLog.getLogs(type).add(PoiRouteTogoRoute);
    }

    /**
     * Same layout as the POI-to-route report, but measured from the route search page click.
     */
    private static void printSearchRouteReport(int type) {
        printRoutePlanReport(type);
        // 搜索页点击到搜索页销毁
        long destroyPoiPage = getCost("map_route_search_page_destroy") - getCost(
                "map_route_search_page_click");
        // 搜索页点击到驾车页一片
        long partEnd = getCost("route_result_part_success") - getCost(
                "map_route_search_page_click");

        long imageStartTime = getCost("route_result_part_success");
        // As elsewhere, the end point is whichever comes later: the first route result or the map
        // render end.
        long imageStableTime = Math.max(imageStartTime, getRenderEndTime(type));
        long totalEnd = imageStableTime - getCost("map_route_search_page_click");

        //路线结果页创建到显示完成耗时
        long pageCreateTocomplete = getCost("route_result_page_show_complete") - getCost(
                "route_result_page_create");

        // 驾车页显示完成到3个tab
        long completeToTabEnd = getCost("route_result_3_tab_success") - getCost(
                "route_result_page_show_complete");

        String searchToGoRouteDestroy = "[R" + type + "]" + "进驾车页页面销毁耗时：" + destroyPoiPage;
        String pageCreateTocompleteTime = "[R" + type + "]" + "驾车页创建及动画耗时：" + pageCreateTocomplete;
        String completeToTab = "[R" + type + "]" + "驾车页3tab耗时：" + completeToTabEnd;
        String searchTogoRouteEnd = "[R" + type + "]" + "驾车页一片总耗时：" + partEnd;
        String searchTogoRoutePageEnd = "[R" + type + "]" + "搜索进驾车页总耗时：" + totalEnd;

        PerformLog.getLogs(type).add(searchToGoRouteDestroy);
        PerformLog.getLogs(type).add(pageCreateTocompleteTime);
        PerformLog.getLogs(type).add(completeToTab);
        PerformLog.getLogs(type).add(searchTogoRoutePageEnd);
    }

    /**
     * Entry through the open API adds the initialization section, and its total runs from
     * app_start_time instead of from a user click.
     */
    private static void printOpenApiRouteReport(int type) {
        printInitReport(type);
        printRoutePlanReport(type);
        // 获取路线结果页创建到页面显示的耗时
        long pageCreateTocomplete = getCost("route_result_page_show_complete") - getCost(
                "route_result_page_create");
        // 获取路线结果页面显示完成到3个tab加载完成
        long pageCreateToCompleteEnd = getCost("route_result_3_tab_success") - getCost(
                "route_result_page_show_complete");
        // 驾车页创建到一片

        long partEnd = getCost("route_result_part_success") - getCost("route_result_page_create");

        long imageStartTime = getCost("route_result_part_success");
        long imageStableTime = Math.max(imageStartTime, getRenderEndTime(type));
        // The total spans app start up to the later of the first route result and the render end.
        long totalEnd = imageStableTime - getCost("app_start_time");

        String pageCreateTocompleteTime = "[R" + type + "]" + "驾车页创建及动画耗时：" + pageCreateTocomplete;
        String pageCreateToCompleteEndTime = "[R" + type + "]" + "驾车页3tab耗时：" + pageCreateToCompleteEnd;
        String partEndTime = "[R" + type + "]" + "驾车页一片总耗时：" + partEnd;
        String pageCreateTocompleteTimeC = "[R" + type + "]" + "驾车页创建及动画耗时：" + pageCreateTocomplete;
        String totalTime = "[R" + type + "]" + "OpenApi进驾车页总耗时：" + totalEnd;

        PerformLog.getLogs(type).add(pageCreateTocompleteTime);
        PerformLog.getLogs(type).add(pageCreateToCompleteEndTime);
        PerformLog.getLogs(type).add(partEndTime);
        PerformLog.getLogs(type).add(pageCreateTocompleteTimeC);
        PerformLog.getLogs(type).add(totalTime);

    }

    //openApi进导航
    private static void printOpenApiNaviReport(int type) {
        // The total here ends at the moment navigation actually starts and, unlike the other
        // navigation reports, does not wait for the render end.
        printInitReport(type);
        printRoutePlanReport(type);

        //导航接口到导航真正开始
        long startToNaviRealEnd = getCost("sdk_routeguide_start_nav_really") - getCost("app_start_time");

        // 获取导航页创建到页面显示的耗时，创建到resume end
        long pageCreateTime = getCost("pro_navi_page_resume_end") - getCost("navi_page_create_view");

        //刷新UI耗时
        long refreshUiEndTime = getCost("sdk_routeguide_start_nav_really") - getCost("sdk_routeguide_refresh_firstinfo");

        //诱导展示耗时
        long guideEndTime = getCost("sdk_routeguide_refresh_firstinfo") - getCost("pro_navi_page_resume_end");

        String pageCreateTocompleteTime = "[R" + type + "]" + "导航页创建耗时：" + pageCreateTime;
        String refreshUiEnd = "[R" + type + "]" + "导航页UI刷新完成耗时：" + refreshUiEndTime;
        String guideEnd = "[R" + type + "]" + "导航页诱导展示耗时：" + guideEndTime;
        String Nav_openApi = "[R" + type + "]" + "OPENAPI进导航总耗时：" + startToNaviRealEnd;

        PerformLog.getLogs(type).add(pageCreateTocompleteTime);
        PerformLog.getLogs(type).add(guideEnd);
        PerformLog.getLogs(type).add(refreshUiEnd);
        PerformLog.getLogs(type).add(Nav_openApi);
    }

    /**
     * Splits the time from a POI detail tap into page teardown, navigation page creation, guidance
     * display and UI refresh.
     */
    private static void printPoiNaviReport(int type) {
        printRoutePlanReport(type);
        // POI详情页到导航页
        long destroyPoiPage = getCost("map_poi_detail_page_destroy") - getCost(
                "map_poi_to_navi_click");
        // 导航页创建到resume end
        long navi = getCost("pro_navi_page_resume_end") - getCost("navi_page_create_view");

        //刷新UI耗时
        long refreshUiEndTime = getCost("sdk_routeguide_start_nav_really") - getCost("sdk_routeguide_refresh_firstinfo");

        //诱导展示耗时
        long guideEndTime = getCost("sdk_routeguide_refresh_firstinfo") - getCost("pro_navi_page_resume_end");

        long imageStartTime = getCost("sdk_routeguide_start_nav_really");
        // Taking the later of navigation start and render end means the total includes the map
        // settling after navigation begins.
        long imageStableTime = Math.max(imageStartTime, getRenderEndTime(type));

        long totalEnd = imageStableTime - getCost("map_poi_to_navi_click");

        String PoiRouteTogoRouteDestory = "[R" + type + "]" + "进导航页面销毁耗时：" + destroyPoiPage;
        String pageCreateTocompleteTime = "[R" + type + "]" + "导航页创建耗时：" + navi;
        String refreshUiEnd = "[R" + type + "]" + "导航页诱导展示耗时：" + guideEndTime;
        String guideEnd = "[R" + type + "]" + "导航页UI刷新完成耗时：" + refreshUiEndTime;
        String PoiRouteTogoRouteEnd = "[R" + type + "]" + "POI详情页进导航总耗时：" + totalEnd;

        PerformLog.getLogs(type).add(PoiRouteTogoRouteDestory);
        PerformLog.getLogs(type).add(pageCreateTocompleteTime);
        PerformLog.getLogs(type).add(refreshUiEnd);
        PerformLog.getLogs(type).add(guideEnd);
        PerformLog.getLogs(type).add(PoiRouteTogoRouteEnd);
    }


    /**
     * Measured from the tap on the route result page; page teardown is taken as the time from
     * route page pause to hide complete.
     */
    private static void printRouteNaviReport(int type) {
        printRoutePlanReport(type);
        // 路线页进导航页销毁耗时
        long destroyMpaPage = getCost("route_result_page_hide_complete") - getCost(
                "route_result_page_pause");
        // 获取导航页创建到页面显示的耗时
        long pageCreateTime = getCost("pro_navi_page_resume_end") - getCost("navi_page_create_view");

        //刷新UI耗时
        long refreshUiEndTime = getCost("sdk_routeguide_start_nav_really") - getCost("sdk_routeguide_refresh_firstinfo");

        //诱导展示耗时
        long guideEndTime = getCost("sdk_routeguide_refresh_firstinfo") - getCost("pro_navi_page_resume_end");

        long imageStartTime = getCost("sdk_routeguide_start_nav_really");
        long imageStableTime = Math.max(imageStartTime, getRenderEndTime(type));

        // For example, a render end at 9000, navigation start at 8500 and a click at 6000 give a
        // total of 3000.
        long totalEnd = imageStableTime - getCost("map_rr_to_navi_click");

        String routeTogoRouteDestory = "[R" + type + "]" + "进导航页面销毁耗时：" + destroyMpaPage;
        String pageCreateTocompleteTime = "[R" + type + "]" + "导航页创建耗时：" + pageCreateTime;
        String refreshUiEnd = "[R" + type + "]" + "导航页诱导展示耗时：" + guideEndTime;
        String guideEnd = "[R" + type + "]" + "导航页UI刷新完成耗时：" + refreshUiEndTime;
        String routeToNaviEnd = "[R" + type + "]" + "路线页进导航总耗时：" + totalEnd;

        PerformLog.getLogs(type).add(routeTogoRouteDestory);
        PerformLog.getLogs(type).add(pageCreateTocompleteTime);
        PerformLog.getLogs(type).add(refreshUiEnd);
        PerformLog.getLogs(type).add(guideEnd);
        PerformLog.getLogs(type).add(routeToNaviEnd);
    }

    /**
     * Called only from the two open-API reports, types 4 and 5.
     */
    private static void printInitReport(int type) {
        // 获取驾车页创建时间
        long rpRerultPageEndTime = getCost("route_result_page_create") - getCost(
                "app_start_time");
        // OpenApi进导航以导航初始化为准，其它入口以驾车页创建为准
        long mapInitEndTime = type == 4 ? (getCost("navi_init") - getCost(
                "app_start_time")) : rpRerultPageEndTime;
        // 导航初始化
        long naviInitEndTime = getCost("cost_navi_init");
        // 导航初始化engine
        long naviEngineInitEndTime = getCost("cost_navi_init_engine");

        String mapInitTime = "[R" + type + "]" + "地图初始化时间：" + mapInitEndTime;
        String naviInitTime = "[R" + type + "]" + "导航初始化时间：" + naviInitEndTime;
        String naviEngineInitTime = "[R" + type + "]" + "导航引擎初始化时间：" + naviEngineInitEndTime;

        PerformLog.getLogs(type).add(mapInitTime);
        PerformLog.getLogs(type).add(naviInitTime);
        PerformLog.getLogs(type).add(naviEngineInitTime);
    }

    /**
     * Engine-side timings, shared by every report type that plans a route.
     */
    private static void printRoutePlanReport(int type) {
        // 引擎算路耗时
        long postToNaEndTime = getCost("rp_post_data_to_na") - getCost("rp_start");
        // If both get-cars marks are missing, the result is 0 - 0 = 0 rather than an error.
        long getCarsEndTime = getCost("rp_get_cars_end") - getCost(
                "rp_get_cars_start");
        // 引擎规划图像稳定耗时
        long imageTime = getImageStableTime(type);

        // 上层算路
        long upperRoutePlanTime = getCost("cost_navi_routeplan_lib");

        // The upper-layer figure is the duration endAt stored under cost_navi_routeplan_lib.
        String engineLoc = "[R" + type + "]" + "引擎视角算路耗时：" + postToNaEndTime;
        String engineGetCar = "[R" + type + "]" + "引擎视角获取Cars耗时：" + getCarsEndTime;
        String engineStableTime = "[R" + type + "]" + "引擎视角图像稳定耗时：" + imageTime;
        String upperRoute = "[R" + type + "]" + "上层视角算路耗时：" + upperRoutePlanTime;

        PerformLog.getLogs(type).add(engineLoc);
        PerformLog.getLogs(type).add(engineGetCar);
        PerformLog.getLogs(type).add(engineStableTime);
        PerformLog.getLogs(type).add(upperRoute);
    }

    /**
     * Navigation counts as exited at the later of the quit callback end and the page destroy.
     */
    private static void printOpenApiQuitReport(int type) {
        long quitNav = Math.max(getCost("on_quit_nav_end"), getCost("navi_page_destroy")) - getCost(
                "on_quit_nav_click");
        long createMapPage = getCost("map_map_frame_page_resume") - getCost(
                "map_map_frame_page_create");

        long imageTime = getImageStableTime(type);
        // The total ends when both the render has settled and the home map page has resumed.
        long quitToEngineStableEnd = Math.max(getRenderEndTime(type), getCost(
                "map_map_frame_page_resume")) - getCost("on_quit_nav_click");

        String quitNavPage = "[R" + type + "]" + "导航页面退出耗时：" + quitNav;
        String createMapPageTime = "[R" + type + "]" + "首页UI创建耗时：" + createMapPage;
        String engineStableTime = "[R" + type + "]" + "引擎视角图像稳定耗时：" + imageTime;
        String quit = "[R" + type + "]" + "OPENAPI退导航到首页总耗时：" + quitToEngineStableEnd;

        PerformLog.getLogs(type).add(quitNavPage);
        PerformLog.getLogs(type).add(createMapPageTime);
        PerformLog.getLogs(type).add(engineStableTime);
        PerformLog.getLogs(type).add(quit);
    }

    /**
     * Same quit measurement as the open-API case, but ending on the resume of the POI detail page.
     */
    private static void printPoiQuitReport(int type) {
        long quitNav = Math.max(getCost("on_quit_nav_end"), getCost("navi_page_destroy")) - getCost(
                "on_quit_nav_click");
        long poiDetailPageResume = getCost("map_poi_detail_page_resume") - getCost(
                "map_poi_detail_page_create_view");

        long imageTime = getImageStableTime(type);
        long quitToEngineStableEnd = Math.max(getRenderEndTime(type), getCost(
                "map_poi_detail_page_resume")) - getCost("on_quit_nav_click");

        String quitNavPage = "[R" + type + "]" + "导航页面退出耗时：" + quitNav;
        String poiDetailPageResumeTime = "[R" + type + "]" + "POI详情页页面恢复耗时：" + poiDetailPageResume;
        String engineStableTime = "[R" + type + "]" + "引擎视角图像稳定耗时：" + imageTime;
        String quitToEngineStableEndTime = "[R" + type + "]" + "导航退出到POI详情页总耗时：" + quitToEngineStableEnd;

        PerformLog.getLogs(type).add(quitNavPage);
        PerformLog.getLogs(type).add(poiDetailPageResumeTime);
        PerformLog.getLogs(type).add(engineStableTime);
        PerformLog.getLogs(type).add(quitToEngineStableEndTime);
    }

    /**
     * Quit back to the route result page; the breakdown covers page display, UI stability and
     * readiness of the three routes' data.
     */
    private static void printRouteQuitReport(int type) {
        //退导航接口到页面end
        long quitNav = Math.max(getCost("on_quit_nav_end"), getCost("navi_page_destroy")) - getCost(
                "on_quit_nav_click");
        //驾车页创建到显示

        long cardPageCreateToshow = getCost("route_result_page_show_complete") - getCost(
                "route_result_page_onloaddata");

        //显示到part
        long showToPartEnd = getCost("route_result_part_success") - getCost(
                "route_result_page_show_complete");

        //change到三条路线都到
        long changeToThreeRouteOk = getCost("bm_navi_road_data_ready") - getCost(
                "bm_navi_change_mode");

        long imageStableTime = getImageStableTime(type);
        // The total ends at the latest of the render end, page show complete and first route
        // result, each measured from the quit click.
        String routeQuitToEngineStableEnd = "[R" + type + "]" + "导航退出到驾车页总耗时："
                + (Math.max(getRenderEndTime(type),
                Math.max(getCost("route_result_page_show_complete"),
                        getCost("route_result_part_success"))) - getCost(
                "on_quit_nav_click"));

        String quitNavPage = "[R" + type + "]" + "导航页面退出耗时：" + quitNav;

        String showTime = "[R" + type + "]" + "驾车页页面展示耗时：" + cardPageCreateToshow;
        String partTime = "[R" + type + "]" + "驾车页UI稳定耗时：" + showToPartEnd;
        String ThreeRouteOk = "[R" + type + "]" + "驾车页三条路线数据OK耗时：" + changeToThreeRouteOk;
        String baseImageStable = "[R" + type + "]" + "驾车页底图稳定耗时：" + imageStableTime;

        PerformLog.getLogs(type).add(quitNavPage);
        PerformLog.getLogs(type).add(showTime);
        PerformLog.getLogs(type).add(partTime);
        PerformLog.getLogs(type).add(ThreeRouteOk);
        PerformLog.getLogs(type).add(baseImageStable);
        PerformLog.getLogs(type).add(routeQuitToEngineStableEnd);


    }

    /**
     * Render end minus a start mark picked by type: the latest of the mode-change, road-data and
     * route-animation marks for planning flows, rr_enter_navi_anim for type 2, and the mode change
     * for the quit flows. A type not listed keeps a start of 0, so the result is the raw render
     * end.
     */
    private static long getImageStableTime(int type) {
        long imageStableEnd = 0;
        long quitNav = 0;
        switch (type) {
            case 1:
            case 4:
            case 5:
            case 6:
            case 7: {
                quitNav = maxOf3(getCost("bm_navi_change_mode"), getCost(
                        "bm_navi_road_data_ready"), getCost("bm_navi_route_anim"));
                break;
            }
            case 2: {
                quitNav = getCost("rr_enter_navi_anim");
                break;
            }
            case 8:
            case 9:
            case 10: {
                quitNav = getCost("bm_navi_change_mode");
                break;
            }
        }

        // For example, a render end at 7000 and a mode change at 6200 give an image stable time of
        // 800.
        long renderEndTime = getRenderEndTime(type);
        imageStableEnd = renderEndTime - quitNav;
        return imageStableEnd;
    }

    /**
     * Latest of the rendering completion marks. Quit types 8 and 10 leave out the navigation draw
     * end; any type not listed returns 0.
     */
    private static long getRenderEndTime(int type) {
        long imageStableEnd = 0;
        long headUp = 0;
        long bl = 0;
        long navi = 0;
        long pl = 0;

        switch (type) {
            case 8:
            case 10:
                headUp = getCost("bm_navi_anim_end");
                bl = getCost("bm_bl_load_data_end");
                pl = getCost("bm_bl_draw_layer_end");

                imageStableEnd = maxOf3(headUp, bl, pl);
                break;
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
                headUp = getCost("bm_navi_anim_end");
                bl = getCost("bm_bl_load_data_end");
                navi = getCost("bm_navi_navigation_draw_end");
                pl = getCost("bm_bl_draw_layer_end");

                // For example, marks of 100, 250, 0 (missing) and 180 give 250; a missing mark can
                // never raise the maximum.
                imageStableEnd = maxOf4(headUp, bl, navi, pl);
                break;
        }

        return imageStableEnd;
    }

    /**
     * Chains Math.max so that the result is the largest of the four values.
     */
    private static long maxOf4(long a, long b, long c, long d) {
        long result = Math.max(a, b);
        result = Math.max(result, c);
        result = Math.max(result, d);
        return result;
    }

    /**
     * Same chaining as maxOf4, over three values.
     */
    private static long maxOf3(long a, long b, long c) {
        long result = Math.max(a, b);
        result = Math.max(result, c);
        return result;
    }

    /**
     * One log line per saveRecord call, kept in the shared logs list until the process ends, since
     * clear does not empty it.
     */
    private static class LogEntry {

        String key;

        /**
         * Wall-clock milliseconds at logging time, shown only as a formatted date.
         */
        long time;

        /**
         * For interval logs, the gap since the previous interval log; otherwise the value passed
         * in, such as a stored duration.
         */
        long cost;

        String extra;

        /**
         * The isStart value the record was saved with.
         */
        boolean flag;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // The fields print in a fixed order: prefix, date, flag, key, cost, then the extra
            // label only when it is non-empty.
            sb.append("[LOG]").append(dateFormat.format(new Date(time)));
            sb.append(",").append(flag);
            sb.append(",").append(key);
            sb.append(",").append(cost);
            if (!TextUtils.isEmpty(extra)) {
                sb.append(",").append(extra);
            }
            return sb.toString();
        }
    }
}
