// Stand-in for the navigation SDK's road-event detail panel (its details come from the event
// server, which is not here; served by no registry): no detail view is made, so the menu that asks
// for one closes.
package com.baidu.navisdk.module.ugc.eventdetails.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.navisdk.comapi.ugc.UgcEventInfo;

public class EventDetailsController {
    private static final EventDetailsController INSTANCE = new EventDetailsController();

    public static EventDetailsController getInstance() {
        return INSTANCE;
    }

    public void setArguments(Bundle arguments) {
    }

    public View createView(Context context, String eventId, String eventType, EventDetailsCallback callback,
                           int index, boolean isOrientationChange) {
        return null;
    }

    public void setUgcEvent(UgcEventInfo event) {
    }

    public void setMode(int mode) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public boolean handleBackKey(int keyCode) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean isShowing() {
        return false;
    }

    public abstract static class EventDetailsCallback {
        public abstract void onDismiss();

        public abstract String translate(String text);

        public boolean interceptKey(int type) {
            return false;
        }

        public abstract void onEvent(String source, int jamIndex, int flag, String text);

        public abstract void onResult(int type, int code, String text);

        public boolean shouldClose() {
            return true;
        }

        public int getMode() {
            return 0;
        }

        public abstract Activity getActivity();
    }
}
