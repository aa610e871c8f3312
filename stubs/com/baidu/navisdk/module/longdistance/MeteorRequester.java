// Stand-in for the navigation SDK's city-weather request (its weather server is not here, served
// by no registry): every request reports failure (no result) to its callback on the main thread.
package com.baidu.navisdk.module.longdistance;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

public class MeteorRequester {
    private static final MeteorRequester INSTANCE = new MeteorRequester();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static MeteorRequester getInstance() {
        return INSTANCE;
    }

    /** cityIds and etas: "|"-separated, in the same order. */
    public void request(String cityIds, String etas, final Callback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(null);
            }
        });
    }

    public abstract static class Callback {
        public abstract void onResult(Result result);
    }

    /** code 0 is success; cityMeteors by city id. */
    public static class Result {
        public int code;
        public SparseArray<CityMeteor> cityMeteors;
    }

    public static class CityMeteor {
        public String weatherType;
        public int weatherLevel;
        public String weatherDesc;
    }
}
