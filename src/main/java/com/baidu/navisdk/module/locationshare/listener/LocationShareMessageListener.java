/*
 * Receives data from the long link, moves each packet whose status is OK onto a dedicated loop
 * handler, and there decodes its bytes as UTF-8 JSON. A "type" from 1 to 11 is a server push: it
 * updates the shared GroupInfoManager state, or ends the share session. It then notifies the list
 * UI through a weakly held ShareUiController and the map UI through a GroupEventHandler. Any other
 * message is read as a reply that carries a "result" object and a "locs" batch. Location updates
 * end by recomputing each member's offline flag against the newest last-active time in the batch.
 * Any exception stops handling of that packet without notice.
 */
package com.baidu.navisdk.module.locationshare.listener;

import android.text.TextUtils;

import com.baidu.mapframework.api2.ComLongLinkDataCallback;
import com.baidu.mapframework.api2.EComLongLinkStatus;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager;
import com.baidu.navisdk.module.locationshare.impl.LocationShareManager;
import com.baidu.navisdk.module.locationshare.impl.LocationUploader;
import com.baidu.navisdk.module.locationshare.impl.ShareUiController;
import com.baidu.navisdk.module.locationshare.model.GroupDestination;
import com.baidu.navisdk.module.locationshare.model.GroupInfoManager;
import com.baidu.navisdk.module.locationshare.model.GroupMember;
import com.baidu.navisdk.module.locationshare.model.GroupMemberInfo;
import com.baidu.navisdk.util.worker.loop.LoopHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance creates its own dispatch loop, so every packet it accepts is handled on that loop
 * rather than inside the link callback.
 */
public class LocationShareMessageListener implements ComLongLinkDataCallback {

    /**
     * Every accepted packet is posted here. Parsing, changes to the shared member list and the UI
     * callbacks therefore run through this handler, not on the thread that delivers onReceiveData.
     */
    private LoopHandler dispatchLoop =
        new LoopHandler("LocationShare-LongLinkDispatch");

    /**
     * Packets with any status other than OK are dropped before anything is posted. The type and
     * flag arguments are kept in the Packet, but only its byte payload is read later.
     */
    @Override
    public boolean onReceiveData(final EComLongLinkStatus status, final int type,
             final byte[] data, final boolean flag) {
        if (status == EComLongLinkStatus.OK) {
            // The arguments are declared final so this anonymous Runnable can capture them. The
            // byte array is captured by reference, not copied.
            dispatchLoop.post(new Runnable() {
                @Override
                public void run() {
                    handlePacket(new Packet(status, type, data, flag));
                }
            });
        }
        // Returns true for every call, including dropped packets whose status is not OK.
        return true;
    }

    /**
     * Decodes one packet and branches on its JSON "type". The UI controller and the event handler
     * are fetched once, and each branch uses them after it changes GroupInfoManager. A
     * JSONException from a missing key, or a NumberFormatException from a non-numeric timestamp,
     * lands in the empty catch at the end. Any changes made before the throw are kept, and the
     * callbacks that had not yet run are skipped.
     */
    private void handlePacket(Packet packet) {
                try {
                    // An undecodable payload or invalid JSON throws here and is swallowed by the
                    // outer catch, so the packet has no effect.
                    String jsonStr = new String(packet.data, "UTF-8");
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // When "type" is missing or not an integer, optInt yields -1. That value fails
                    // the 1-to-11 range test and falls to the reply branch further down.
                    int optInt = jsonObj.optInt("type", -1);
                    // The reference itself may be null, or its referent may have been cleared. For
                    // that reason each UI call below checks both before calling get().
                    WeakReference<ShareUiController> uiControllerRef =
                            LocationShareManager.getInstance().getUiController();
                    GroupEventHandler eventHandler = LocationShareManager.getInstance()
                            .getGroupEventHandler();
                    // Types 1 to 11 are server pushes. Every one of them has its own case, so the
                    // default branch only keeps the switch complete.
                    if (optInt >= 1 && optInt <= 11) {
                        JSONObject jobj = jsonObj.optJSONObject("content");
                        // Types 1 to 10 need a "content" object and return silently without one.
                        // Type 11 reads no content, so it goes on even when jobj is null.
                        if (optInt >= 1 && optInt <= 10) {
                            if (jobj == null) {
                                return;
                            }
                        }
                        // 服务器主动推送的广播
                        // （成员加入、成员离开、位置变更、被踢出群、解散群、退出群、昵称修改）
                        ArrayList<GroupMember> members;
                        // 踢人、退群
                        String userId;
                        GroupMember member;
                        // 解散群、退群
                        String groupId;
                        String groupName;
                        // Shared by cases 1 and 9 as the newest last-active time in seconds. It
                        // starts at 0, so the first value parsed replaces it.
                        long maxLastActiveTime = 0;
                        switch (optInt) {
                            // Every field is read with getString, so a join message that lacks any
                            // one of them throws before the member list is touched.
                            case 2:
                                // 成员加入（前端需要更新群员列表）
                                userId = jobj.getString("user_id");
                                // A join reported for the local user ends the case here, so only
                                // other users are appended.
                                if (GroupInfoManager.isCurrentUser(userId)) {
                                    break;
                                }
                                String nickname = jobj.getString("nickname");
                                String avatar = jobj.getString("avatar");
                                String location = jobj.getString("location");
                                String lastActiveTime =
                                        jobj.getString("last_active_time");
                                // 创建新的群成员
                                GroupMemberInfo entity = new GroupMemberInfo();
                                entity.setUserId(userId);
                                entity.setNickname(nickname);
                                entity.setAvatar(avatar);
                                entity.setLocation(location);
                                entity.setLastActiveTime(lastActiveTime);
                                // The new member wraps a GroupMemberInfo built from the pushed
                                // fields. It is appended without any lookup by user id.
                                member = new GroupMember(entity);
                                // 进行新的群成员的列表的保存操作
                                GroupInfoManager.getInstance().getMembers().add(member);
                                // The count is stored as a string and recomputed from the list
                                // size after the append. For example, 3 members plus this one
                                // gives "4".
                                GroupInfoManager.getInstance().setMembersCount(""
                                        + GroupInfoManager.getInstance().getMembers().size());
                                // 更新列表ui
                                if (uiControllerRef != null && uiControllerRef.get() != null) {
                                    // The list UI is notified first and the map UI second. Both
                                    // get the same member object and the action "add".
                                    uiControllerRef.get().onMemberChanged(member, "add");
                                }
                                // 更新地图ui
                                if (eventHandler != null) {
                                    eventHandler.onMemberStatusChanged(member, "add");
                                }
                                break;
                            // Handles each id in "member_ids" in turn. An empty array makes the
                            // loop body never run, so nothing changes.
                            case 3:
                                // 踢人（前端需要更新群员列表）
                                JSONArray membersArray = jobj.getJSONArray("member_ids");
                                for (int index = 0; index < membersArray.length(); index++) {
                                    userId = membersArray.getString(index);
                                    // The callbacks get a fresh GroupMember that carries only the
                                    // user id, not the stored entry. Whether remove below finds
                                    // the stored entry is decided by GroupMember equality.
                                    member = new GroupMember();
                                    member.setUserId(userId);
                                    // getIsGroupCreator is read again for every id. After a reset
                                    // for the local user, later ids and the "1" check below see
                                    // whatever value reset left.
                                    if ("0".equals(GroupInfoManager.getInstance().getIsGroupCreator())) {
                                        // When the local user is among the kicked ids, the session
                                        // is torn down in a fixed order. The settings flag is
                                        // cleared first, then the cached group data, then the
                                        // location upload, then sharing itself. Only after that
                                        // are the UIs told.
                                        if (GroupInfoManager.isCurrentUser(userId)) {
                                            // 重置设置界面的操作标识为“不使用位置共享”
                                            BNSettingManager.setLocationShareUsing(false);
                                            // 清空组队分享的缓存数据
                                            GroupInfoManager.getInstance().reset();
                                            // 主动下麦
                                            LocationUploader.getInstance().stop();
                                            // 主动退出位置共享
                                            LocationShareManager.getInstance().stopSharing();
                                        } else {
                                            // 群员列表减少成员，群员个数减1
                                            GroupInfoManager.getInstance().getMembers().remove(member);
                                            // Recomputed after the removal, so when remove finds
                                            // no matching entry the stored count stays the same.
                                            GroupInfoManager.getInstance().setMembersCount(""
                                                    + GroupInfoManager.getInstance().getMembers().size());
                                        }
                                        // 更新列表ui
                                        if (uiControllerRef != null && uiControllerRef.get() != null) {
                                            // The list UI gets "kicked" for both the local user
                                            // and other users. Only the local-user case also
                                            // refreshes the map list below.
                                            uiControllerRef.get().onMemberChanged(member, "kicked");
                                            // The controller is asked for its own member list and
                                            // handed it back to refreshMemberList. This runs after
                                            // the group cache has been reset.
                                            if (GroupInfoManager.isCurrentUser(userId)) {
                                                // 清空地图
                                                uiControllerRef.get().refreshMemberList(uiControllerRef.get().getMemberList());
                                            }
                                        }
                                        // 更新地图ui
                                        if (eventHandler != null) {
                                            eventHandler.onMemberStatusChanged(member, "kicked");
                                        }
                                    }
                                    // This is a separate if, not an else. A flag value other than
                                    // "0" or "1" skips both blocks, and that id then causes no
                                    // update at all.
                                    if ("1".equals(GroupInfoManager.getInstance().getIsGroupCreator())) {
                                        // 队长不用做额外的交互
                                        // 更新地图ui
                                        if (eventHandler != null) {
                                            // For the "1" role only the map side is told. The list
                                            // and the member count are left as they are.
                                            eventHandler.onMemberStatusChanged(member, "kicked");
                                        }
                                    }
                                }
                                break;
                            // Leave messages for the local user are ignored, and so are user ids
                            // not found in the current list.
                            case 4:
                                // 成员离开（前端需要更新群员列表）
                                userId = jobj.getString("user_id");
                                if (GroupInfoManager.isCurrentUser(userId)) {
                                    break;
                                }
                                // 找出离开的群成员
                                member = GroupInfoManager.getInstance().findMember(userId);
                                if (member == null) {
                                    break;
                                }
                                // 去除离开的群成员
                                GroupInfoManager.getInstance().getMembers().remove(member);
                                // The count string follows the list size after removal, for
                                // example "4" becoming "3".
                                GroupInfoManager.getInstance().setMembersCount(""
                                        + GroupInfoManager.getInstance().getMembers().size());
                                // 更新列表ui
                                if (uiControllerRef != null && uiControllerRef.get() != null) {
                                    uiControllerRef.get().onMemberChanged(member, "quit");
                                }
                                // 更新地图ui
                                if (eventHandler != null) {
                                    eventHandler.onMemberStatusChanged(member, "quit");
                                }
                                break;
                            // Only the "0" role reacts to a dissolve push. For any other value the
                            // whole message is ignored.
                            case 5:
                                // 解散群
                                if ("0".equals(GroupInfoManager.getInstance().getIsGroupCreator())) {
                                    // 群成员，恢复标志位、停止退出位置共享
                                    groupId = jobj.getString("group_id");
                                    groupName = jobj.getString("group_name");
                                    // 重置设置界面的操作标识为“不使用位置共享”
                                    BNSettingManager.setLocationShareUsing(false);
                                    // 清空组队分享的缓存数据
                                    GroupInfoManager.getInstance().reset();
                                    // 主动下麦
                                    LocationUploader.getInstance().stop();
                                    // 主动退出位置共享
                                    LocationShareManager.getInstance().stopSharing();
                                    // 更新列表ui
                                    if (uiControllerRef != null && uiControllerRef.get() != null) {
                                        // The list UI is notified after the cache reset and after
                                        // sharing has stopped. Any state it reads back from
                                        // GroupInfoManager is therefore already cleared.
                                        uiControllerRef.get().onGroupDissolved(groupId, groupName);
                                    }
                                    // The refresh runs after onGroupDissolved, so the map list is
                                    // rebuilt from the controller once the dissolve has been
                                    // shown.
                                    if (uiControllerRef != null && uiControllerRef.get() != null) {
                                        // 清空地图
                                        uiControllerRef.get().refreshMemberList(uiControllerRef.get().getMemberList());
                                    }
                                    // 更新地图ui
                                    if (eventHandler != null) {
                                        eventHandler.onGroupDissolved(groupId, groupName);
                                    }
                                }
                                break;
                            // Handles a single location update, then recomputes every member's
                            // offline flag against the newest last-active time.
                            case 1:
                                //成员位置变更（前端需要更新对应成员信息）
                                userId = jobj.getString("user_id");
                                location = jobj.getString("location");
                                groupId = jobj.optString("group_id");
                                lastActiveTime = jobj.getString("last_active_time");
                                // 找出位置变更的群成员
                                members = GroupInfoManager.getInstance().getMembers();
                                // With no local members, neither the update nor the offline pass
                                // runs.
                                if (members != null && members.size() > 0) {
                                    // The loop does not stop at the matching member. It has to
                                    // visit every member so that maxLastActiveTime covers the
                                    // whole list.
                                    for (GroupMember n : members) {
                                        if (userId.equals(n.getUserId())) {
                                            // 更新位置变更的群成员位置信息
                                            n.setLocation(location);
                                            n.setLastActiveTime(lastActiveTime);
                                            // 更新列表ui
                                            if (uiControllerRef != null && uiControllerRef.get() != null) {
                                                uiControllerRef.get().onMemberChanged(n, "location_changed");
                                            }
                                            // 更新地图ui
                                            if (eventHandler != null) {
                                                eventHandler.onMemberStatusChanged(n, "location_changed");
                                            }
                                        }
                                        // The maximum is taken over the stored last-active time of
                                        // every member, after the matched member has been updated.
                                        // For example, stored values 900, 1000 and 950 give 1000.
                                        if (maxLastActiveTime < Long.valueOf(n.getLastActiveTime())) {
                                            maxLastActiveTime = Long.valueOf(n.getLastActiveTime());
                                        }
                                    }
                                    // 计算二进制逻辑结果
                                    for (GroupMember n : members) {
                                        // Every member is compared with the same maximum,
                                        // including any member whose stored time did not change in
                                        // this message.
                                        long lastActive = Long.valueOf(n.getLastActiveTime());
                                        // A member is offline only when it lags the newest time by
                                        // more than the configured threshold, in seconds. With a
                                        // maximum of 1000 and a threshold of 180, a member at 700
                                        // lags by 300 and is offline. A member at 820 lags by
                                        // exactly 180 and is not offline.
                                        boolean isOffline = maxLastActiveTime - lastActive > CloudConfigManager.getInstance().locationShareConfig.offlineThresholdSeconds;
                                        // 自己不显示离线
                                        if (GroupInfoManager.isCurrentUser(n.getUserId())) {
                                            // The local user is forced online whatever its lag, so
                                            // it can never show as offline.
                                            isOffline = false;
                                        }
                                        // The XOR is true only when the flag flips, for example
                                        // false to true or true to false. Members whose state is
                                        // unchanged therefore cause no offline callbacks.
                                        boolean isChanged = isOffline ^ n.isOffline();
                                        // The new flag is stored on every member, whether or not
                                        // it changed.
                                        n.setOffline(isOffline);
                                        if (isChanged) {
                                            // 更新列表ui
                                            if (uiControllerRef != null && uiControllerRef.get() != null) {
                                                uiControllerRef.get().onMemberChanged(n, "offline_state_changed");
                                            }
                                            // 更新地图ui
                                            if (eventHandler != null) {
                                                eventHandler.onMemberStatusChanged(n, "offline_state_changed");
                                            }
                                        }
                                    }
                                }
                                break;
                            // Nickname changes for the local user, or for an unknown user id,
                            // change nothing.
                            case 6:
                                //昵称修改（前端需要更新对应成员信息）
                                userId = jobj.getString("user_id");
                                if (GroupInfoManager.isCurrentUser(userId)) {
                                    break;
                                }
                                nickname = jobj.getString("nickname");
                                // 找出昵称修改的群成员
                                members = GroupInfoManager.getInstance().getMembers();
                                if (members != null && members.size() > 0) {
                                    for (GroupMember n : members) {
                                        if (userId.equals(n.getUserId())) {
                                            // 更新昵称修改的群成员昵称
                                            n.setNickname(nickname);
                                            // 更新列表ui
                                            if (uiControllerRef != null && uiControllerRef.get() != null) {
                                                uiControllerRef.get().onMemberChanged(n, "nick_name_changed");
                                            }
                                            // 更新地图ui
                                            if (eventHandler != null) {
                                                eventHandler.onMemberStatusChanged(n, "nick_name_changed");
                                            }
                                            // This break leaves only the for loop, after the first
                                            // member with a matching id. The case itself ends at
                                            // the switch-level break below.
                                            break;
                                        }
                                    }
                                }
                                break;
                            // Only the "0" role applies a group rename. The cached name is updated
                            // before either UI is told.
                            case 7:
                                //群名称修改（前端需要更新对应群信息）
                                if ("0".equals(GroupInfoManager.getInstance().getIsGroupCreator())) {
                                    groupName = jobj.getString("group_name");
                                    // 更新组队缓存的群名字数据
                                    GroupInfoManager.getInstance().setGroupName(groupName);
                                    // 更新列表ui
                                    if (uiControllerRef != null && uiControllerRef.get() != null) {
                                        uiControllerRef.get().onGroupNameChanged(groupName);
                                    }
                                    // 更新地图ui
                                    if (eventHandler != null) {
                                        // The map side gets the new group name through
                                        // onNoticeReceived, not a rename callback.
                                        eventHandler.onNoticeReceived(groupName);
                                    }
                                }
                                break;
                            // Only the "0" role applies a destination push. All four fields are
                            // required, so a missing one throws before anything is saved.
                            case 8:
                                //目的地修改（前端需要更新对应目的地信息）
                                if ("0".equals(GroupInfoManager.getInstance().getIsGroupCreator())) {
                                    String destName = jobj.getString("name");
                                    location = jobj.getString("location");
                                    String uid = jobj.getString("uid");
                                    String createTimeStamp = jobj.getString("ctime");
                                    // 创建新的目的地
                                    GroupDestination endItem =
                                            new GroupDestination(destName, location, uid, createTimeStamp);
                                    // 保存目的地
                                    GroupInfoManager.getInstance().addDestination(endItem);
                                    // 更新列表ui
                                    if (uiControllerRef != null && uiControllerRef.get() != null) {
                                        uiControllerRef.get().onDestinationChanged(endItem);
                                    }
                                    // 更新地图ui
                                    if (eventHandler != null) {
                                        eventHandler.onEndPointChanged(endItem);
                                    }
                                }
                                break;
                            // Handles a batch of location entries and then runs the same offline
                            // pass as case 1.
                            case 9:
                                //批量成员位置变更（前端需要更新对应成员信息）
                                JSONArray array;
                                groupId = jobj.optString("group_id");
                                array = jobj.getJSONArray("list");
                                // getJSONArray throws when "list" is absent, so this check ends
                                // the case for an empty list before any member is touched.
                                if (array == null || array.length() <= 0) {
                                    break;
                                }
                                // 找出位置变更的群成员
                                members = GroupInfoManager.getInstance().getMembers();
                                // With no local members, the whole batch is ignored, including the
                                // offline pass.
                                if (members != null && members.size() > 0) {
                                    // 批量成员信息更新
                                    for (int index = 0; index < array.length(); index++) {
                                        JSONObject json = array.getJSONObject(index);
                                        userId = json.getString("user_id");
                                        location = json.getString("location");
                                        lastActiveTime = json.getString("last_active_time");
                                        // Here the maximum comes only from the incoming entries,
                                        // not from every stored member as in case 1. Entries for
                                        // users missing from the local list still raise it. For
                                        // example, entries at 1000 and 1200 give 1200, even if
                                        // 1200 belongs to an unknown user.
                                        if (maxLastActiveTime < Long.valueOf(lastActiveTime)) {
                                            maxLastActiveTime = Long.valueOf(lastActiveTime);
                                        }
                                        // Entries whose user is not in the local list are skipped
                                        // here, after their time has already counted toward the
                                        // maximum.
                                        member = GroupInfoManager.getInstance().findMember(userId);
                                        if (member != null) {
                                            // 更新位置变更的群成员位置信息
                                            member.setLocation(location);
                                            member.setLastActiveTime(lastActiveTime);
                                            // 更新列表ui
                                            if (uiControllerRef != null && uiControllerRef.get() != null) {
                                                uiControllerRef.get().onMemberChanged(member, "location_changed");
                                            }
                                            // 更新地图ui
                                            if (eventHandler != null) {
                                                eventHandler.onMemberStatusChanged(member, "location_changed");
                                            }
                                        }
                                    }
                                    // 计算二进制逻辑结果
                                    for (GroupMember n : members) {
                                        // Members absent from the batch keep their stored time, so
                                        // they age against the batch maximum. For example, a
                                        // stored 900 against a maximum of 1200 with a threshold of
                                        // 180 lags by 300 and turns offline.
                                        long lastActive = Long.valueOf(n.getLastActiveTime());
                                        boolean isOffline = maxLastActiveTime - lastActive > CloudConfigManager.getInstance().locationShareConfig.offlineThresholdSeconds;
                                        // 自己不显示离线
                                        if (GroupInfoManager.isCurrentUser(n.getUserId())) {
                                            isOffline = false;
                                        }
                                        // As in case 1, callbacks fire only when the member's
                                        // offline flag actually flips.
                                        boolean isChanged = isOffline ^ n.isOffline();
                                        n.setOffline(isOffline);
                                        if (isChanged) {
                                            // 更新列表ui
                                            if (uiControllerRef != null && uiControllerRef.get() != null) {
                                                uiControllerRef.get().onMemberChanged(n, "offline_state_changed");
                                            }
                                            // 更新地图ui
                                            if (eventHandler != null) {
                                                eventHandler.onMemberStatusChanged(n, "offline_state_changed");
                                            }
                                        }
                                    }
                                }
                                break;
                            // Unlike dissolve, an exit push tears down the session for any creator
                            // flag value. The group id and name are read first, so a missing key
                            // leaves the state as it was.
                            case 10:
                                // 退群
                                groupId = jobj.getString("group_id");
                                groupName = jobj.getString("group_name");
                                // 重置设置界面的操作标识为“不使用位置共享”
                                BNSettingManager.setLocationShareUsing(false);
                                // 清空组队分享的缓存数据
                                GroupInfoManager.getInstance().reset();
                                // 主动下麦
                                LocationUploader.getInstance().stop();
                                // 主动退出位置共享
                                LocationShareManager.getInstance().stopSharing();
                                // 更新列表ui
                                if (uiControllerRef != null && uiControllerRef.get() != null) {
                                    // onGroupExited runs after the cache has been reset and
                                    // sharing has stopped, and before the map list is refreshed.
                                    uiControllerRef.get().onGroupExited(groupId, groupName);
                                }
                                if (uiControllerRef != null && uiControllerRef.get() != null) {
                                    // 清空地图
                                    uiControllerRef.get().refreshMemberList(uiControllerRef.get().getMemberList());
                                }
                                // 更新地图ui
                                if (eventHandler != null) {
                                    eventHandler.onGroupExited(groupId, groupName);
                                }
                                break;
                            // Reads no content at all. Receiving the type alone ends the session
                            // in the same order as the other teardown paths.
                            case 11:
                                // 同一账号多端登录
                                // 重置设置界面的操作标识为“不使用位置共享”
                                BNSettingManager.setLocationShareUsing(false);
                                // 清空组队分享的缓存数据
                                GroupInfoManager.getInstance().reset();
                                // 主动下麦
                                LocationUploader.getInstance().stop();
                                // 主动退出位置共享
                                LocationShareManager.getInstance().stopSharing();
                                // 更新列表ui
                                if (uiControllerRef != null && uiControllerRef.get() != null) {
                                    // Both UIs are told only after the session has been stopped.
                                    uiControllerRef.get().onAccountInOtherDevice();
                                }
                                if (uiControllerRef != null && uiControllerRef.get() != null) {
                                    // 清空地图
                                    uiControllerRef.get().refreshMemberList(uiControllerRef.get().getMemberList());
                                }
                                // 更新地图ui
                                if (eventHandler != null) {
                                    eventHandler.onAccountInOtherDevice();
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        // 客户端主动请求广播回应（位置更新）
                        JSONObject result = jsonObj.optJSONObject("result");
                        // Messages without a "result" object are ignored here. A value of -1, 0 or
                        // anything above 11 ends up in this branch.
                        if (result != null) {
                            int error = result.getInt("error");
                            int type = result.getInt("type");
                            // Only a reply whose error is 0 and whose type is 3003 is processed.
                            // Any other reply is ignored.
                            if (error == 0 &&
                                    type == 3003) {
                                JSONObject locs = jsonObj.optJSONObject("locs");
                                String groupId = locs.optString("group_id");
                                JSONArray array = locs.getJSONArray("list");
                                // An empty list returns before any member is touched.
                                if (array == null || array.length() <= 0) {
                                    return;
                                }
                                // 找出位置变更的群成员
                                ArrayList<GroupMember> members = GroupInfoManager.getInstance().getMembers();
                                if (members != null && members.size() > 0) {
                                    // A separate maximum for this reply, starting at 0, in the
                                    // same role as in the push cases.
                                    long maxLastActiveTime = 0;
                                    // 批量成员信息更新
                                    for (int index = 0; index < array.length(); index++) {
                                        JSONObject json = array.getJSONObject(index);
                                        String userId = json.getString("user_id");
                                        String location = json.getString("location");
                                        String lastActiveTime = json.getString("last_active_time");
                                        // lastActiveTime存在为null的情况
                                        if (TextUtils.isEmpty(lastActiveTime) || "null".equals(lastActiveTime)) {
                                            lastActiveTime = System.currentTimeMillis() / 1000 + "";
                                        }
                                        // Entries for users not in the local list still count
                                        // toward the maximum, exactly as in push type 9.
                                        if (maxLastActiveTime < Long.valueOf(lastActiveTime)) {
                                            maxLastActiveTime = Long.valueOf(lastActiveTime);
                                        }
                                        // Only members already in the list are updated. This
                                        // branch never adds a new member.
                                        GroupMember member = GroupInfoManager.getInstance().findMember(userId);
                                        if (member != null) {
                                            // 更新位置变更的群成员位置信息
                                            member.setLocation(location);
                                            member.setLastActiveTime(lastActiveTime);
                                            // 更新列表ui
                                            if (uiControllerRef != null && uiControllerRef.get() != null) {
                                                uiControllerRef.get().onMemberChanged(member, "location_changed");
                                            }
                                            // 更新地图ui
                                            if (eventHandler != null) {
                                                eventHandler.onMemberStatusChanged(member, "location_changed");
                                            }
                                        }
                                    }
                                    // 计算二进制逻辑结果
                                    for (GroupMember n : members) {
                                        // Every stored member is compared with this reply's
                                        // maximum. Members missing from the reply keep their older
                                        // time and may turn offline.
                                        long lastActive = Long.valueOf(n.getLastActiveTime());
                                        boolean isOffline = maxLastActiveTime - lastActive > CloudConfigManager.getInstance().locationShareConfig.offlineThresholdSeconds;
                                        // 自己不显示离线
                                        if (GroupInfoManager.isCurrentUser(n.getUserId())) {
                                            isOffline = false;
                                        }
                                        // Only flips of the offline flag cause callbacks, just as
                                        // in the push cases.
                                        boolean isChanged = isOffline ^ n.isOffline();
                                        n.setOffline(isOffline);
                                        if (isChanged) {
                                            // 更新列表ui
                                            if (uiControllerRef != null && uiControllerRef.get() != null) {
                                                uiControllerRef.get().onMemberChanged(n, "offline_state_changed");
                                            }
                                            // 更新地图ui
                                            if (eventHandler != null) {
                                                eventHandler.onMemberStatusChanged(n, "offline_state_changed");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
    }

    /**
     * Carries the four callback arguments from the link callback to the dispatch loop. Only data
     * is read on the other side.
     */
    private static class Packet {
        public final EComLongLinkStatus status;
        public final int type;
        public final byte[] data;
        public final boolean flag;

        /**
         * Stores each argument by plain assignment, so the byte array is shared with the caller
         * and not copied.
         */
        public Packet(EComLongLinkStatus status, int type, byte[] data, boolean flag) {
            this.status = status;
            this.type = type;
            this.data = data;
            this.flag = flag;
        }
    }

}
