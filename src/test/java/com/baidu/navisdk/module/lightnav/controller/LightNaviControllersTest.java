/*
 * Drives four light-navigation controllers with hand-made inputs and checks what they pass on.
 * Panel views and listeners are dynamic proxies that append each call and its arguments to the
 * shared calls list, so assertions compare the exact sequence of view calls; the list is cleared
 * before each stage. Guidance arrives as Messages built by guide, and route nodes are pushed into
 * NearbySearchManager by route. The remaining state is read back from the LightNaviDataManager and
 * LightNaviBridgeController singletons, and the left panel is switched back to 0 where a test
 * changes it.
 */
package com.baidu.navisdk.module.lightnav.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.module.lightnav.contract.LightNaviTopPanelContract;
import com.baidu.navisdk.module.lightnav.listener.LightNaviListener;
import com.baidu.navisdk.module.lightnav.model.LightNaviRouteInfo;
import com.baidu.navisdk.module.nearbysearch.model.NearbySearchManager;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The light-navigation controllers driving their panels from the guidance data handed in. */
@RunWith(RobolectricTestRunner.class)
public class LightNaviControllersTest {
    /**
     * Filled by every recorder proxy; JUnit builds a new test object for each test method, so each
     * test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    /** A panel view that records each call with its arguments (a drawable as "icon"). */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // Every proxied method returns null, so the recorder only suits interfaces whose methods
        // return void or an object type; a primitive return would fail on unboxing.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            StringBuilder call = new StringBuilder(method.getName());
            for (Object arg : args == null ? new Object[0] : args) {
                // Drawables print as the word icon so expected strings do not depend on a
                // drawable's identity; null arguments print as null.
                call.append(' ').append(arg instanceof android.graphics.drawable.Drawable ? "icon" : arg);
            }
            calls.add(call.toString());
            return null;
        });
    }

    /**
     * Packs one simple-guide update: arg1 carries the sub-type, and obj carries a Bundle with the
     * road under road_name, the icon file name under icon_name and the remaining distance under
     * remain_dist.
     */
    private static Message guide(int subType, String road, String icon, int distance) {
        Bundle data = new Bundle();
        data.putString("road_name", road);
        data.putString("icon_name", icon);
        data.putInt("remain_dist", distance);
        Message message = Message.obtain();
        message.arg1 = subType;
        message.obj = data;
        return message;
    }

    @Test
    public void theTopPanelShowsGuidanceByPriorityAndTimesOut() {
        LightNaviTopPanelController top = new LightNaviTopPanelController();
        top.setPanelView(recorder(LightNaviTopPanelContract.View.class));
        top.onShow();
        assertEquals(Arrays.asList("setIdleVisible true"), calls);

        calls.clear();
        // Sub-type 1 updates are shown: 350 becomes 350米后 with 进入 before the road, and 5 becomes
        // 现在 with 到达 and a null icon argument. The sub-type 2 update and the update passed with
        // true both return false and add no view call.
        assertTrue(top.onUpdateSimpleGuide(guide(1, "建国路", "turn_left.png", 350), false));
        assertTrue(top.onUpdateSimpleGuide(guide(1, "长安街", "turn_dest.png", 5), false));
        assertFalse(top.onUpdateSimpleGuide(guide(2, "二环", "turn_right.png", 80), false));
        assertFalse(top.onUpdateSimpleGuide(guide(1, "二环", "turn_right.png", 80), true));
        assertEquals(Arrays.asList("setSimpleGuideVisible true", "setSimpleGuideContent 350米后 icon 进入建国路 ",
                "setSimpleGuideVisible true", "setSimpleGuideContent 现在 null 到达长安街 "), calls);

        calls.clear();
        Bundle limit = new Bundle();
        limit.putString("limitInfo", "尾号3、8限行");
        // The first limit info is refused. The over-speed notice is then shown, with arg2 of 60999
        // shown as 限速60 and a current speed of 0. Only after onOverSpeedHide is the same limit
        // accepted, setting its content before its visibility.
        assertFalse(top.onLimitInfoReceived(limit));
        Message speed = Message.obtain();
        speed.arg2 = 60999;
        assertTrue(top.onUpdateSpeed(true, speed));
        top.onOverSpeedHide();
        assertTrue(top.onLimitInfoReceived(limit));
        assertEquals(Arrays.asList("setOverSpeedVisible true", "setOverSpeedContent 当前车速0，限速60 false",
                "setLimitContent 尾号3、8限行", "setLimitVisible true"), calls);

        calls.clear();
        // Advancing the paused main looper by 20 seconds runs the delayed hide, so the limit
        // notice is expected to time out within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(Arrays.asList("setLimitVisible false"), calls);

        calls.clear();
        Bundle quick = new Bundle();
        quick.putString("content", "前方拥堵，可走快速路");
        // A quick-route hint built from the Bundle's content key is shown and given that text.
        assertTrue(top.updateQuickRouteGuide(LightNaviRouteInfo.fromBundle(quick)));
        assertEquals(Arrays.asList("setQuickRouteVisible true", "setQuickRouteContent 前方拥堵，可走快速路"), calls);
    }

    @Test
    public void aChosenPreferenceIsKeptAndRefreshesTheRoute() {
        LightNaviRouteSortController sort = new LightNaviRouteSortController();
        // Icon type 0 is set first, so the check after onPreferChanged(false, 4) shows that this
        // call leaves the icon type at 0.
        LightNaviDataManager.getInstance().setIconType(0);
        sort.onPreferChanged(false, 4);
        assertEquals(0, LightNaviDataManager.getInstance().getIconType());

        // Choosing item 8 stores 8 as the selected route sort value, resets the sort count to 0
        // and sets icon type 3.
        sort.onPreferItemChanged(true, 8);
        assertEquals(8, BNSettingManager.getSelectedRouteSortValue());
        assertEquals(0, BNSettingManager.getSelectedRouteSortCount());
        assertEquals(3, LightNaviDataManager.getInstance().getIconType());
    }

    /**
     * Replaces the route in NearbySearchManager with a start, the given vias in order and an end.
     * The first via sits at (11640000, 3991000), which the next test reuses to add a point that is
     * already on the route.
     */
    private static void route(String... vias) {
        ArrayList<RoutePlanNode> nodes = new ArrayList<>();
        nodes.add(new RoutePlanNode(new GeoPoint(11639000, 3990000), "起点"));
        for (int i = 0; i < vias.length; i++) {
            nodes.add(new RoutePlanNode(new GeoPoint(11640000 + i, 3991000), vias[i]));
        }
        nodes.add(new RoutePlanNode(new GeoPoint(11650000, 3995000), "终点"));
        NearbySearchManager.INSTANCE.updateRouteNodes(nodes);
    }

    @Test
    public void aPlaceFoundNearbyIsAddedOnceAndAtMostThreeVias() {
        LightNaviNearbySearchController nearby = new LightNaviNearbySearchController();
        route("加油站");
        LightNaviDataManager.getInstance().setIconType(3);
        // A new point on a one-via route resets the icon type to 0 and sets search-state type 4.
        // Adding the existing via's point and name instead sets icon type 1.
        nearby.addViaPoint(new GeoPoint(11645000, 3993000), "中石化");
        assertEquals(0, LightNaviDataManager.getInstance().getIconType());
        assertEquals(4, LightNaviDataManager.getInstance().getSearchState().getInt("type"));

        nearby.addViaPoint(new GeoPoint(11640000, 3991000), "加油站");
        assertEquals(1, LightNaviDataManager.getInstance().getIconType());

        // With three vias already on the route, the added place leaves the icon type at 3 and the
        // left panel state at 1.
        route("加油站", "银行", "停车场");
        LightNaviDataManager.getInstance().setIconType(3);
        nearby.addViaPoint(new GeoPoint(11645000, 3993000), "中石化");
        assertEquals(3, LightNaviDataManager.getInstance().getIconType());
        assertEquals(1, LightNaviBridgeController.getLeftPanelState());
        // Puts the shared left panel back to 0 so the next test starts from that state.
        LightNaviBridgeController.switchLeftPanel(0, true, 0, null);
    }

    @Test
    public void theRoadConditionBarShowsTheViewsOfTheRoadType() {
        LightNaviPuzzleCondViewController bar = new LightNaviPuzzleCondViewController();
        bar.setUiListener(recorder(LightNaviListener.class));
        // The expected list mixes the calls from these road-type updates with any that the
        // left-panel switches trigger, so its order ties both together. The final switch back to 0
        // also resets the shared panel state.
        bar.updateMainAuxiliaryBridgeView(5);
        bar.updateMainAuxiliaryBridgeView(10);
        bar.updateMainAuxiliaryBridgeView(-1);
        LightNaviBridgeController.switchLeftPanel(2, true, 0, null);
        bar.updateMainAuxiliaryBridgeView(1);
        bar.updateMainAuxiliaryBridgeView(0);
        LightNaviBridgeController.switchLeftPanel(0, true, 0, null);
        assertEquals(Arrays.asList("onHideCondView", "onShowCondViewAux", "onShowCondView",
                "onHideCondView", "onShowCondViewArc", "onShowCondViewAlt", "onHideCondView"), calls);
    }
}
