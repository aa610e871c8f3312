/*
 * Publishes a three-node route through RoutePlanModel and NearbySearchManager. It then checks that
 * AsrRouteBundle's bundle carries the first-in flag and a desc JSON whose route_nodes list start,
 * via and end in order. It then runs several XDVoiceBusiness scenes and reads what the last
 * TextToSpeech instance spoke. The switch-route, day-night and refresh scenes each add one prompt,
 * in run order, even though switch-route runs three times. The add-via prompt is still missing
 * after ten seconds of looper time with no guidance running.
 */
package com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.model.modelfactory.ModelFactory;
import com.baidu.navisdk.model.modelfactory.RoutePlanModel;
import com.baidu.navisdk.module.nearbysearch.model.NearbySearchManager;
import com.baidu.navisdk.ui.routeguide.asr.model.AsrRouteBundle;
import com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi.i.AsrBusiness;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Speech commands on a planned route: the route for the recogniser, the first-time scene prompts. */
@RunWith(RobolectricTestRunner.class)
public class XDVoiceBusinessTest {
    @Test
    public void theRouteGoesToTheRecogniserAndEachSceneSpeaksItsPromptOnce() throws Exception {
        // The planner publishes the route's nodes (start, via, end).
        ArrayList<RoutePlanNode> route = new ArrayList<>(Arrays.asList(
                new RoutePlanNode(new GeoPoint(11842571, 2470334), "水头石材城"),
                new RoutePlanNode(new GeoPoint(11838650, 2496032), "南安市政府"),
                new RoutePlanNode(new GeoPoint(11867570, 2487410), "泉州市政府")));
        // The model is looked up by name from the factory and cast; the route nodes are set on it
        // and committed before createBundle reads the route.
        RoutePlanModel model = (RoutePlanModel) ModelFactory.getInstance().getModel("RoutePlanModel");
        model.setRouteNodes(route);
        model.commit();
        // The nearby-search manager gets the same list.
        NearbySearchManager.INSTANCE.updateRouteNodes(route);

        Bundle bundle = AsrRouteBundle.createBundle(true);
        assertTrue(bundle.getBoolean("first_in"));
        JSONArray nodes = new JSONObject(bundle.getString("desc")).getJSONArray("route_nodes");
        // Three nodes: index 0 is the start, so the via is at 1 and the end at 2.
        assertEquals(3, nodes.length());
        assertEquals("南安市政府", nodes.getJSONObject(1).getString("name"));
        assertEquals("泉州市政府", nodes.getJSONObject(2).getString("name"));

        XDVoiceBusiness voice = XDVoiceBusiness.getInstance();
        // The idle guide engine reports no route names.
        assertNull(voice.getAsr().getRouteName(0));
        AsrBusiness switchRoute = voice.getSwitchRouteScene();
        // This first run comes before any content is set; isFirstSwitchRoute is still true after
        // it.
        switchRoute.run();
        assertTrue(BNSettingManager.isFirstSwitchRoute());
        switchRoute.setContent("路线二");
        // Two runs with the same content, but the spoken list below holds one switch prompt, so
        // the prompt is spoken once.
        switchRoute.run();
        switchRoute.run();
        voice.getDayNightScene().run();
        voice.getRefreshRouteScene().run();
        // A delayed prompt is dropped when no guidance runs by then.
        AsrBusiness addVia = voice.getAidChangeScene();
        addVia.setContent("南安市政府");
        addVia.run();
        // The scene is not ready right after it runs; its prompt waits on the main looper.
        assertFalse(addVia.isReady());
        // Ten seconds of main-looper time let delayed work run; the add-via prompt still does not
        // reach the spoken list.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        List<String> spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
        // The order of this list is the order of the runs above.
        assertEquals(Arrays.asList("已切换到路线二，下次可以直接对我说", "已切换到夜间模式，下次可以直接对我说",
                "路线已刷新，下次可以直接对我说"), spoken);
        assertFalse(switchRoute.isReady());
    }
}
