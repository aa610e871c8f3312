/*
 * Drives location sharing through the long-link data callback that LocationShareManager exposes
 * once registerMessageListener has run. The tests push JSON messages into it and check the members
 * kept by the GroupInfoManager singleton, the share setting, and the thread that LocationUploader
 * runs. Setup turns sharing on in the settings, signs in u1, resets the group and loads group g1
 * before registering. Teardown unregisters, stops the uploader and signs out, because these
 * singletons outlive a single test. Results are polled with await rather than read at once.
 */
package com.baidu.navisdk.module.locationshare;

import static com.calnenix.android.storesecretary.AppRunner.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.mapframework.api2.ComLongLinkDataCallback;
import com.baidu.mapframework.api2.EComLongLinkStatus;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.framework.AccountManager2;
import com.baidu.navisdk.framework.FrameworkContext;
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager;
import com.baidu.navisdk.module.locationshare.impl.LocationShareManager;
import com.baidu.navisdk.module.locationshare.impl.LocationUploader;
import com.baidu.navisdk.module.locationshare.impl.ShareStateRelay;
import com.baidu.navisdk.module.locationshare.impl.ShareUiController;
import com.baidu.navisdk.module.locationshare.model.GroupInfoManager;
import com.baidu.navisdk.module.locationshare.model.GroupMember;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** Location share: the group's pushes on the long link and the upload of the own position. */
@RunWith(RobolectricTestRunner.class)
public class LocationShareTest {
    private final GroupInfoManager group = GroupInfoManager.getInstance();
    private final ArrayList<GroupMember> members = group.getMembers();
    private ComLongLinkDataCallback longLink;

    @Before
    public void signedInInAGroup() throws Exception {
        // commit() writes synchronously, so the setting is in place before the listener is
        // registered.
        FrameworkContext.getInstance().getContext().getSharedPreferences("navi_settings", 0).edit()
                .putBoolean("location_share_open", true).commit();
        AccountManager2.setAccount("u1", "token-u1");
        group.reset();
        group.parseGroupInfo(new JSONObject("{\"group_id\": \"g1\", \"group_name\": \"周末\", \"is_creator\": \"0\"}"));
        LocationShareManager.getInstance().registerMessageListener();
        // This is the receiver the long link would call; the null check confirms that registration
        // took place.
        longLink = LocationShareManager.getInstance().getDataCallback();
        assertNotNull(longLink);
    }

    @After
    public void leave() {
        LocationShareManager.getInstance().unregisterMessageListener();
        LocationUploader.getInstance().stop();
        AccountManager2.setAccount(null, null);
    }

    private void push(String json) {
        // Delivers the JSON as UTF-8 bytes with status OK, the way a message arrives from the long
        // link.
        longLink.onReceiveData(EComLongLinkStatus.OK, 0, json.getBytes(StandardCharsets.UTF_8), false);
    }

    private void join(String userId, String lastActive) {
        // A type 2 push carries one member: the nickname equals the id, the location is fixed and
        // the last active time is the one given.
        push("{\"type\": 2, \"content\": {\"user_id\": \"" + userId + "\", \"nickname\": \"" + userId
                + "\", \"avatar\": \"\", \"location\": \"12958160,4825947\", \"last_active_time\": \"" + lastActive + "\"}}");
    }

    @Test
    public void groupPushesChangeTheMembersAndTheShareState() {
        join("u2", "1000");
        join("u1", "1000");
        join("u3", "1000");
        // u1 is the signed-in user, so its own join is not added: three joins leave two members
        // and a count of "2".
        assertTrue(await(() -> members.size() == 2));
        assertEquals("2", group.getMembersCount());
        assertNull(group.findMember("u1"));

        // A type 1 update moves u2 and sets its last active time to 1400; u3, still at 1000, is
        // expected to turn offline while u2 does not.
        push("{\"type\": 1, \"content\": {\"user_id\": \"u2\", \"location\": \"12958200,4825990\", \"last_active_time\": \"1400\"}}");
        assertTrue(await(() -> group.findMember("u3").isOffline()));
        assertEquals("12958200,4825990", group.findMember("u2").getLocation());
        assertFalse(group.findMember("u2").isOffline());

        // The type 6 push renames u3. The malformed text and the type 3 push without content come
        // between it and the type 4 push, which removes u2, so a bad push must not stop the ones
        // that follow.
        push("{\"type\": 6, \"content\": {\"user_id\": \"u3\", \"nickname\": \"老王\"}}");
        push("not json");
        push("{\"type\": 3}");
        push("{\"type\": 4, \"content\": {\"user_id\": \"u2\"}}");
        assertTrue(await(() -> members.size() == 1));
        assertEquals("1", group.getMembersCount());
        assertEquals("老王", members.get(0).getNickname());

        BNSettingManager.setLocationShareUsing(true);
        // A type 5 push for g1 takes the user out of the group, empties the members and switches
        // the share setting off.
        push("{\"type\": 5, \"content\": {\"group_id\": \"g1\", \"group_name\": \"周末\"}}");
        assertTrue(await(() -> !group.isInGroup()));
        assertTrue(members.isEmpty());
        assertFalse(BNSettingManager.isLocationShareUsing());
    }

    private static boolean uploading() {
        // The uploader counts as running while a live thread with this exact name exists.
        return Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().equals("BNLocationChangeManager") && t.isAlive());
    }

    @Test
    public void sharingUploadsTheOwnPositionUntilStoppedOrSignedOut() {
        // A one-second interval lets uploads happen within the await window.
        CloudConfigManager.getInstance().locationShareConfig.timerIntervalSec = 1;
        BNSettingManager.setLocationShareUsing(true);
        join("u2", "1000");
        assertTrue(await(() -> members.size() == 1));

        // The own position comes back on the long link at once: beside it u2 has long been silent.
        LocationShareManager.getInstance().startSharing();
        // This is checked at once without await, so startSharing must have started the thread
        // before it returns.
        assertTrue(uploading());
        assertNotNull(LocationShareManager.getInstance().getGroupEventHandler());
        assertTrue(await(() -> members.get(0).isOffline()));

        LocationShareManager.getInstance().stopSharing();
        // The thread ends some time after stopSharing returns, but the group event handler is
        // already null when the call returns.
        assertTrue(await(() -> !uploading()));
        assertNull(LocationShareManager.getInstance().getGroupEventHandler());

        LocationUploader.getInstance().start();
        assertTrue(uploading());
        // Signing out on its own, with no stop call, is enough to end the upload thread.
        AccountManager2.setAccount(null, null);
        assertTrue(await(() -> !uploading()));
    }

    @Test
    public void aStateChangeFromTheHostReachesTheSharePanel() {
        ShareUiController panel = new ShareUiController();
        // The relay hands the new state ("1") to the panel; the old state "-1" is not kept.
        new ShareStateRelay(panel).onStateChanged("-1", "1");
        assertEquals("1", panel.getState());
    }
}
