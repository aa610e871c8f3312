/*
 * Builds per-segment weather and road-surface entries for the route from the route guider's
 * bundles, can enrich each city with weather fetched through MeteorRequester, and pushes the
 * result to a listener. refresh() reads fresh data. When that data differs from the held route and
 * has cities to query, a request is sent, throttled for a repeated city id and ETA string within
 * 30 seconds, and the response is merged. Otherwise the new data replaces the held route directly.
 * Both paths run filterMeteorInfos, which drops entries whose city lacks weather and may rewrite
 * source-0 entries into weather events. currentRoute is the state that every update path reads and
 * replaces.
 */
package com.baidu.navisdk.module.longdistance;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.model.datastruct.MeteorInfo;
import com.baidu.navisdk.model.datastruct.RouteMeteorData;
import com.baidu.navisdk.model.datastruct.RouteMeteorSegment;
import com.baidu.navisdk.util.common.CoordTransformUtil;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.basestruct.GeoPoint2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CityPavementUgcManager {

    /**
     * Defaults to a listener that ignores updates; setListener may later store null, which
     * notifyListener checks for.
     */
    private CityPavementUgcListener listener = new NoOpListener();
    /**
     * Last route pushed to the listener: replaced or edited in place by updateCurrentRoute and
     * mergeRouteResult, and set to null when the guider returns nothing.
     */
    private RouteMeteorData currentRoute;

    private long lastUpdateTime; // 上次更新时间
    /**
     * With lastCityId and lastCityEta, records the previous query check so shouldResolveCity can
     * refuse a repeat; all three are overwritten on every check, including refused ones.
     */
    private long lastQueryTime; // 上次查询时间
    private String lastCityId;
    private String lastCityEta;

    public CityPavementUgcManager() {
    }

    /**
     * A null fetch clears the route and still notifies, so the listener receives null. Otherwise
     * the update happens here or is left to the request callback.
     */
    public synchronized void refresh() {
        lastUpdateTime = System.currentTimeMillis();
        RouteMeteorData newRoute = fetchCityPavementData();
        if (newRoute == null) {
            currentRoute = null;
            notifyListener();
            return;
        }

        // When true, updating is left to the request callback, or skipped for this call if the
        // request was throttled.
        boolean isResolveCity = shouldResolveCity(newRoute);
        if (!isResolveCity) {
            // 不需要请求城市数据,直接更新
            updateCurrentRoute(newRoute);
        }
    }

    /**
     * 判断是否需要异步请求城市数据
     * @return 返回为true表示已发起请求或请求被节流,此时不直接更新当前数据
     */
    private boolean shouldResolveCity(RouteMeteorData newRoute) {
        // Unchanged data returns false, so refresh updates directly from the fresh route without
        // any request.
        final RouteMeteorData oldRoute = currentRoute;
        if (!hasChangedFrom(newRoute, oldRoute)) {
            return false;
        }

        // 拼接城市参数
        final RouteMeteorData data = newRoute;
        // buildCityBundle calls size() on this array, so getCities() must not be null here.
        Bundle bundle = buildCityBundle(data.getCities());
        String cityId = bundle.getString("cityId");
        String cityEta = bundle.getString("cityEta");

        // An empty id string means no city had info, so no request is made and refresh updates
        // directly.
        if (!TextUtils.isEmpty(cityId)) { // 有可查询的城市
            long now = System.currentTimeMillis();
            long duration = now - lastQueryTime;
            boolean similarCityId = TextUtils.equals(lastCityId, cityId);
            boolean similarCityEta = TextUtils.equals(lastCityEta, cityEta);
            // The throttle key is stored before the check, so every call restarts the window:
            // calls 20 s apart with identical strings keep being refused.
            lastQueryTime = now;
            lastCityId = cityId;
            lastCityEta = cityEta;
            // Example: same id and ETA strings 12 s after the previous check gives 12000 < 30000,
            // so nothing is requested and currentRoute is left as it was; a changed ETA string
            // alone lets the request through.
            if (duration < 30 * 1000 && similarCityId && similarCityEta) {
                // 低于30s拒绝请求
                return true;
            }
            // Each outcome ends in an update: a code-0 result with at least one city merges
            // weather, while a null result, a non-zero code or an empty city collection falls back
            // to updateCurrentRoute with the unenriched data.
            MeteorRequester.getInstance().request(cityId, cityEta, new MeteorRequester.Callback() {
                @Override
                public void onResult(MeteorRequester.Result jsonResult) {
                    if (jsonResult != null && jsonResult.code == 0) {
                        if (jsonResult.cityMeteors != null && jsonResult.cityMeteors.size() != 0) {
                            // 请求成功
                            mergeRouteResult(data, jsonResult);
                            return;
                        }
                        updateCurrentRoute(data);
                        return;
                    }
                    updateCurrentRoute(data);
                }
            });
            // The callback performs the update, so refresh must not also update now.
            return true;
        }
        return false;
    }

    /**
     * Replaces currentRoute with newRoute without stamping a new time; only mergeRouteResult sets
     * a fresh update time.
     */
    private void updateCurrentRoute(RouteMeteorData newRoute) {
        if (newRoute == null) {
            currentRoute = null;
            notifyListener();
            return;
        }
        // A first route, with nothing held before, gets 0.
        newRoute.setUpdateTime(currentRoute != null ? currentRoute.getUpdateTime() : 0); // 沿用旧的时间戳
        // With a previous route and a new route that has cities, the previous city pairs, which
        // may carry merged weather, replace the new ones; a new route with no cities keeps its own
        // empty or null set.
        boolean newRouteEmptyCity = newRoute.getCities() == null || newRoute.getCities().size() == 0;
        if (currentRoute != null) {
            if (!newRouteEmptyCity) {
                newRoute.setCities(currentRoute.getCities()); // 切换为保留的城市数据
            }
            // Filtering against the previous cities removes entries whose city is not among them
            // or whose held weather type is empty.
            filterMeteorInfos(newRoute, currentRoute.getCities()); // 按旧的城市数据过滤
        } else {
            filterMeteorInfos(newRoute, newRoute.getCities()); // 按新的城市数据过滤
        }
        currentRoute = newRoute;
        notifyListener();
    }

    /**
     * Copies weather type, level and description from the response into each city's WeatherInfo,
     * then filters segments against the enriched cities, stamps the current time and notifies.
     */
    private void mergeRouteResult(RouteMeteorData newRoute, MeteorRequester.Result jsonResult) {
        if (newRoute == null) {
            return;
        }
        // The existing pair objects are written in place rather than replaced.
        SparseArray<Pair<MeteorInfo.CityInfo, MeteorInfo.WeatherInfo>> keyed = newRoute.getCities();
        for (int i = 0; i < keyed.size(); i++) {
            Pair<MeteorInfo.CityInfo, MeteorInfo.WeatherInfo> pair = keyed.valueAt(i);
            if (pair == null || pair.first == null || pair.second == null) {
                continue;
            }
            // The response is looked up by the array key, which fetchCityPavementData sets to the
            // city id; cities absent from the response keep their current weather fields.
            MeteorRequester.CityMeteor cacheCity = jsonResult.cityMeteors.get(keyed.keyAt(i));
            if (cacheCity != null) {
                pair.second.weatherType = cacheCity.weatherType;
                pair.second.weatherLevel = cacheCity.weatherLevel;
                pair.second.weatherDesc = cacheCity.weatherDesc;
            }
        }
        // When the response belongs to the route already held, the held object is updated in
        // place; otherwise the fetched route becomes currentRoute.
        boolean sameRoute = newRoute.equals(currentRoute);
        if (sameRoute) {
            // Filtering the held route by the new cities drops entries for cities that now lack
            // weather.
            filterMeteorInfos(currentRoute, newRoute.getCities()); // 移除无效数据
            currentRoute.setCities(newRoute.getCities());
            currentRoute.setUpdateTime(System.currentTimeMillis());
        } else {
            filterMeteorInfos(newRoute, newRoute.getCities());
            newRoute.setUpdateTime(System.currentTimeMillis());
            currentRoute = newRoute;
        }
        notifyListener();
    }

    /**
     * Called after every change to currentRoute, including clearing it, and by setListener to
     * replay the held state.
     */
    private void notifyListener() {
        if (listener != null) {
            listener.onUpdate(currentRoute == null ? null : currentRoute.copy());
        }
    }

    /**
     * Edits route's segments in place against a map keyed by city id. An entry stays only if its
     * city has a non-empty weather type; it then gets that WeatherInfo, may be rewritten as a
     * weather event, and is dropped if MeteorInfoValidator reports a duplicate. A null or empty
     * map clears all segments, while a null segment list is left as it is.
     */
    private void filterMeteorInfos(RouteMeteorData route, SparseArray<Pair<MeteorInfo.CityInfo, MeteorInfo.WeatherInfo>> newCities) {
        if (route == null) {
            return;
        }
        ArrayList<RouteMeteorSegment> all = route.getSegments();
        if (all == null) {
            return;
        }
        if (newCities == null || newCities.size() == 0) {
            // 没有城市数据,清空所有结果
            route.setSegments(new ArrayList<RouteMeteorSegment>());
            return;
        }
        // Null segments and segments with a null entry list are skipped, not removed.
        for (RouteMeteorSegment tp : all) {
            if (tp == null) {
                continue;
            }
            ArrayList<MeteorInfo> uc = tp.getMeteorInfos();
            if (uc == null) {
                continue;
            }
            Iterator<MeteorInfo> iter = uc.iterator();
            while (iter.hasNext()) {
                MeteorInfo next = iter.next();
                if (next == null) {
                    iter.remove();
                    continue;
                }
                // Every non-null entry is expected to carry a cityInfo, since its cityId is read
                // without a check.
                Pair<MeteorInfo.CityInfo, MeteorInfo.WeatherInfo> newCity = newCities.get(next.cityInfo.cityId);
                if (newCity != null && newCity.second != null) {
                    if (TextUtils.isEmpty(newCity.second.weatherType)) {
                        // 城市没有天气数据,移除
                        iter.remove();
                        continue;
                    }
                    next.weatherInfo = newCities.get(next.cityInfo.cityId).second;
                    // A weather event in the city gives a non-special entry priority -1;
                    // fetchCityPavementData gives special-source UGC entries -2.
                    if (next.weatherInfo != null && MeteorInfoValidator.isWeatherEvent(next.weatherInfo.weatherType)
                            && !next.isSpecialSource()) {
                        // 城市有天气事件且自身不是特殊来源,降低优先级
                        next.cityInfo.priority = -1;
                    }
                    // Cleared first so an entry filtered again in a later pass does not stay
                    // flagged once its weather no longer qualifies.
                    next.weatherReplaced = false;
                    boolean newReq = shouldReplaceWithWeather(next);
                    if (newReq) {
                        // If this lookup yields null, continue skips the duplicate check below and
                        // the entry is kept unchanged.
                        MeteorInfo.UgcDetail bc = MeteorInfoValidator.getWeatherEvent(next.weatherInfo.weatherType);
                        if (bc == null) {
                            continue;
                        }
                        // Setting source to 1 makes shouldReplaceWithWeather, which requires 0,
                        // reject this entry on any later pass.
                        next.source = 1;
                        next.weatherReplaced = true;
                        next.ugcDetail.severityType = bc.severityType;
                        next.ugcDetail.roadName = next.cityInfo.roadName;
                        next.ugcDetail.visDesc = bc.visDesc;
                        next.ugcDetail.description = bc.description;
                        next.ugcDetail.id = bc.id;
                        next.ugcDetail.roadEventType = bc.roadEventType;
                    }
                    // Runs for replaced and unreplaced entries alike, comparing the city weather
                    // type with the entry's own description and visibility text.
                    boolean smsNotMatch = MeteorInfoValidator.isDuplicate(next.weatherInfo.weatherType, next.ugcDetail.description, next.ugcDetail.visDesc);
                    if (smsNotMatch) {
                        iter.remove();
                    }
                } else {
                    // Entries whose city is missing from the map, or whose pair has null weather,
                    // are removed.
                    iter.remove();
                }
            }
            // Stores back the same list the iterator just edited.
            tp.setMeteorInfos(uc);
        }
    }

    /**
     * True only for a source-0 entry that has city and weather info, a non-empty road name, and a
     * weather type that MeteorInfoValidator maps to an event. For example, an entry with source 2
     * is never replaced.
     */
    private boolean shouldReplaceWithWeather(MeteorInfo meteorInfo) {
        if (meteorInfo == null || meteorInfo.cityInfo == null || meteorInfo.weatherInfo == null) {
            return false;
        }
        if (meteorInfo.source != 0) {
            return false;
        }
        if (TextUtils.isEmpty(meteorInfo.cityInfo.roadName)) {
            return false; // 路名为空
        }
        MeteorInfo.UgcDetail bc = MeteorInfoValidator.getWeatherEvent(meteorInfo.weatherInfo.weatherType);
        if (bc == null) {
            return false;
        }
        return true;
    }

    /**
     * Joins city ids and ETAs with | in SparseArray order, which is ascending city id. For ids 131
     * and 289 with ETAs 600 and 1800, the bundle holds 131|289 and 600|1800. These strings serve
     * both as request parameters and as the throttle key.
     */
    private Bundle buildCityBundle(SparseArray<Pair<MeteorInfo.CityInfo, MeteorInfo.WeatherInfo>> cities) {
        // 封装数据
        Bundle bundle = new Bundle();
        StringBuilder cityId = new StringBuilder();
        StringBuilder cityEta = new StringBuilder();
        StringBuilder cityName = new StringBuilder();
        for (int i = 0; i < cities.size(); i++) {
            Pair<MeteorInfo.CityInfo, MeteorInfo.WeatherInfo> value = cities.valueAt(i);
            if (value.first == null) {
                continue;
            }
            if (i != 0) {
                cityId.append("|");
                cityEta.append("|");
            }
            cityId.append(value.first.cityId);
            cityEta.append(value.first.eta);
        }
        bundle.putString("cityId", cityId.toString());
        bundle.putString("cityEta", cityEta.toString());
        return bundle;
    }

    /**
     * Replays the held route at once to a newly set listener; storing null stops updates.
     */
    public void setListener(CityPavementUgcListener l) {
        listener = l;
        if (listener != null && currentRoute != null) {
            notifyListener();
        }
    }

    /**
     * Turns the guider's per-segment bundles into one RouteMeteorData. Each segment gets its own
     * entry list, while the city map is shared by all segments, and a later city with the same id
     * replaces an earlier one. Returns null for a null or empty list; segments without a city
     * array are skipped.
     */
    private RouteMeteorData fetchCityPavementData() {
        long start = System.currentTimeMillis();
        List<Bundle> ugcList = BNRouteGuider.getInstance().getCityPavementUgc();
        if (ugcList != null && !ugcList.isEmpty()) {
            RouteMeteorData route = new RouteMeteorData();
            ArrayList<RouteMeteorSegment> newUgcDataList;
            newUgcDataList = new ArrayList<>();
            SparseArray<Pair<MeteorInfo.CityInfo, MeteorInfo.WeatherInfo>> newCityList = new SparseArray<>();

            for (Bundle bundle : ugcList) {
                RouteMeteorSegment tp = new RouteMeteorSegment();

                String mrsl = bundle.getString("mrsl", "");
                int routeLen = bundle.getInt("routeLen", 0);
                // 单段城市信息
                Bundle[] city_arrays = (Bundle[]) bundle.getParcelableArray("city_array");
                if (city_arrays == null) {
                    continue;
                }

                // Created per segment, so the one-entry-per-city rule holds within a segment only,
                // and it compares names, not ids.
                HashSet<String> cityMap = new HashSet<>();
                ArrayList<MeteorInfo> uc = new ArrayList<MeteorInfo>(city_arrays.length);

                for (Bundle b : city_arrays) { // 1. 收集城市信息
                    Bundle cityInfoBundle = b.getBundle("city_info");
                    if (cityInfoBundle == null) {
                        continue;
                    }
                    String cityName = cityInfoBundle.getString("cityName");
                    String roadName = cityInfoBundle.getString("roadName");
                    int cityId = cityInfoBundle.getInt("cityId");
                    int cityLevel = cityInfoBundle.getInt("priority");
                    // Degrees are scaled by 1e5 and truncated to int; for example, 116.5 becomes
                    // 11650000.
                    int pointx = (int) (cityInfoBundle.getDouble("pointX") * 1e5);
                    int pointy = (int) (cityInfoBundle.getDouble("pointY") * 1e5);
                    GeoPoint geo = new GeoPoint(pointx, pointy);
                    Bundle mcpoint = CoordTransformUtil.toMercator(pointx, pointy);
                    GeoPoint2 mc = new GeoPoint2(mcpoint.getInt("MCx"), mcpoint.getInt("MCy"));
                    // This source value becomes the source of the city-level entry built below
                    // when the city has no UGC.
                    int firstAddDist = cityInfoBundle.getInt("source");
                    int firstCityAddDist = cityInfoBundle.getInt("cityAddDist");
                    int cityEta = cityInfoBundle.getInt("cityEta");
                    /** 城市基本信息 **/
                    MeteorInfo.CityInfo uci = new MeteorInfo.CityInfo();
                    uci.cityName = cityName;
                    uci.roadName = roadName;
                    uci.cityId = cityId;
                    uci.priority = cityLevel;
                    uci.geoPoint = geo;
                    uci.mcPoint = mc;
                    uci.eta = cityEta;
                    // Every city, with or without UGC, enters the map with a new WeatherInfo for
                    // mergeRouteResult to fill.
                    newCityList.put(cityId, new Pair<MeteorInfo.CityInfo, MeteorInfo.WeatherInfo>(uci, new MeteorInfo.WeatherInfo()));
                    Bundle[] ugcInfos = (Bundle[]) b.getParcelableArray("ugc_array");
                    if (ugcInfos == null || ugcInfos.length == 0) {
                        // The city-level entry shares the uci object that sits in the city map, so
                        // priority changes made by filterMeteorInfos reach that map entry too.
                        if (!cityMap.contains(cityName)) { // 没有UGC时每个城市只添加一个城市级条目
                            MeteorInfo meteor = new MeteorInfo();
                            meteor.source = firstAddDist; // 来源
                            meteor.cityInfo = uci; // 城市基本信息
                            meteor.distance.addDist = firstCityAddDist; // 城市的附加距离
                            meteor.distance.originAddDist = meteor.distance.addDist;
                            uc.add(meteor);
                            cityMap.add(cityName);
                        }
                        continue;
                    }
                    for (Bundle ugcBundle : ugcInfos) { // 路面UGC
                        MeteorInfo meteorInfo = new MeteorInfo();
                        String description = ugcBundle.getString("description"); // 文案
                        String visDesc = ugcBundle.getString("visDesc"); // 描述
                        int pavementAppendDistance = ugcBundle.getInt("pavementAddDist"); // 路面附加距离
                        int pavementPointX = (int) (ugcBundle.getDouble("pointX") * 1e5); // 经度
                        int pavementPointY = (int) (ugcBundle.getDouble("pointY") * 1e5); // 纬度
                        GeoPoint pavementPoint = new GeoPoint(pavementPointX, pavementPointY);
                        Bundle pavementMc = CoordTransformUtil.toMercator(pavementPointX, pavementPointY);
                        GeoPoint2 pavementMcPointX = new GeoPoint2(pavementMc.getInt("MCx"), pavementMc.getInt("MCy"));
                        int pavementSource = ugcBundle.getInt("source");
                        int pavementSeverityType = ugcBundle.getInt("severityType");
                        int pavementRoadEventType = ugcBundle.getInt("roadEventType");
                        String pavementRoadName = ugcBundle.getString("roadName");
                        int pavementUgcId = ugcBundle.getInt("id");
                        int pavementEta = ugcBundle.getInt("pavementEta");
                        /** UGC基本信息 **/
                        meteorInfo.source = pavementSource; // 来源
                        meteorInfo.ugcDetail.id = pavementUgcId; // UGC ID
                        meteorInfo.ugcDetail.description = description; // 文案
                        meteorInfo.ugcDetail.visDesc = visDesc; // 描述
                        meteorInfo.ugcDetail.roadName = pavementRoadName; // 路名
                        meteorInfo.ugcDetail.severityType = pavementSeverityType; // 严重程度类型
                        meteorInfo.ugcDetail.roadEventType = pavementRoadEventType; // 路面事件类型

                        // UGC entries fill their own cityInfo instead of uci, using the UGC point
                        // and ETA; special-source entries get priority -2 instead of the city
                        // level.
                        meteorInfo.cityInfo.cityName = cityName; // 城市名称
                        meteorInfo.cityInfo.cityId = cityId; // 城市ID
                        meteorInfo.cityInfo.priority = meteorInfo.isSpecialSource() ? -2 : cityLevel; // 城市优先级
                        meteorInfo.cityInfo.geoPoint = pavementPoint; // UGC点位
                        meteorInfo.cityInfo.mcPoint = pavementMcPointX; // UGC点位墨卡托坐标
                        meteorInfo.cityInfo.eta = pavementEta; // 到达时间

                        meteorInfo.distance.addDist = pavementAppendDistance; // 路面附加距离
                        meteorInfo.distance.originAddDist = pavementAppendDistance; // 路面附加距离
                        uc.add(meteorInfo);
                    }
                }

                tp.setMrsl(mrsl); // 路段标识
                tp.setRouteLength(routeLen); // 路线长度
                tp.setMeteorInfos(uc); // UGC列表
                newUgcDataList.add(tp);
            }
            route.setSegments(newUgcDataList);
            route.setCities(newCityList); // 城市列表
            return route;
        }
        return null;
    }

    /**
     * Null new data counts as unchanged, and a missing old route as changed; otherwise
     * RouteMeteorData.differsFrom decides.
     */
    private boolean hasChangedFrom(RouteMeteorData newData, RouteMeteorData oldData) {
        if (newData == null) {
            return false;
        }
        if (oldData == null) {
            return true;
        }
        return newData.differsFrom(oldData);
    }

    /**
     * Default target, so notifyListener has a listener before setListener is called.
     */
    private class NoOpListener implements CityPavementUgcListener {
        @Override
        public void onUpdate(RouteMeteorData newData) {
        }
    }
}
