// Stand-in for the navigation SDK's event statistics upload (its server is not here, served by no
// registry): events are dropped.
package com.baidu.navisdk.comapi.statistics;

import android.content.Context;

public class StatisticsRecorder {
    private static final StatisticsRecorder INSTANCE = new StatisticsRecorder();

    public static StatisticsRecorder getInstance() {
        return INSTANCE;
    }

    public void onEvent(Context context, String eventId, String label) {
    }
}
