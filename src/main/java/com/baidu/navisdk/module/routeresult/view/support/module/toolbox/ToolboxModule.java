/*
 * Keeps the toolbox items for charging stations, location sharing and favorite routes in step with
 * account flags, route-planner state, group membership and incoming messages. Each update fetches
 * a shared ItemInfo from ToolboxModel by key and writes its flags, state or text onto it. It can
 * then call notifyDataChanged, so the model recomputes its visible list and tells its listeners.
 * Messages from MessageCenter arrive through onMessage, where favorite and charging updates act
 * only while RouteResultModel reports the result page visible.
 */
package com.baidu.navisdk.module.routeresult.view.support.module.toolbox;

import android.text.TextUtils;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.framework.AccountManager2;
import com.baidu.navisdk.framework.message.MessageCenter;
import com.baidu.navisdk.framework.message.bean.ChargingStationMessage;
import com.baidu.navisdk.framework.message.bean.FavoriteRouteMessage;
import com.baidu.navisdk.module.locationshare.model.GroupInfoManager;
import com.baidu.navisdk.module.routeresult.model.RouteResultModel;
import com.baidu.navisdk.module.routeresult.view.support.module.BaseViewModule;
import com.baidu.navisdk.module.routeresult.view.support.module.toolbox.model.ItemInfo;
import com.baidu.navisdk.module.routeresult.view.support.module.toolbox.model.ToolboxModel;
import com.baidu.navisdk.ui.util.DrawableUtil;

public class ToolboxModule extends BaseViewModule implements MessageCenter.MessageListener {

    private ToolboxModel toolboxModel;
    private boolean chargingAllowed;

    public ToolboxModule(ToolboxModel toolboxModel) {
        this.toolboxModel = toolboxModel;
    }

    /**
     * The passed item is not inspected; any item change triggers a location-share recompute
     * followed by a model refresh.
     */
    public void onItemChanged(ItemInfo itemInfo) {
        updateLocationShare(true);
    }

    private void updateChargingStation(boolean needRefresh) {
        if (this.toolboxModel == null) {
            return;
        }
        ItemInfo item = this.toolboxModel.getItem("charging_station");
        if (item == null) {
            return;
        }
        // The item is offered when either the account flag or the last ChargingStationMessage
        // allows it, and withheld on toll or limited routes; shown and revealed are set together,
        // so the model both lists it and may move it forward.
        boolean chargingShown = (AccountManager2.isChargingStationEnabled() || this.chargingAllowed) && !isTollRouteOn() && !isRouteLimited();
        item.setShown(chargingShown);
        item.setRevealed(chargingShown);
        if (needRefresh) {
            refreshToolbox();
        }
    }

    private void updateLocationShare(boolean needRefresh) {
        if (this.toolboxModel == null) {
            return;
        }
        ItemInfo item = this.toolboxModel.getItem("location_share");
        if (item == null) {
            return;
        }
        // The member-count text is used only when a count exists, sharing is enabled and the user
        // is in a group; otherwise the item falls back to state 1 with the default label.
        if (!TextUtils.isEmpty(GroupInfoManager.getInstance().getMembersCount())
                && AccountManager2.isLocationShareEnabled()
                && GroupInfoManager.getInstance().isInGroup()) {
            item.setState(2);
            item.setText(GroupInfoManager.getInstance().getMembersCount() + "人");
        } else {
            item.setState(1);
            item.setText(DrawableUtil.getString(R.string.nsdk_route_result_location_share));
        }
        // Revealed follows group membership alone, so a group member with sharing disabled still
        // gets the item moved toward the front, with the default text.
        item.setRevealed(GroupInfoManager.getInstance().isInGroup());
        if (needRefresh) {
            refreshToolbox();
        }
    }

    private void refreshToolbox() {
        if (this.toolboxModel != null) {
            this.toolboxModel.notifyDataChanged();
        }
    }

    private boolean isTollRouteOn() {
        return BNRoutePlaner.getInstance().isTollRouteOn();
    }

    private boolean isRouteLimited() {
        return BNRoutePlaner.getInstance().isRouteLimited();
    }

    @Override
    public void onMessage(Object obj) {
        ItemInfo favoriteItem;
        if (obj instanceof FavoriteRouteMessage) {
            FavoriteRouteMessage message = (FavoriteRouteMessage) obj;
            if (!RouteResultModel.isVisible()) {
                return;
            }
            if (this.toolboxModel != null) {
                favoriteItem = this.toolboxModel.getItem("favorite_route");
                // Message state 1 marks the route as favorited (item state 2) and state 2 reverts
                // it (item state 1); any other state changes nothing on the item but still
                // triggers a refresh.
                if (message.getState() == 1) {
                    favoriteItem.setState(2);
                    favoriteItem.setText(DrawableUtil.getString(R.string.nsdk_route_result_already_favorite_route));
                    favoriteItem.setSimpleText(DrawableUtil.getString(R.string.nsdk_route_result_already_favorite_route));
                } else if (message.getState() == 2) {
                    favoriteItem.setState(1);
                    favoriteItem.setText(DrawableUtil.getString(R.string.nsdk_route_result_favorite_route));
                    favoriteItem.setSimpleText(DrawableUtil.getString(R.string.nsdk_route_result_favorite_route_simple));
                }
                this.toolboxModel.notifyDataChanged();
            } else {
                return;
            }
        } else if (obj instanceof ChargingStationMessage) {
            ChargingStationMessage message = (ChargingStationMessage) obj;
            // The flag is stored even while the page is hidden, so a later updateChargingStation
            // call sees it.
            this.chargingAllowed = message.getState() == 1;
            if (RouteResultModel.isVisible()) {
                updateChargingStation(true);
            }
        }
    }
}
