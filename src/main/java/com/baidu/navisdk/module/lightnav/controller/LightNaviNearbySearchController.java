/*
 * Runs the nearby-search flow in light navigation. It turns a result bundle into either a via
 * point or a POI selection, limits how many via points can exist, and shows or dismisses a
 * progress dialog. Via point candidates go through addViaPoint, which checks NearbySearchManager
 * for duplicates and for the count limit. It then updates the icon type in LightNaviDataManager,
 * uploads the location, posts a message on LightNaviMsgBus and records a route plan statistic.
 * Search state is reset by sending state 4 to LightNaviDataManager and switching off
 * NearbyPoiSearchHelper's search mode.
 */
package com.baidu.navisdk.module.lightnav.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.baidu.mapframework.widget.MProgressDialog;
import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.model.datastruct.RouteDataStruct;
import com.baidu.navisdk.model.modelfactory.ModelFactory;
import com.baidu.navisdk.model.modelfactory.RoutePlanModel;
import com.baidu.navisdk.module.asr.busi.AsrBusiManager;
import com.baidu.navisdk.module.lightnav.asr.LightNaviAsrController;
import com.baidu.navisdk.module.lightnav.asr.LightNaviAsrHelper;
import com.baidu.navisdk.module.lightnav.msg.LightNaviMsg;
import com.baidu.navisdk.module.lightnav.msg.LightNaviMsgBus;
import com.baidu.navisdk.module.nearbysearch.model.NearbySearchItem;
import com.baidu.navisdk.module.nearbysearch.model.NearbySearchManager;
import com.baidu.navisdk.module.nearbysearch.poisearch.NearbyPoiSearchHelper;
import com.baidu.navisdk.module.nearbysearch.poisearch.model.NearbyPoiSearchModel;
import com.baidu.navisdk.module.nearbysearch.utils.NearbySearchUtils;
import com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi.AsrBusinessFactory;
import com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi.AsrBusinessRegistry;
import com.baidu.navisdk.ui.search.model.SearchPoiModel;
import com.baidu.navisdk.ui.util.DrawableUtil;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.util.common.CoordTransformUtil;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.statistic.core.StatisticCore;
import com.baidu.navisdk.util.worker.loop.LoopHandler;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class LightNaviNearbySearchController {
	/**
	 * Package-private handler that receives the delayed route messages from sendRouteMessage. It
	 * is used only when it is non-null.
	 */
	LoopHandler loopHandler;
    private Activity activity;
    private Context context;
    /**
     * Shared singleton bus that carries the add and duplicate result messages (18 and 19) to other
     * light-navigation parts.
     */
    private LightNaviMsgBus msgBus = LightNaviMsgBus.getInstance();
    public static boolean hasViaNodes() {
        // True only when the via list exists and holds at least one item.
        ArrayList<NearbySearchItem> viaNodesList = NearbySearchManager.INSTANCE
                .getViaNodeList();
        return viaNodesList != null && viaNodesList.size() > 0;
    }
    public void handleProgressDialog(boolean isShow) {
        // The activity is cast to FragmentActivity for MProgressDialog.show. Cancelling the dialog
        // ends the search, switches the left panel to 0 and re-enables the ASR helper. Hiding the
        // dialog also re-enables the helper before it dismisses the dialog.
        if (isShow) {
            MProgressDialog.show((FragmentActivity) activity, null, JarUtils
                    .getResources().getString(
                            R.string.nsdk_route_result_nearby_search_ing),
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface arg0) {
                            LogUtil.e("LightNaviNearbySearchController",
                                    "handleProgressDialog,onCancel");

                            finishNearbySearch();
                            LightNaviBridgeController.switchLeftPanel(
                                    0,
                                    true, 0, null);
                            LightNaviAsrHelper.getInstance().setEnabled(true);
                        }
                    });
        } else {
            LightNaviAsrHelper.getInstance().setEnabled(true);
            MProgressDialog.dismiss();
        }
    }

    /**
     * 添加途经点的相关判断
     * 
     * @return boolean true 可以添加途径点，false 不能添加途径点
     */
    public boolean canAddVia() {
        ArrayList<NearbySearchItem> viaNodesList = NearbySearchManager.INSTANCE
                .getViaNodeList();
        LogUtil.e(
                "LightNaviNearbySearchController",
                "onConfirmBtnClick() --> viaNodeList.size = "
                        + (viaNodesList == null ? 0 : viaNodesList.size()));
        // Adding is refused once three via points exist. For example, a list of size 2 allows a
        // third point, while size 3 or more returns false. A null list allows adding.
        if (viaNodesList != null && viaNodesList.size() >= 3) {
            LogUtil.e("LightNaviNearbySearchController",
                    "showPickPoint --> 途经点数量大于3个，直接返回！！！");
            return false;
        }
        return true;
    }
    public void addViaFromBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Both coordinate keys must be present or nothing is added, and the name is optional. The
        // doubles are truncated to int, converted by CoordTransformUtil, and the converted pair
        // read from the result bundle becomes the GeoPoint given to addViaPoint.
        int x = 0, y = 0;
        String name = "";
        if (bundle.containsKey("")) {
            x = (int) bundle.getDouble("", 0.0);
            if (bundle.containsKey("")) {
                y = (int) bundle.getDouble("", 0.0);
                if (bundle.containsKey("")) {
                    name = bundle.getString("");
                }
                Bundle seqBundle = CoordTransformUtil.transformCoord(x, y);
                int dx = seqBundle.getInt("",
                        Integer.MIN_VALUE);
                int dy = seqBundle.getInt("",
                        Integer.MIN_VALUE);
                addViaPoint(new GeoPoint(dx, dy), name);
            }
        }
    }
    public void handleSearchBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Parses coordinates and name the same way as addViaFromBundle and adds an optional uid.
        // It does not add a via point directly. It passes a SearchPoiModel to the light-nav
        // handler from AsrBusinessFactory through onPoiSelected with argument 1.
        int x = 0;
        int y = 0;
        String name = "";
        String uid = "";
        if (bundle.containsKey("")) {
            x = (int) bundle.getDouble("", 0.0);
            if (bundle.containsKey("")) {
                y = (int) bundle.getDouble("", 0.0);
                if (bundle.containsKey("")) {
                    name = bundle.getString("");
                }
                if (bundle.containsKey("uid")) {
                    uid = bundle.getString("uid");
                }
                Bundle seqBundle = CoordTransformUtil.transformCoord(x, y);
                int dx = seqBundle.getInt("",
                        Integer.MIN_VALUE);
                int dy = seqBundle.getInt("",
                        Integer.MIN_VALUE);
                GeoPoint point = new GeoPoint((dx), (dy));
                SearchPoiModel model = new SearchPoiModel();
                model.location = point;
                model.name = (name);
                model.uid = uid;
                AsrBusinessFactory.getInstance().getLightNavHandler()
                        .onPoiSelected(model, 1);
            }
        }
    }
    public void addViaPoint(GeoPoint point, String recommendName) {
        // There are three outcomes. A new point under the limit is added with icon type 0 and
        // message 18. A new point over the limit shows a toast and switches the left panel to 1. A
        // point that NearbySearchManager already holds, matched by name and location, sets icon
        // type 1 and posts message 19. Search state is reset in every branch.
        NearbySearchItem item = new NearbySearchItem();
        item.setName(recommendName);
        item.setGeoPoint(point);
        // The item keeps the key and type of the current nearby POI search, so the via point
        // records which search produced it.
        item.setSearchKey(NearbyPoiSearchModel.getInstance().getSearchKey());
        item.setSearchType(NearbyPoiSearchModel.getInstance().getSearchType());
        // 判断途经点是否重复
        boolean shouldAddViaNode = NearbySearchManager.INSTANCE.findViaNode(recommendName, point) == null;
        if (shouldAddViaNode) {
            if (canAddVia()) {
                // 添加途经点
                resetSearchState();
                LightNaviDataManager.getInstance().setIconType(0);
                // While an ASR session is running, the ADD_VIA action goes to
                // LightNaviAsrController. Otherwise ETA_QUERY is handled only if the handler from
                // AsrBusinessRegistry is in ETA query mode.
                if (AsrBusiManager.getInstance().isRunning()) {
                    LightNaviAsrController.getInstance().handleAction(
                            LightNaviAsrController.LightNaviAsrAction.ADD_VIA);
                } else {
                    if (AsrBusinessRegistry.getInstance().getLightNavHandler()
                            .isEtaQueryMode()) {
                        LightNaviAsrController.getInstance().handleAction(
                                LightNaviAsrController.LightNaviAsrAction.ETA_QUERY);
                    }
                }

                // The new point is uploaded together with its name. The duplicate branch below
                // uploads only the point.
                LocationUploader.upload(point, recommendName,
                        41);
                // Message 18 reports the added via point to bus subscribers, while the duplicate
                // branch posts 19 instead. Both branches then record the route plan statistic.
                msgBus.post(new LightNaviMsg("LightNaviNearbySearchController",
                        "", 18,
                        true));
                recordRoutePlanStatistic();
            } else {
                resetSearchState();
                // 显示已添加过多个的弹框
                TipTool.onCreateToastDialog(
                        context,
                        DrawableUtil
                                .getString(R.string.nsdk_string_rg_add_via_exceeded));
                LightNaviBridgeController.switchLeftPanel(
                        1, true, 0, null);
            }
        } else {
            // 途径点相同
            LightNaviDataManager.getInstance().setIconType(
                    1);
            LocationUploader.upload(point, 
                    41);
            resetSearchState();
            msgBus.post(new LightNaviMsg("LightNaviNearbySearchController", "",
                    19, true));
            recordRoutePlanStatistic();
        }
    }
    private void recordRoutePlanStatistic() {
        // When no RoutePlanModel is available, the statistic is still recorded, with null start
        // and end nodes and "online" as the net mode.
        RoutePlanModel model = (RoutePlanModel) ModelFactory.getInstance().getModel(
                "RoutePlanModel");
        StatisticCore
                .getInstance()
                .addRoutePlanStat(
                        model != null ? model.getStartNode() : null,
                        model != null ? model.getEndNode()
                                : null,
                        "route_plan", model != null ? model.getNetMode()
                                : "online", "");
    }
    /**
     * 重置页面搜索状态
     * 
     */
    public void resetSearchState() {
        // Pushes the default search state 4 into LightNaviDataManager first, then switches off
        // search mode in NearbyPoiSearchHelper.
        sendDefaultStatus();
        NearbyPoiSearchHelper.setSearchMode(false);
    }
    public void sendDefaultStatus() {
        sendStateMessage(4, null);
    }
    public void sendStateMessage(int state, Bundle bundle) {
        // A null bundle is replaced with an empty one. A state above 0 is stored under "type",
        // while 0 or a negative state sends the bundle without a type. For example,
        // sendDefaultStatus yields a bundle with type 4.
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (state > 0) {
            bundle.putInt("type", state);
        }
        LightNaviDataManager.getInstance().updateSearchState(bundle);
    }
    /**
     * 退出周边搜索
     * 
     */
    public void exitNearbySearch() {
        // Undoes search mode in this order: resets search state, clears the map's route-search
        // status, turns map control off when a map controller exists, then clears nearby data and
        // hides the dialog. enableMapControl turns control back on.
        resetSearchState();
        BNMapController.getInstance()
                .setRouteSearchStatus(false);
        if (BNMapController.getInstance().getMapController() != null) {
            BNMapController.getInstance().getMapController()
                    .setMapControlEnabled(false);
        }
        finishNearbySearch();
    }
    public void enableMapControl() {
        if (BNMapController.getInstance().getMapController() != null) {
            BNMapController.getInstance().getMapController()
                    .setMapControlEnabled(true);
        }
    }
    public void sendRouteMessage(RouteDataStruct mRouteData, int tipType) {
        if (mRouteData == null) {
            return;
        }
        // The route data and tip type travel on a pooled Message delivered after 1000 ms. Nothing
        // is sent when the route data is null or no loopHandler has been set.
        Message message = Message.obtain();
        message.obj = mRouteData;
        message.arg1 = tipType;
        if(loopHandler!=null){
        loopHandler.sendMessageDelayed(message,
                1000L);}
    }
    public void finishNearbySearch() {
        // This also runs from the dialog's cancel listener. Calling handleProgressDialog(false)
        // re-enables the ASR helper and dismisses the progress dialog.
        NearbySearchUtils.clearNearbyData();
        handleProgressDialog(false);
    }
}
