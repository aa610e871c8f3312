/*
 * Turns the DiySpeakConfig mode and switch into localized setting texts, and decides whether a
 * prompt offering standard-mode broadcast should appear during guidance. getSettingPageState
 * checks stored setting flags in a fixed order, and isSettingPageClear reduces that to a boolean.
 * getGuideTipMessage first gates on the switch, guidance mode, prompt count and voice mode, then
 * on the route's end and start districts and the driven distance.
 */
package com.baidu.navisdk.module.diyspeak;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.framework.AccountManager2;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.model.modelfactory.ModelFactory;
import com.baidu.navisdk.model.modelfactory.RoutePlanModel;
import com.baidu.navisdk.ui.routeguide.control.RouteGuideNotifier;
import com.baidu.navisdk.util.jar.JarUtils;

public class DiySpeakHelper {
    public static String getItemsName() {
        // Mode 0 depends on the switch: enabled gives the standard label and disabled the detail
        // label. Modes other than 0, 1, 6 and 7 yield an empty string.
        switch (DiySpeakConfig.config.getMode()) {
            case 0:
                if (DiySpeakConfig.config.isEnabled()) {
                    return JarUtils.getResources().getString(R.string.nsdk_diy_speak_items_standard);
                } else {
                    return JarUtils.getResources().getString(R.string.nsdk_diy_speak_items_detail);
                }
            case 1:
                return JarUtils.getResources().getString(R.string.nsdk_diy_speak_items_simple);
            case 6:
                return JarUtils.getResources().getString(R.string.nsdk_diy_speak_items_user_define);
            case 7:
                return JarUtils.getResources().getString(R.string.nsdk_diy_speak_items_detail);
        }
        return "";
    }


    public static String getSubtitle() {
        if (DiySpeakConfig.config == null || !DiySpeakConfig.config.isEnabled()) {
            return JarUtils.getResources().getString(R.string.nsdk_string_diy_speak_subtitle_disabled);
        }
        return JarUtils.getResources().getString(R.string.nsdk_string_diy_speak_subtitle_enabled);
    }


    /**
     * The first matching check decides the code: -1 when the config is missing or off, -2 once the
     * broadcast content page was entered, -3 for either the toolbox item click or the navi voice
     * page, otherwise 0.
     */
    private static int getSettingPageState() {
        if (DiySpeakConfig.config == null || !DiySpeakConfig.config.isEnabled()) {
            return -1;
        }
        if (BNSettingManager.isEnteredBroadcastContentSettingPage()) {
            return -2;
        }
        if (BNSettingManager.isClickedSettingItemInToolBox()) {
            return -3;
        }
        if (BNSettingManager.isEnteredNaviVoiceSettingPage()) {
            return -3;
        }
        return 0;
    }


    /**
     * True only when the switch is on and none of the three setting flags is set.
     */
    public static boolean isSettingPageClear() {
        return getSettingPageState() == 0;
    }

    /**
     * 根据当前的精简版模式，返回弹窗文案
     *
     * @return 返回要显示的弹窗文案，不需要弹窗时返回null
     */
    public static String getGuideTipMessage() {
        // 精简版开关必须为true
        if (DiySpeakConfig.config != null && DiySpeakConfig.config.isEnabled()) {
            if (com.baidu.navisdk.ui.routeguide.RouteGuideInfo.mode == 2)
                return null;
            //  弹窗超过最大次数
            if (BNSettingManager.getDiySwitchGuideShowTimes() >= 2) {
                return null;
            }
            // 播报模式为2或3时不弹窗
            if (2 == BNSettingManager.getVoiceMode() || 3 == BNSettingManager.getVoiceMode()) {
                return null;
            }
        } else {
            return null;
        }

        String guideTipMessage = null;

        // Only modes 6 and 1 can produce text; any other mode that passed the gates returns null.
        if (DiySpeakConfig.config.getMode() == 6 || DiySpeakConfig.config.getMode() == 1) {
            // 需要判断是否满足弹窗条件
            boolean isCurrentInFrequentAddressCity = false;
            boolean isCurrentInDesertArea = false;
            if (!RouteGuideNotifier.getInstance().canShowNotification(119)) {
                // 不属于code=119的事件
                return guideTipMessage;
            }
            if (BNRoutePlaner.getInstance().isOfflineMode()) {
                return guideTipMessage;
            }

            RoutePlanModel routePlanModel = (RoutePlanModel) ModelFactory.getInstance().getModel("RoutePlanModel");
            RoutePlanNode currentNode = routePlanModel.getStartNode();
            RoutePlanNode endNode = routePlanModel.getEndNode();

            // 终点是否在常驻地内
            if (endNode != null && endNode.mDistrictID > 0 && !AccountManager2.isFrequentDistrict(endNode.mDistrictID)) {
                isCurrentInFrequentAddressCity = true;
            }
            if (isCurrentInFrequentAddressCity) {
                return "当前不在常驻地，需要切换到标准模式播报吗？";
            }

            // 当前点不在常驻地内，或距离超过100000
            if ((currentNode != null && currentNode.mDistrictID > 0 && !AccountManager2.isFrequentDistrict(currentNode.mDistrictID))
                    || com.baidu.navisdk.ui.routeguide.control.DriveDistanceController.getInstance().getDistance() > 100000) {
                isCurrentInDesertArea = true;
            }
            if (isCurrentInDesertArea) {
                return "行驶陌生路段，需要切换到标准模式播报吗？";
            }

        }
        // Still null here: reached when the mode is neither 6 nor 1, or no location condition
        // held.
        return guideTipMessage;

    }

}
