/*
 * Coordinates group location sharing: it decides when the uploader runs, when a listener is on the
 * long link, and which members are drawn on the map. startSharing starts at once when
 * GroupInfoManager already holds a group. Otherwise it calls queryMyGroups, whose HTTP reply fills
 * GroupInfoManager, sets the stored "in use" flag and registers the message listener, then calls
 * back so sharing can begin. stopSharing undoes this by stopping the uploader, dropping the group
 * event handler, clearing the overlay and resetting every member's sharing flag. LocationUploader
 * reaches the listener registered here through getDataCallback.
 */
package com.baidu.navisdk.module.locationshare.impl;

import com.baidu.baidunavis.maplayer.MapLayerManager;
import com.baidu.baidunavis.maplayer.MapLayerOverlay;
import com.baidu.mapframework.api2.ComLongLinkDataCallback;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.framework.AccountManager2;
import com.baidu.navisdk.framework.FrameworkContext;
import com.baidu.navisdk.module.locationshare.listener.GroupEventHandler;
import com.baidu.navisdk.module.locationshare.listener.GroupQueryCallback;
import com.baidu.navisdk.module.locationshare.listener.LocationShareMessageListener;
import com.baidu.navisdk.module.locationshare.model.GroupInfoManager;
import com.baidu.navisdk.module.locationshare.model.GroupMember;
import com.baidu.navisdk.module.locationshare.network.LocationShareHttpClient;
import com.baidu.navisdk.module.locationshare.network.LongLinkManager;
import com.baidu.navisdk.module.locationshare.view.ShareMemberView;
import com.baidu.navisdk.module.routeresult.RouteResultManager;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.NetworkUtils;
import com.baidu.navisdk.util.http.center.EmptyHttpCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazy-holder singleton with a private constructor, so getInstance is the only way to get one.
 */
public class LocationShareManager {

    private GroupEventHandler groupEventHandler;
    private WeakReference<ShareUiController> uiController;
    private LocationShareMessageListener messageListener;
    /**
     * Read from settings once, when the singleton is built; no method here changes it, so
     * isEnabled keeps that first value.
     */
    private boolean enabled = BNSettingManager.isLocationShareOpen();

    public static LocationShareManager getInstance() {
        return LocationShareHolder.INSTANCE;
    }

    private LocationShareManager() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Registers at most one listener. It returns early if one is held, and registers only for a
     * logged-in user who is in a group; queryMyGroups calls this once a group is known.
     */
    public void registerMessageListener() {
        if (messageListener != null) {
            return;
        }
        if (!AccountManager2.isLoggedIn()) {
            return;
        }
        if (!GroupInfoManager.getInstance().isInGroup()) {
            return;
        }
        messageListener = new LocationShareMessageListener();
        LongLinkManager.getInstance().registerCallback(messageListener);
    }

    /**
     * Does nothing when no listener is held; clearing the field lets registerMessageListener
     * register a new one later.
     */
    public void unregisterMessageListener() {
        if (messageListener != null) {
            LongLinkManager.getInstance().unregisterCallback(messageListener);
            messageListener = null;
        }
    }

    /**
     * Null until registerMessageListener succeeds; LocationUploader checks for null before feeding
     * its own position through it.
     */
    public ComLongLinkDataCallback getDataCallback() {
        return messageListener;
    }

    public WeakReference<ShareUiController> getUiController() {
        return uiController;
    }

    public GroupEventHandler getGroupEventHandler() {
        return groupEventHandler;
    }

    /**
     * Starts uploading and shows the group members; queries the groups first when not in a group yet.
     */
    public void startSharing() {
        // The stored "in use" flag is written by queryMyGroups; while it is false, nothing here
        // starts.
        if (!BNSettingManager.isLocationShareUsing()) {
            return;
        }
        if (!getInstance().isEnabled()) {
            return;
        }
        // A logged-out user gets a full stopSharing rather than a bare return, so a running
        // uploader and drawn markers are removed.
        if (!AccountManager2.isLoggedIn()) {
            stopSharing();
            return;
        }

        if (GroupInfoManager.getInstance().isInGroup()) {
            LocationUploader.getInstance().start();
            MapLayerManager.getInstance().setOverlay((MapLayerOverlay) null);

            if (groupEventHandler == null) {
                groupEventHandler = new GroupEventHandler();
            }

            // setActive(false) runs for every member, the current user included; only the other
            // members get a marker.
            ArrayList<GroupMember> members = GroupInfoManager.getInstance().getMembers();
            for (GroupMember member : members) {
                member.setActive(false);
                if (!GroupInfoManager.isCurrentUser(member.getUserId())) {
                    ShareMemberView.show(member.getPosition(), member);
                }
            }
        } else {
            // Not in a group yet, so ask the server first; sharing starts only when the reply
            // reports error 0 and the member list is not empty.
            queryMyGroups(new GroupQueryCallback() {
                @Override
                public void onQueryResult(int errorCode) {
                    if (errorCode == 0) {
                        ArrayList<GroupMember> members = GroupInfoManager.getInstance().getMembers();
                        if (members != null && members.size() > 0) {
                            // Unlike the in-group branch, this path clears the route result
                            // listener and does not mark members inactive.
                            RouteResultManager.getInstance().setListener(null);
                            LocationUploader.getInstance().start();
                            MapLayerManager.getInstance().setOverlay((MapLayerOverlay) null);

                            if (groupEventHandler == null) {
                                groupEventHandler = new GroupEventHandler();
                            }

                            for (GroupMember member : members) {
                                if (!GroupInfoManager.isCurrentUser(member.getUserId())) {
                                    ShareMemberView.show(member.getPosition(), member);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onQueryFailed() {
                }
            });
        }
    }

    public void stopSharing() {
        LocationUploader.getInstance().stop();
        groupEventHandler = null;
        MapLayerManager.getInstance().clearOverlay();

        // Resetting the flag on each member means the next showAllMembers call draws every other
        // member again.
        ArrayList<GroupMember> members = GroupInfoManager.getInstance().getMembers();
        if (members != null && members.size() > 0) {
            for (GroupMember member : members) {
                member.setSharing(false);
            }
        }
    }

    /**
     * Returns without calling the callback when disabled, logged out or offline, so a caller must
     * not wait on it in those cases.
     */
    public void queryMyGroups(final GroupQueryCallback callback) {
        if (!getInstance().isEnabled()) {
            return;
        }
        if (!AccountManager2.isLoggedIn()) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected(FrameworkContext.getInstance().getContext())) {
            return;
        }

        LocationShareHttpClient.getInstance().postLocShareRequest(
                "user/getmygroups/", null, new EmptyHttpCallback() {
                    @Override
                    public void onSuccess(int statusCode, String responseString) {
                        try {
                            JSONObject response = new JSONObject(responseString);
                            JSONObject logicResult = response.getJSONObject("result");
                            // A missing error or type falls back to -1, and either one ends
                            // handling without a callback.
                            int error = logicResult.optInt("error", -1);
                            int type = logicResult.optInt("type", -1);

                            if (error == -1 || type == -1) {
                                return;
                            }

                            // Only type 3000 is handled; any other type is ignored and the
                            // callback is not called.
                            if (type == 3000) {
                                if (error == 0) {
                                    JSONObject groupList = response.getJSONObject("my_group_list");
                                    JSONArray createdGroups = groupList.getJSONArray("created_groups");
                                    JSONArray joinedGroups = groupList.getJSONArray("joined_groups");

                                    // Created groups win over joined ones, and only the first
                                    // entry is parsed; for example, one created and two joined
                                    // groups give the created group. A missing array throws and
                                    // lands in the catch below.
                                    if (createdGroups != null && createdGroups.length() > 0) {
                                        GroupInfoManager.getInstance().parseGroupInfo(createdGroups.getJSONObject(0));
                                        BNSettingManager.setLocationShareUsing(true);
                                    } else if (joinedGroups != null && joinedGroups.length() > 0) {
                                        GroupInfoManager.getInstance().parseGroupInfo(joinedGroups.getJSONObject(0));
                                        BNSettingManager.setLocationShareUsing(true);
                                    } else {
                                        BNSettingManager.setLocationShareUsing(false);
                                    }
                                }

                                // Runs even when error is non-zero, using whatever group state
                                // GroupInfoManager already holds.
                                if (GroupInfoManager.getInstance().isInGroup()) {
                                    registerMessageListener();
                                    LocationShareHttpClient.getInstance().sendInviteMessage(null, null);
                                }

                                // The server's error code is passed on unchanged; startSharing
                                // treats 0 as success.
                                if (callback != null) {
                                    callback.onQueryResult(error);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged, and the callback is not called.
                            LogUtil.printException("BNLocationShareManager, queryGroupInfo", e);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String responseString, Throwable error) {
                        // Transport failures reach the caller as onQueryFailed, with no error
                        // code.
                        if (callback != null) {
                            callback.onQueryFailed();
                        }
                    }
                });
    }

    /**
     * Turns sharing on for each other member and draws only those whose flag was off, so a second
     * call draws nobody new.
     */
    public void showAllMembers() {
        ArrayList<GroupMember> members = GroupInfoManager.getInstance().getMembers();
        if (members != null && members.size() > 0) {
            for (GroupMember member : members) {
                if (!GroupInfoManager.isCurrentUser(member.getUserId())) {
                    boolean wasSharing = member.isSharing();
                    member.setSharing(true);
                    if (!wasSharing) {
                        ShareMemberView.show(member.getPosition(), member);
                    }
                }
            }
        }
    }

    /**
     * Turns sharing off for each other member; ShareMemberView.show runs only for members whose
     * flag was on before.
     */
    public void hideAllMembers() {
        ArrayList<GroupMember> members = GroupInfoManager.getInstance().getMembers();
        if (members != null && members.size() > 0) {
            for (GroupMember member : members) {
                if (!GroupInfoManager.isCurrentUser(member.getUserId())) {
                    boolean wasSharing = member.isSharing();
                    member.setSharing(false);
                    if (wasSharing) {
                        ShareMemberView.show(member.getPosition(), member);
                    }
                }
            }
        }
    }

    /**
     * The JVM builds INSTANCE when this holder class is first initialized, which happens on the
     * first getInstance call.
     */
    private static class LocationShareHolder {
        private static LocationShareManager INSTANCE = new LocationShareManager();
    }
}
