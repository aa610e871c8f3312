/*
 * Caps the map frame rate according to levels published on the message center. start() loads a
 * level-to-fps table from engine parameter 2 and registers a LevelBean listener and a frame
 * observer for message 4436. Each level is mapped through the table and passed to setMaxFps only
 * when the result changes. Message 4436 can reload the table and reapply the last level, or toggle
 * map animation. stop() unregisters both, lifts the cap and clears all state.
 */
package com.baidu.navisdk.module.powersavemode;

import android.os.Bundle;
import android.os.Message;

import com.baidu.navisdk.comapi.base.BaseObserver;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.framework.message.MessageCenter;
import com.baidu.navisdk.framework.message.MessageCenterImpl;
import com.baidu.navisdk.framework.message.bean.LevelBean;
import com.baidu.navisdk.jni.nativeif.JNINaviManager;
import com.baidu.navisdk.util.worker.loop.ObserverLoop;
import com.baidu.navisdk.vi.FrameRegistry;

public class PowerSaveController {

    private FpsRangeConfig fpsConfig = null;
    private int currentFps = 0;
    /**
     * The last level received, not an fps value. -1 means none yet, and getFps() maps it to 0.
     */
    private int requestedFps = -1;

    private MessageCenter.MessageListener listener = new MessageCenter.MessageListener() {
        @Override
        public void onEvent(Object msg) {
            if (msg instanceof LevelBean) {
                LevelBean message = (LevelBean) msg;
                requestedFps = message.level;
                applyFps(requestedFps);
            }
        }
    };

    private BaseObserver frameControl = new ObserverLoop("BNLimitFrameControl") {
        @Override
        public void careAbout() {
            observe(4436);
        }

        @Override
        public void onMessage(Message msg) {
            if (msg.what == 4436) {
                // bit 1: frame limit config changed, bit 2: animation switch in arg2
                int flag = msg.arg1;
                if ((flag & 1) != 0) {
                    onConfigChanged(msg);
                }
                if ((flag & 2) != 0) {
                    onAnimationSwitch(msg);
                }
            }
        }
    };

    public void start() {
        register();
    }

    private void register() {
        // The table is parsed only once per start, because stop() nulls it.
        if (fpsConfig == null) {
            fpsConfig = new FpsRangeConfig();
            Bundle bundle = new Bundle();
            JNINaviManager.sInstance.getConfigParamFromEngine(2, bundle);
            fpsConfig.parse(bundle);
        }
        MessageCenter.getInstance().register(listener, LevelBean.class, new Class[0]);
        FrameRegistry.register(frameControl);
    }

    public void stop() {
        ((MessageCenterImpl) MessageCenter.getInstance()).unregister(listener);
        FrameRegistry.unregister(frameControl);
        // Lifts the frame cap on the map before the config is dropped.
        if (BNMapController.getInstance().getMapController() != null) {
            BNMapController.getInstance().getMapController().setMaxFps(0);
        }
        // -1 makes sure the next applyFps() after a restart is not skipped for any target of 0 or
        // more.
        currentFps = -1;
        requestedFps = -1;
        fpsConfig = null;
    }

    private void applyFps(int level) {
        if (fpsConfig == null) {
            return;
        }
        int target = fpsConfig.getFps(level);
        // Skips redundant native calls. When the map controller is null, currentFps stays
        // unchanged, so the same target is tried again on the next call.
        if (currentFps == target) {
            return;
        }
        if (BNMapController.getInstance().getMapController() == null) {
            return;
        }
        BNMapController.getInstance().getMapController().setMaxFps(target);
        currentFps = target;
    }

    private void onConfigChanged(Message msg) {
        // Config changes are ignored after stop(), which nulled the table.
        if (fpsConfig == null) {
            return;
        }
        Bundle bundle = new Bundle();
        JNINaviManager.sInstance.getConfigParamFromEngine(2, bundle);
        fpsConfig.parse(bundle);
        applyFps(requestedFps);
    }

    private void onAnimationSwitch(Message msg) {
        // An arg2 of zero turns animation off, and any other value turns it on.
        if (msg.arg2 == 0) {
            BNMapController.getInstance().setAnimationGlobalSwitch(false);
        } else {
            BNMapController.getInstance().setAnimationGlobalSwitch(true);
        }
    }


}
