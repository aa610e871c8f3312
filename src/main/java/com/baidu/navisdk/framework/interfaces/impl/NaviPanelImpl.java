/*
 * Wraps the controller from EventDetailsController.getInstance() so a caller can show a UGC event
 * details view and hear what happens in it. One callback, built in the constructor, forwards each
 * controller event to the PanelListener or falls back to a default when the listener is null.
 * createView fills missing bundle defaults before asking the controller for the view, and the
 * lifecycle, key and query methods delegate to the controller only when it is non-null.
 */
package com.baidu.navisdk.framework.interfaces.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.navisdk.comapi.ugc.UgcEventInfo;
import com.baidu.navisdk.framework.AccountManager2;
import com.baidu.navisdk.framework.interfaces.NaviPanel;
import com.baidu.navisdk.module.ugc.eventdetails.control.EventDetailsController;

public class NaviPanelImpl implements NaviPanel {

    /**
     * May be null; every callback method then uses its own fallback instead of forwarding.
     */
    private PanelListener listener;

    private EventDetailsController eventDetailsController;
    private EventDetailsController.EventDetailsCallback callback;

    /**
     * Set true by createView and false by onPause or a dismiss; isShowing asks the controller
     * instead of reading it.
     */
    private boolean detailsShowing = false;

    public NaviPanelImpl(PanelListener listener) {
        this.listener = listener;

        eventDetailsController = EventDetailsController.getInstance();
        // A single callback instance is passed to every createView call, so all views this panel
        // creates report to the same listener.
        callback = new EventDetailsController.EventDetailsCallback() {
            @Override
            public void onDismiss() {
                detailsShowing = false;
                if (NaviPanelImpl.this.listener != null) {
                    NaviPanelImpl.this.listener.onDismiss();
                }
            }

            @Override
            public String translate(String text) {
                return NaviPanelImpl.this.listener != null ? NaviPanelImpl.this.listener.translate(text) : text;
            }

            @Override
            public boolean interceptKey(int type) {
                // Without a listener, defers to the default inherited from EventDetailsCallback.
                return NaviPanelImpl.this.listener != null ? NaviPanelImpl.this.listener.interceptKey(type) : super.interceptKey(type);
            }

            @Override
            public void onEvent(String source, int jamIndex, int flag, String text) {
                if (NaviPanelImpl.this.listener != null) {
                    NaviPanelImpl.this.listener.onEvent(source, jamIndex, flag, text);
                }
            }

            @Override
            public void onResult(int type, int code, String text) {
                if (NaviPanelImpl.this.listener != null) {
                    NaviPanelImpl.this.listener.onResult(type, code, text);
                }
            }

            @Override
            public boolean shouldClose() {
                return NaviPanelImpl.this.listener != null ? NaviPanelImpl.this.listener.shouldClose() : super.shouldClose();
            }

            @Override
            public int getMode() {
                return NaviPanelImpl.this.listener != null ? NaviPanelImpl.this.listener.getMode() : super.getMode();
            }

            @Override
            public Activity getActivity() {
                return NaviPanelImpl.this.listener != null ? NaviPanelImpl.this.listener.getActivity() : null;
            }
        };
    }


    /**
     * Fills missing bundle entries with defaults, then asks the controller to build the view.
     * Example: a null bundle becomes source=10, page=4, vt=0, jamIndex=-1. A non-null caller
     * bundle is changed in place.
     */
    public View createView(Context context, String eventId, String eventType, Bundle bundle, int index) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        // page is only defaulted together with source, so a bundle that already has source but no
        // page gets no page entry.
        if (!bundle.containsKey("source")) {
            bundle.putInt("source", 10);
            bundle.putInt("page", 4);
        }
        if (!bundle.containsKey("vt")) {
            bundle.putInt("vt", 0);
        }
        if (!bundle.containsKey("jamIndex")) {
            bundle.putInt("jamIndex", -1);
        }

        // Unlike the other methods, which skip work when the controller is null, this one fetches
        // the instance again before building.
        if (eventDetailsController == null) {
            eventDetailsController = EventDetailsController.getInstance();
        }

        detailsShowing = true;

        // 横竖屏切换时不用修改
        boolean isOrientationChange = bundle.getBoolean("isOrientationChange", false);
        // On an orientation change the controller keeps the arguments it got earlier, though the
        // defaults above are still written into this bundle.
        if (!isOrientationChange) {
            eventDetailsController.setArguments(bundle);
        }
        return eventDetailsController.createView(context, eventId, eventType, callback, index, isOrientationChange);
    }

    @Override
    public void onResume() {
        if (eventDetailsController != null) {
            eventDetailsController.onResume();
        }
    }

    @Override
    public void onPause() {
        if (eventDetailsController != null) {
            eventDetailsController.onPause();
        }
        // Cleared on every pause, so the flag stays false until createView runs again.
        detailsShowing = false;
    }

    @Override
    public boolean handleBackKey(int keyCode) {
        // Returns false when there is no controller.
        return eventDetailsController != null && eventDetailsController.handleBackKey(keyCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (eventDetailsController != null) {
            eventDetailsController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean isShowing() {
        return eventDetailsController != null && eventDetailsController.isShowing();
    }

    public void setUgcEvent(UgcEventInfo ugcEvent) {
        if (eventDetailsController != null) {
            eventDetailsController.setUgcEvent(ugcEvent);
        }
    }

    public void setMode(int mode) {
        if (eventDetailsController != null) {
            eventDetailsController.setMode(mode);
        }
    }

    /**
     * Base for panel listeners: only onDismiss must be implemented; the rest default to
     * translating through AccountManager2, ignoring events and results, not intercepting keys,
     * allowing close, mode 0 and no activity.
     */
    public static abstract class PanelListener {

        public String translate(String fromUid) {
            return AccountManager2.translate(fromUid);
        }

        public abstract void onDismiss();

        public void onEvent(String event, int type, int code, String message) {

        }

        public void onResult(int type, int code, String text) {

        }

        public boolean interceptKey(int keyCode) {
            return false;
        }

        public boolean shouldClose() {
            return true;
        }

        public int getMode() {
            return 0;
        }

        public Activity getActivity() {
            return null;
        }

    }
}
