/*
 * Sends the user's own position to the group server in two ways. updateLocation, fed by a caller,
 * uploads when the configured interval has passed, or when more than two seconds have passed and
 * the user moved farther than the configured distance. A Timer started by start also uploads the
 * current position every configured timer interval. Each upload first hands a locally built type
 * 3003 message to the long-link listener held by LocationShareManager, then posts the position
 * over HTTP and forwards a successful 3003 reply to that listener. stop, or any upload attempted
 * while disabled or logged out, cancels the timer.
 */
package com.baidu.navisdk.module.locationshare.impl;

import com.baidu.mapframework.api2.ComAPIManager;
import com.baidu.mapframework.api2.ComLongLinkDataCallback;
import com.baidu.mapframework.api2.EComLongLinkStatus;
import com.baidu.mapframework.api2.LocData;
import com.baidu.navisdk.framework.AccountManager2;
import com.baidu.navisdk.framework.interfaces.FrameworkInterfaceProvider;
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager;
import com.baidu.navisdk.module.locationshare.model.GroupInfoManager;
import com.baidu.navisdk.module.locationshare.network.LocationShareHttpClient;
import com.baidu.navisdk.util.common.CoordTransformUtil;
import com.baidu.navisdk.util.http.center.EmptyHttpCallback;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Location uploader — collects coordinates and sends them to the group server.
 * Also passes the own location to the local long-link listener.
 */
public class LocationUploader {

    private Timer timer;
    private TimerTask timerTask;

    /**
     * Both times are set together on each updateLocation upload and reset to 0 by start, so the
     * first update after start passes the interval check.
     */
    private long lastUploadTime;
    private long lastCheckTime;
    /**
     * Position of the last updateLocation upload; timer uploads do not change it, so distance is
     * measured from that point.
     */
    private LocData lastLocation = new LocData();

    private LocationUploader() {
    }

    public static LocationUploader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Update location from external caller. Applies distance/time thresholds before uploading.
     */
    public void updateLocation(int longitude, int latitude) {
        if (!LocationShareManager.getInstance().isEnabled()) {
            return;
        }
        if (!AccountManager2.isLoggedIn()) {
            return;
        }

        LocData data = new LocData();
        data.longitude = longitude;
        data.latitude = latitude;

        // Fallback coordinates when no position is given
        if (longitude == 0 && latitude == 0) {
            data.longitude = 1.295816E7;
            data.latitude = 4.825947E6;
        }

        long now = System.currentTimeMillis();
        long timeDiff = now - lastUploadTime;
        long checkDiff = now - lastCheckTime;
        // The config value is in seconds. For example, uploadIntervalSec 10 gives 10000 ms, so an
        // update 12 s after the last upload is sent whatever the distance.
        long intervalMs = CloudConfigManager.getInstance().locationShareConfig.uploadIntervalSec * 1000;

        if (timeDiff > intervalMs) {
            upload(data);
            lastLocation = data;
            lastUploadTime = now;
            lastCheckTime = now;
        } else if (checkDiff > 2000) {
            // A move within the threshold is dropped, not queued; the timer still uploads the
            // current position on its own schedule.
            double distance = CoordTransformUtil.getDistance(
                    data.longitude, data.latitude,
                    lastLocation.longitude, lastLocation.latitude);
            if (distance > CloudConfigManager.getInstance().locationShareConfig.distanceThreshold) {
                upload(data);
                lastLocation = data;
                lastUploadTime = now;
                lastCheckTime = now;
            }
        }
    }

    /**
     * Cancels any earlier task first, so repeated start calls do not stack several tasks on one
     * timer.
     */
    private void scheduleTask() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        timerTask = new TimerTask() {
            @Override
            public void run() {
                upload(null);
            }
        };

        // Without a timer the task is built but never scheduled; start creates the timer before
        // calling this. Delay and period are both the configured seconds times 1000.
        if (timer != null) {
            long intervalMs = CloudConfigManager.getInstance().locationShareConfig.timerIntervalSec * 1000;
            timer.schedule(timerTask, intervalMs, intervalMs);
        }
    }

    /**
     * Returns without uploading when disabled, logged out or when the account service reports
     * busy.
     */
    public void start() {
        if (!LocationShareManager.getInstance().isEnabled()) {
            return;
        }
        if (!AccountManager2.isLoggedIn()) {
            return;
        }
        if (FrameworkInterfaceProvider.getInstance().getAccountService().isBusy()) {
            return;
        }

        // A java.util.Timer cannot be reused after cancel, so stop nulls it and the next start
        // builds a new one.
        if (timer == null) {
            timer = new Timer("BNLocationChangeManager");
        }

        lastUploadTime = 0L;
        lastCheckTime = 0L;
        scheduleTask();
        // Uploads right away so the first position does not wait a full timer period.
        upload(null);
    }

    public void stop() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void upload(LocData location) {
        // Timer uploads run on the timer's thread; a disabled or logged-out state stops the timer
        // so it no longer fires.
        if (!LocationShareManager.getInstance().isEnabled()) {
            stop();
            return;
        }
        if (!AccountManager2.isLoggedIn()) {
            stop();
            return;
        }

        // Null comes from start and the timer and means the current position should be read now.
        if (location == null) {
            location = getCurrentLocation();
        }

        // Pass the own location to the local long-link listener
        final ComLongLinkDataCallback callback = LocationShareManager.getInstance().getDataCallback();
        // The own position is handed to the listener in the same result/type 3003 shape that the
        // server reply is checked for below, without waiting for the HTTP round trip.
        if (callback != null) {
            try {
                JSONObject result = new JSONObject();
                JSONObject logicResult = new JSONObject();
                logicResult.put("error", 0);
                logicResult.put("type", 3003);

                JSONObject locs = new JSONObject();
                locs.put("group_id", GroupInfoManager.getInstance().getGroupId());

                JSONArray list = new JSONArray();
                JSONObject item = new JSONObject();
                item.put("user_id", GroupInfoManager.getCurrentUserId());
                item.put("location", location.longitude + "," + location.latitude);
                // Seconds since the epoch, sent as a string.
                item.put("last_active_time", "" + System.currentTimeMillis() / 1000);
                list.put(item);

                locs.put("list", list);
                result.put("result", logicResult);
                result.put("locs", locs);

                callback.onReceiveData(EComLongLinkStatus.OK, 0, result.toString().getBytes(), false);
            } catch (JSONException ignored) {
            }
        }

        // HTTP upload to server
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("location", location.longitude + "," + location.latitude);
        params.put("group_id", GroupInfoManager.getInstance().getGroupId());
        params.put("origin", "1");
        params.put("mode", "2");

        LocationShareHttpClient.getInstance().postLocShareRequest(
                "user/uploc/", params,
                new EmptyHttpCallback() {
                    @Override
                    public void onSuccess(int statusCode, String responseString) {
                        try {
                            JSONObject response = new JSONObject(responseString);
                            JSONObject logicResult = response.getJSONObject("result");
                            int error = logicResult.optInt("error", -1);
                            int type = logicResult.optInt("type", -1);

                            // Only a successful 3003 reply is forwarded, as raw response bytes, to
                            // the callback captured before the request was sent.
                            if (error == 0 && type == 3003) {
                                if (callback != null) {
                                    callback.onReceiveData(
                                            EComLongLinkStatus.OK, 0,
                                            responseString.toString().getBytes(), false);
                                }
                            }
                        } catch (JSONException ignored) {
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String responseString, Throwable error) {
                    }
                });
    }

    /**
     * With no location from the API, returns a new LocData holding the same fallback coordinates
     * updateLocation uses for 0,0 input.
     */
    public LocData getCurrentLocation() {
        LocData location = ComAPIManager.getComAPIManager().getLocationApi().getCurrentLocation();
        if (location == null) {
            LocData fallback = new LocData();
            fallback.longitude = 1.295816E7;
            fallback.latitude = 4.825947E6;
            return fallback;
        }
        return location.clone();
    }

    public static class InstanceHolder {
        public static LocationUploader INSTANCE = new LocationUploader();
    }
}
