/*
 * Drives the light-navigation top panel, switching it between an idle view, a quick-route tip,
 * turn guidance, an over-speed warning, an avoid-jam suggestion, a traffic-limit notice and a
 * yellow tip. Each show method first asks guideStateManager whether the requested state code may
 * display. If allowed, it records that state, hides any yellow tip, fills the view and, for route
 * tips, reports the route to the native guidance layer through setShowRouteChoose2. Delayed
 * main-thread NamedTasks later return the panel to idle, but most of them act only if the recorded
 * state still matches. setPanelView is expected to have been called before these methods run.
 */
package com.baidu.navisdk.module.lightnav.controller;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl;
import com.baidu.navisdk.module.lightnav.contract.LightNaviTopPanelContract;
import com.baidu.navisdk.module.lightnav.model.LightNaviRouteInfo;
import com.baidu.navisdk.module.lightnav.model.SimpleGuideInfo;
import com.baidu.navisdk.module.lightnav.utils.LightNaviDistanceUtils;
import com.baidu.navisdk.module.lightnav.utils.LightNaviIconUtils;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.worker.NamedTask;
import com.baidu.navisdk.util.worker.TaskConfig;
import com.baidu.navisdk.util.worker.TaskScheduler;

/**
 * 轻导航逻辑控制层,显示黄条信息
 */
public class LightNaviTopPanelController extends LightNaviBaseController implements
        YellowTipManager.Callback {

    /**
     * Receives every visibility and content update; assigned only through setPanelView.
     */
    private LightNaviTopPanelContract.View panelView;

    /**
     * Created on the first guidance update and then overwritten field by field on each later one.
     * It is also passed to setShowRouteChoose2, so SimpleGuideInfo must be a LightNaviRouteInfo
     * subtype.
     */
    private SimpleGuideInfo simpleGuideInfo;

    /**
     * State codes used in this class are -100 for idle, 100 for the route, guidance and speed
     * tips, 50 for the limit notice and -50 for the yellow tip.
     */
    private GuideStateManager guideStateManager = new GuideStateManager();

    private YellowTipManager yellowTipManager = YellowTipManager.getInstance();

    private static final String TAG = "LightNaviTopPanelController";

    public void setPanelView(LightNaviTopPanelContract.View panelView) {
        this.panelView = panelView;
    }

    /**
     * Shared return-to-idle path, used by every timeout task and by onYellowTipVisibleChange. If
     * the state manager refuses state -100, the current content stays on screen.
     */
    public void onGuidePanelIdle() {
        LogUtil.e(TAG, "onGuidePanlIdle");
        if (!guideStateManager.canShow(-100)) {
            return;
        }
        guideStateManager.setState(-100);
        panelView.setIdleVisible(true);
    }

    /**
     * Returns true only when the tip was actually shown. It returns false when state 100 is
     * refused, the content is empty or no view is set.
     */
    public boolean updateQuickRouteGuide(LightNaviRouteInfo quickRouteInfo) {
        boolean showYellowTip = false;
        if (!guideStateManager.canShow(100)) {
            return false;
        }
        if (TextUtils.isEmpty(quickRouteInfo.getContent())) {
            LogUtil.e(TAG, "updateQuickRouteGuide content empty");
            return false;
        } else if (panelView == null) {
            LogUtil.e(TAG, "updateQuickRouteGuide error view is null");
            return false;
        }

        LogUtil.e(TAG, "updateQuickRouteGuide");
        // Puts the native layer into route-choose mode 1 with this route's strategy and guide
        // values before the tip becomes visible.
        setShowRouteChoose2(true, quickRouteInfo);
        panelView.setQuickRouteVisible(true);
        guideStateManager.setState(100);
        yellowTipManager.hideYellowTip(true);
        panelView.setQuickRouteContent(quickRouteInfo.getContent());
        showYellowTip = true;

		// Kept so quickRouteGuideTask can clear the native route-choose flag for this same route
		// when the tip times out.
		this.quickRouteInfo = quickRouteInfo;

        // Cancelling before resubmitting restarts the 5000 ms timer. A repeated update therefore
        // keeps the tip up for another full 5 seconds instead of letting it close early.
        TaskScheduler.getInstance().cancelTask(quickRouteGuideTask, true);
        TaskScheduler.getInstance().submitMainThreadTaskDelay(quickRouteGuideTask, new TaskConfig(
                9, 0), 5000L);

        // With 100 passed, cancelTasks cancels a pending overSpeedTask and skips
        // quickRouteGuideTask, so the timer scheduled just above survives.
        cancelTasks(100);
        return showYellowTip;
    }

    /**
     * Acts only while the state is 100. It clears the state and hides the guidance one second
     * later through simpleGuideTask, and does not hide the view immediately.
     */
    public void onSimpleGuideHide() {
        LogUtil.e(TAG, "onSimpleGuideHide");
        if (guideStateManager.getState() != 100) {
            return;
        }
        guideStateManager.resetState();
        TaskScheduler.getInstance().submitMainThreadTaskDelay(simpleGuideTask, new TaskConfig(
                9, 0), 1000L);
    }

    /**
     * message.arg1 carries the guidance sub-type and message.obj a Bundle with road_name,
     * icon_name, straightIcon and remain_dist. It returns false while yawing, when refused, with
     * no view, or with an empty road name. A null Bundle still returns true, without touching the
     * view or the state.
     */
    public boolean onUpdateSimpleGuide(Message message, boolean isYawing) {
        LogUtil.e(TAG, "onUpdateSimpleGuide");

        boolean showYellowTip = false;
        if (isYawing) {
            LogUtil.e(TAG, "onUpdateSimpleGuide yawing");
            return false;
        }
        if (!guideStateManager.canShowSubType(100, message.arg1)) {
            LogUtil.e(TAG, "onUpdateSimpleGuide can not show");
            return false;
        }
        if (panelView == null) {
            LogUtil.e(TAG, "onUpdateSimpleGuide error view is null");
            return false;
        }
        LogUtil.e(TAG, "onUpdateSimpleGuide will update now ");
        Bundle data = (Bundle) message.obj;
        if (data != null) {
            String nextRoadName = data.getString("road_name");
            if (nextRoadName == null || TextUtils.isEmpty(nextRoadName)) {
                LogUtil.e(TAG, "onUpdateSimpleGuide nextRoadName empty");
                return false;
            }
            String iconStr = data.getString("icon_name");
            int straightIcon = data.getInt("straightIcon");
            int distance = data.getInt("remain_dist");
            if (simpleGuideInfo == null) {
                simpleGuideInfo = new SimpleGuideInfo();
            }
            simpleGuideInfo.setRoadName(nextRoadName);
            simpleGuideInfo.setIconName(iconStr);
            simpleGuideInfo.setStraightIcon(straightIcon);
            simpleGuideInfo.setRemainDistance(distance);
            panelView.setSimpleGuideVisible(true);
            // Records the sub-type so later canShowSubType checks compare against it.
            guideStateManager.setStateWithSubType(100, message.arg1);
            yellowTipManager.hideYellowTip(true);

            // Drops a hide still pending from onSimpleGuideHide, so fresh guidance is not hidden a
            // second later.
            TaskScheduler.getInstance().cancelTask(simpleGuideTask, true);
            cancelTasks(100);

            String distanceStr = "";
            Drawable icon = null;
            String tips = "";
            // Distances under 10 show "now" (现在). Otherwise the formatted distance gets the suffix
            // 后 ("after"), so remain_dist 350 becomes formatDistance(350) followed by 后.
            if (distance < 10) {
                distanceStr = "现在";
            } else {
                distanceStr = LightNaviDistanceUtils.formatDistance
                        (distance) + "后";
            }
            if (iconStr != null && iconStr.length() > 0) {
                // A resource id of 0 or less means no matching arrow, leaving icon null.
                int arrowReso = LightNaviIconUtils.getTurnIconResId(iconStr);
                if (arrowReso > 0) {
                    icon = JarUtils.getResources().getDrawable(
                            arrowReso);
                }
            }
            // Tips text is built only when both the road name and the icon name are present. The
            // icon turn_dest.png gives "arrive at" (到达) wording; any other icon gives "enter"
            // (进入).
            if (!(TextUtils.isEmpty(nextRoadName) || TextUtils.isEmpty(iconStr))) {
                if (iconStr.equals("turn_dest.png")) {
                    tips = "到达" + nextRoadName + " ";
                } else {
                    tips = "进入" + nextRoadName + " ";
                }
            }

            panelView.setSimpleGuideContent(distanceStr, icon, tips);
        } else {
            LogUtil.e(TAG, "onUpdateSimpleGuide data null");
        }
        showYellowTip = true;
        return showYellowTip;
    }

    /**
     * Clears state 100 without changing the view. Hiding the over-speed view is left to
     * onUpdateSpeed.
     */
    public void onOverSpeedHide() {
        LogUtil.e(TAG, "onOverSpeedHide ");
        if (guideStateManager.getState() != 100) {
            return;
        }
        guideStateManager.resetState();
    }

    /**
     * Shows the warning only when isOverspeedState is set and a message is given; otherwise it
     * hides the over-speed view and returns false. The state is left unchanged on that path.
     */
    public boolean onUpdateSpeed(boolean isOverspeedState, Message message) {
        if (!guideStateManager.canShow(100)) {
            return false;
        }
        if (panelView == null) {
            LogUtil.e(TAG, "onUpdateSpeed error view is null");
            return false;
        }

        boolean showYellowTip = false;

        if (message != null && isOverspeedState) {
            LogUtil.e(TAG, "onUpdateSpeed show");
            int travelSpeed = LightNaviSpeedManager.getInstance().getCurrentSpeed();
            // arg2 is divided by 1000 with integer division, so arg2 = 60000 gives a limit of 60,
            // and 60999 also gives 60.
            int speedLimit = message.arg2 / 1000;
            LogUtil.e(TAG, "onUpdateSpeed speed=" + travelSpeed + ",speedLimit="
                    + speedLimit);
            String overSpeedTip = JarUtils.getResources().getString(
                    R.string.nsdk_light_navi_over_speed_tip, travelSpeed, speedLimit);
            if (!TextUtils.isEmpty(overSpeedTip)) {
                cancelTasks(100);
                panelView.setOverSpeedVisible(true);
                guideStateManager.setState(100);
                yellowTipManager.hideYellowTip(true);
                // The flag is true only when speed is strictly above the limit: with speed 60 and
                // limit 60 it passes false.
                panelView.setOverSpeedContent(overSpeedTip, travelSpeed > speedLimit);
                showYellowTip = true;
            } else {
                panelView.setOverSpeedVisible(false);
                LogUtil.e(TAG, "onUpdateSpeed hide ");
                return false;
            }
        } else {
            panelView.setOverSpeedVisible(false);
            LogUtil.e(TAG, "onUpdateSpeed hide ");
            return false;
        }
        return showYellowTip;
    }

    /**
     * Times out the quick-route tip 5 s after updateQuickRouteGuide. It does nothing if the state
     * has left 100, for example for a limit notice (50) or a yellow tip (-50), so a newer display
     * is not torn down.
     */
    private NamedTask quickRouteGuideTask = new NamedTask("LightNaviTopPanelController-lastQuickRouteGuideTask") {
        @Override
        public Object execute() {
            LogUtil.e(TAG, "close lastQuickRouteGuideTask");
            if (guideStateManager.getState() != 100) {
                return null;
            }

            // The idle view is requested first. Then the native route-choose flag is cleared and
            // the quick-route view is hidden.
            onGuidePanelIdle();
            setShowRouteChoose2(false, quickRouteInfo);
            panelView.setQuickRouteVisible(false);

            return null;
        }
    };

    //辅助更换线路，推荐新的路线
    private NamedTask avoidJamTask = new NamedTask("LightNaviTopPanelController-avoidJamTask") {
        // Scheduled 5000 ms after onAvoidJamHasRoute. It ends the avoid-jam suggestion with the
        // same state-100 guard as the quick-route task.
        @Override
        public Object execute() {

            LogUtil.e(TAG, "close recomAvoidJamRouteTask deal");

            LogUtil.e(TAG, "recomAvoidJamRouteTask");
            if (guideStateManager.getState() != 100) {
                return null;
            }

            onGuidePanelIdle();
            // Clears the native route-choose mode for the route that onAvoidJamHasRoute stored.
            setShowRouteChoose2(false, avoidJamRouteInfo);
            panelView.setAvoidJamVisible(false);


            return null;
        }
    };

    /**
     * Same guarded teardown for the over-speed view. It is cancelled by cancelTasks whenever
     * another state-100 display takes over.
     */
    private NamedTask overSpeedTask = new NamedTask("LightNaviTopPanelController-lastOverSpeedTask") {
        @Override
        public Object execute() {

            LogUtil.e(TAG, "close overspeedView");
            if (guideStateManager.getState() != 100) {
                return null;
            }

            onGuidePanelIdle();
            setShowRouteChoose2(false, quickRouteInfo);
            panelView.setOverSpeedVisible(false);
            return null;
        }
    };

    /**
     * Unlike the other timeout tasks, it does not check the state itself. onSimpleGuideHide checks
     * for state 100 before scheduling it, and onUpdateSimpleGuide cancels it when new guidance
     * arrives.
     */
    private NamedTask simpleGuideTask = new NamedTask("LightNaviTopPanelController-lastSimpleGuideTask") {
        @Override
        public Object execute() {
            onGuidePanelIdle();
            setShowRouteChoose2(false, simpleGuideInfo);
            panelView.setSimpleGuideVisible(false);
            return null;
        }
    };

    private LightNaviRouteInfo quickRouteInfo;

    /**
     * 设置是否处于轻导航选路状态（1 显示，2 不显示）
     */
    private void setShowRouteChoose2(boolean isSetTrue, LightNaviRouteInfo routeInfo) {
        // Without route data nothing is sent to the native layer.
        if (routeInfo == null) {
            LogUtil.e(TAG, "setShowRouteChoose mode null");
            return;
        }

        // true maps to mode 1 and false to mode 2, as the doc comment describes.
        int mode = 2;
        if (isSetTrue) {
            mode = 1;
        }

        // Any exception while reading the route or calling the native layer is swallowed, so the
        // caller's panel update still completes.
        try {
            int strategy = routeInfo.getStrategy();
            int routeGuide = routeInfo.getRouteGuide();

            JNIGuidanceControl.getInstance().setShowRouteChoose(mode, strategy, routeGuide);
        } catch (Exception e) {

        }
    }

    /**
     * Fills a Bundle from the route guider and shows its avoid-jam text for 5 s. Returns false if
     * state 100 is refused or the text is missing or empty.
     */
    public boolean onAvoidJamHasRoute() {
        if (!guideStateManager.canShow(100)) {
            return false;
        }
        Bundle bundle = new Bundle();
        BNRouteGuider.getInstance().getRouteInfoInUniform(17, bundle);
        LogUtil.e(TAG, "onAvoidJamHasRoute");
        if (bundle == null)
            return false;

        // Parsed before the text check, but kept only once the text is known to be present.
        LightNaviRouteInfo routeInfo = LightNaviRouteInfo.fromBundle(bundle);

        String recomAvoidJamRouteInfo = "";
        if (bundle.containsKey("strAvoidJamRouteInfo"))
            recomAvoidJamRouteInfo = bundle.getString("strAvoidJamRouteInfo");

        if (TextUtils.isEmpty(recomAvoidJamRouteInfo)) {
            return false;
        }
        // Stored for avoidJamTask, which clears the native route-choose flag for this route.
        avoidJamRouteInfo = routeInfo;
        yellowTipManager.hideYellowTip(true);
        guideStateManager.setState(100);
        panelView.setAvoidJamContent(recomAvoidJamRouteInfo);
        panelView.setAvoidJamVisible(true);

        setShowRouteChoose2(true, routeInfo);

        TaskScheduler.getInstance().submitMainThreadTaskDelay(avoidJamTask, new
                TaskConfig(9, 0), 5000L
        );
        return true;
    }

    /**
     * Shows a traffic-limit notice under state 50 for 20 s. Returns false when refused, when data
     * is null or when limitInfo is missing or empty.
     */
    public boolean onLimitInfoReceived(Bundle data) {
        if (!guideStateManager.canShow(50)) {
            return false;
        }
        if (data == null) {
            return false;
        }

        String interveneId = "";
        String limitText = "";

        if (data.containsKey("interveneId")) {
            interveneId = data.getString("interveneId", "");
        }

        if (data.containsKey("limitInfo")) {
            limitText = data.getString("limitInfo", "");
        }

        if (TextUtils.isEmpty(limitText)) {
            return false;
        }

        // Route details are parsed from the same Bundle that carries the limit text.
        LightNaviRouteInfo routeInfo = LightNaviRouteInfo.fromBundle(data);
        limitRouteInfo = routeInfo;
        yellowTipManager.hideYellowTip(true);
        guideStateManager.setState(50);
        panelView.setLimitContent(limitText);
        panelView.setLimitVisible(true);

        setShowRouteChoose2(true, routeInfo);

        TaskScheduler.getInstance().submitMainThreadTaskDelay(limitInfoTask, new TaskConfig(
                9, 0), 20000L);
        return true;
    }

    /**
     * Ends the limit notice after 20 s, but only if the state is still 50.
     */
    private NamedTask limitInfoTask = new NamedTask("LightNaviTopPanelController-lastLimitInfoTask") {
        @Override
        public Object execute() {

            if (guideStateManager.getState() != 50) {
                return null;
            }
            onGuidePanelIdle();
            setShowRouteChoose2(false, limitRouteInfo);
            panelView.setLimitVisible(false);

            return null;
        }
    };

    private LightNaviRouteInfo avoidJamRouteInfo;

    private LightNaviRouteInfo limitRouteInfo;

    /**
     * Yellow-tip type 1 is used for road-condition updates and type 2 for GPS messages; each is
     * gated by canShowYellowTip before reaching yellowTipManager.
     */
    public void updateYlwOnRoadConditionUpdate() {
        if (!guideStateManager.canShowYellowTip(1)) {
            return;
        }
        LogUtil.e(TAG, "updateYlwOnRoadConditionUpdate ");
        yellowTipManager.updateOnRoadConditionUpdate();
    }

    public void showGpsYlwMsg(boolean isShow, boolean gpsUseful) {
        if (!guideStateManager.canShowYellowTip(2)) {
            return;
        }
        LogUtil.e(TAG, "showGpsYlwMsg ");
        yellowTipManager.showGpsMsg(gpsUseful);
    }

    /**
     * Forwards to yellowTipManager only when the state manager allows this yellow-tip type.
     */
    public void showYlwMsg(int iYellowInfoType, String extraInfo, int iErrorLevel, int mPreViewYellowTextSpeed) {
        if (!guideStateManager.canShowYellowTip(iYellowInfoType)) {
            return;
        }
        LogUtil.e(TAG, "showYlwMsg ");
        yellowTipManager.showYellowMsg(iYellowInfoType, extraInfo, iErrorLevel, mPreViewYellowTextSpeed);
    }

    /**
     * Called by YellowTipManager with formatted text; the view tag lets the view tell tip contents
     * apart.
     */
    @Override
    public void updateYellowTipContent(Spanned content, String viewTag) {
        panelView.setYellowTipContent(content, viewTag);
    }

    /**
     * An immediate show records state -50 with the tip type as sub-type. isHide only hides the
     * view and leaves the state as it is. Any other change hides the view, clears the state and
     * returns to idle.
     */
    @Override
    public void onYellowTipVisibleChange(int type, boolean isShowImmediatly, boolean isHide) {

        if (panelView == null) {
            LogUtil.e(TAG, "onYellowTipVisibleChange error view is null");
            return;
        }
        if (isShowImmediatly) {
            guideStateManager.setStateWithSubType(-50, type);
            panelView.setYellowTipVisible(true);
        } else if (isHide) {
            panelView.setYellowTipVisible(false);
        } else {
            panelView.setYellowTipVisible(false);
            guideStateManager.resetState();
            onGuidePanelIdle();
        }
    }

    /**
     * Forwarded only while a yellow tip owns the panel (state -50).
     */
    public void updateYlwMsgState(int visibility) {
        if (guideStateManager.getState() != -50) {
            return;
        }
        yellowTipManager.updateYellowMsgState(visibility);
    }

    @Override
    public void onGuideStateChange(int state) {

    }

    /**
     * 恢复导航面板初始状态--空闲状态
     */
    public void resetGuidePanel() {
        // Unlike onGuidePanelIdle, it clears the state first and then sets -100 directly without
        // asking canShow, so the reset cannot be refused.
        if (panelView == null) {
            LogUtil.e(TAG, "resetGuidePanel error view is null");
            return;
        }
        guideStateManager.resetState();
        yellowTipManager.hideYellowTip(true);
        guideStateManager.setState(-100);
        panelView.setIdleVisible(true);
    }

    /**
     * Each lifecycle or layout change returns the panel to idle after the base class has handled
     * it.
     */
    @Override
    public void onShow() {
        super.onShow();
        resetGuidePanel();
    }

    @Override
    public void onHide() {
        super.onHide();
        resetGuidePanel();
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        resetGuidePanel();
    }

    @Override
    public void onLayoutChanged(boolean isLandscape) {
        super.onLayoutChanged(isLandscape);
        resetGuidePanel();
    }

    /**
     * 取消任务
     *
     * @param currentState
     */
    private void cancelTasks(int currentState) {
        // Cancels overSpeedTask unless the state is -200, and quickRouteGuideTask unless it is
        // 100. Every caller here passes 100, so only overSpeedTask is cancelled.
        if (currentState != -200) {
            TaskScheduler.getInstance().cancelTask(overSpeedTask, true);
        }
        if (currentState != 100) {
            TaskScheduler.getInstance().cancelTask(quickRouteGuideTask, true);
        }
    }
}
