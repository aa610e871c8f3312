/*
 * Holds one lazily created shared instance that owns a scene object for each first-time voice
 * prompt (day/night, voice mode, event report, preference change, via point, route switch and
 * route refresh), plus a route info object and a report handler, all reached through getters. Each
 * scene's isReady reads a persisted first-time flag from BNSettingManager and, only while it is
 * still set, defers to the base class check. Each execute speaks a TTS prompt and clears that
 * flag, so later calls to isReady return false. The flag is read only in isReady, so execute
 * itself does not check it.
 */
package com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi;

import android.text.TextUtils;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.comapi.tts.TTSPlayerControl;
import com.baidu.navisdk.ui.routeguide.RouteGuideState;
import com.baidu.navisdk.ui.routeguide.asr.xdvoice.XDVoiceTaskRunner;
import com.baidu.navisdk.ui.routeguide.asr.xdvoice.XdVoiceRouteInfo;
import com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi.i.AsrBusiness;
import com.baidu.navisdk.util.jar.JarUtils;

public class XDVoiceBusiness {

    public static XDVoiceBusiness instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller shares the same scene objects.
     */
    public static XDVoiceBusiness getInstance() {
        if (instance == null) {
            instance = new XDVoiceBusiness();
        }
        return instance;
    }

    /**
     * Each scene is built once in the constructor and handed out unchanged by its getter.
     */
    private AsrBusiness dayNightScene;
    private AsrBusiness voiceModeScene;
    private AsrBusiness ugcUploadScene;
    private AsrBusiness changePreferScene;
    private AsrBusiness aidChangeScene;
    private AsrBusiness switchRouteScene;
    private AsrBusiness refreshRouteScene;

    private XdVoiceRouteInfo asr;

    private UgcReportHandler ugcReportHandler = new UgcReportHandler();

    /**
     * The scenes are inner (non-static) classes, so they can only be created here, inside an
     * enclosing instance.
     */
    private XDVoiceBusiness() {
        //scene
        dayNightScene = new DayNightScene();
        voiceModeScene = new VoiceModeScene();
        ugcUploadScene = new UgcUploadScene();
        changePreferScene = new ChangePreferScene();
        aidChangeScene = new AidChangeScene();
        asr = new XdVoiceRouteInfo();
        switchRouteScene = new SwitchRouteScene();
        refreshRouteScene = new RefreshRouteScene();

    }

    public AsrBusiness getDayNightScene() {
        return dayNightScene;
    }

    public AsrBusiness getVoiceModeScene() {
        return voiceModeScene;
    }

    public AsrBusiness getUgcUploadScene() {
        return ugcUploadScene;
    }

    public AsrBusiness getChangePreferScene() {
        return changePreferScene;
    }

    public AsrBusiness getAidChangeScene() {
        return aidChangeScene;
    }

    public UgcReportHandler getUgcReportHandler() {
        return ugcReportHandler;
    }

    public XdVoiceRouteInfo getAsr() {
        return asr;
    }

    public AsrBusiness getSwitchRouteScene() {
        return switchRouteScene;
    }

    public AsrBusiness getRefreshRouteScene() {
        return refreshRouteScene;
    }

    /**
     * 切换日夜模式
     * 首次切换日夜模式时播报当前模式
     */
    public class DayNightScene extends BaseAsrBusiness {

        /**
         * Once the flag has been cleared, this returns false without consulting the base class
         * check.
         */
        @Override
        public boolean isReady() {
            boolean isFirst = BNSettingManager.isFirstClickDayNight();
            if (!isFirst) {
                return false;
            }
            return super.isReady();
        }

        @Override
        public void execute() {
            // A stored mode of 2 picks the day string, and any other value picks night. For
            // example, 2 yields the day string plus the suffix, which is then formatted into the
            // prompt template.
            int mode = BNSettingManager.getNaviDayAndNightMode();
            String curMode = null;
            if (mode == 2) {
                curMode = JarUtils.getResources().getString(R.string.nsdk_string_day_night_mode_day);
            } else {
                curMode = JarUtils.getResources().getString(R.string.nsdk_string_day_night_mode_night);
            }
            curMode += "模式";
            TTSPlayerControl.playTTS(JarUtils.getResources().getString(R.string.nav_voice_scene_director_daynight, curMode), 0);
            // The flag is cleared only after the prompt has been queued, so only the first toggle
            // that passes isReady is announced.
            BNSettingManager.setFirstClickDayNight(false);
        }
    }

    /**
     * 切换语音模式
     * 首次切换语音模式时播报
     */
    public class VoiceModeScene extends BaseAsrBusiness {

        @Override
        public boolean isReady() {
            boolean isFirst = BNSettingManager.isFirstClickVoiceMode();
            if (!isFirst) {
                return false;
            }
            return super.isReady();
        }

        @Override
        public void execute() {
            TTSPlayerControl.playTTS(JarUtils.getResources().getString(R.string.nav_voice_scene_director_voicemode), 0);
            BNSettingManager.setFirstClickVoiceMode(false);
        }
    }

    /**
     * UGC上报
     * 首次点击UGC上报时播报
     */
    public class UgcUploadScene extends BaseAsrBusiness {

        @Override
        public boolean isReady() {
            boolean isFirst = BNSettingManager.isFirstClickUgcUpload();
            if (!isFirst) {
                return false;
            }
            return super.isReady();
        }

        @Override
        public void execute() {
            // Null or empty content returns before the flag is cleared, so the prompt stays
            // pending until a call arrives with content.
            if (TextUtils.isEmpty(content)) {
                return;
            }
            TTSPlayerControl.playTTS(JarUtils.getResources().getString(R.string.nav_voice_scene_director_ugc_upload, content != null ? content : "事件"), 0);
            BNSettingManager.setFirstClickUgcUpload(false);
        }
    }

    /**
     * 更换偏好
     * 首次更换偏好时，延迟10秒播报
     */
    public class ChangePreferScene extends BaseAsrBusiness {

        @Override
        public boolean isReady() {
            boolean isFirst = BNSettingManager.isFirstClickChangePrefer();
            if (!isFirst) {
                return false;
            }
            return super.isReady();
        }

        @Override
        public void execute() {
            // The prompt runs 10 * 1000 ms, which is 10 seconds, later under this task key.
            // Content is read from the scene's field when the runnable runs, not when it is
            // scheduled.
            XDVoiceTaskRunner.runDelayed("XDVoiceRGAsrSceneAidManagerChangePrefer", new Runnable() {

                @Override
                public void run() {
                    // Route-guide state is checked again at run time, because it may have changed
                    // during the delay.
                    if (RouteGuideState.getInstance().isReadyForScene()) {
                        if (TextUtils.isEmpty(content)) {
                            return;
                        }
                        TTSPlayerControl.playTTS(JarUtils.getResources().getString(R.string.nav_voice_scene_director_change_prefer, content), 0);
                    }
                }
            }, 10 * 1000);
            // The flag is cleared immediately, before the delayed task runs. If the task then
            // finds the state not ready or the content empty, nothing is spoken and the prompt is
            // not offered again.
            BNSettingManager.setFirstClickChangePrefer(false);
        }
    }

    /**
     * 添加途经点
     * 首次添加途经点时，延迟10秒播报
     */
    public class AidChangeScene extends BaseAsrBusiness {

        @Override
        public boolean isReady() {
            // The stored value is keyed by this string and defaults to true when nothing has been
            // saved, so the first run counts as first use.
            boolean result = BNSettingManager.getFirstGuide("NAVI_XD_SCENE_AID_CHANGE_PREFER", true);
            if (!result) {
                return false;
            }
            return super.isReady();
        }

        @Override
        public void execute() {
            // 加一个计时器
            XDVoiceTaskRunner.runDelayed("XDVoiceRGAsrSceneAidManagerAddViaNode", new Runnable() {

                @Override
                public void run() {
                    if (RouteGuideState.getInstance().isReadyForScene()) {
                        if (TextUtils.isEmpty(content)) {
                            return;
                        }
                        TTSPlayerControl.playTTS(JarUtils.getResources().getString(R.string.nav_voice_scene_director_add_via, content), 0);
                    }
                }
            }, 10 * 1000);
            // Saving false under the same key makes later isReady calls return false, even if the
            // delayed prompt never plays.
            BNSettingManager.saveFirstGuide("NAVI_XD_SCENE_AID_CHANGE_PREFER", false);
        }

    }

    /**
     * 主动切换路线
     * 首次主动切换路线时播报
     */
    public class SwitchRouteScene extends BaseAsrBusiness {

        @Override
        public boolean isReady() {
            boolean isFirst = BNSettingManager.isFirstSwitchRoute();
            if (!isFirst) {
                return false;
            }
            return super.isReady();
        }

        @Override
        public void execute() {
            // Empty content returns without clearing the flag, so a later call with content can
            // still speak the prompt.
            if (TextUtils.isEmpty(content)) {
                return;
            }
            TTSPlayerControl.playTTS(JarUtils.getResources().getString(R.string.nav_voice_scene_director_switch_route, content), 0);
            BNSettingManager.setFirstSwitchRoute(false);
        }
    }

    /**
     * 刷新路线
     * 首次刷新路线时播报
     */
    public class RefreshRouteScene extends BaseAsrBusiness {

        @Override
        public boolean isReady() {
            boolean isFirst = BNSettingManager.isFirstRefeshRoute();
            if (!isFirst) {
                return false;
            }
            return super.isReady();
        }

        @Override
        public void execute() {
            // This prompt takes no content, so it plays and clears the flag whenever execute runs.
            TTSPlayerControl.playTTS(JarUtils.getResources().getString(R.string.nav_voice_scene_direcotr_refresh_route), 0);
            BNSettingManager.setFirstRefreshRoute(false);
        }
    }
}
