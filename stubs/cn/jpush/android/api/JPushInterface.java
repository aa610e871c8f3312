// Stand-in for the JPush SDK (cn.jpush.android.api), which no registry serves. No push server is
// reached and no push arrives unless a test or the start sends the broadcast the app listens for.
// The registration id is made once per install and kept, with the alias, in this app's own
// preferences.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class JPushInterface {

    private static final String PREFS = "jpush_standin";
    private static final int RESULT_OK = 0;
    private static final int RESULT_NO_ALIAS = 1;

    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    /** An empty alias clears it, a null one is refused; the callback runs on the main thread. */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        final int result;
        if (alias == null) {
            result = RESULT_NO_ALIAS;
        } else if (alias.isEmpty()) {
            prefs(context).edit().remove("alias").apply();
            result = RESULT_OK;
        } else {
            prefs(context).edit().putString("alias", alias).apply();
            result = RESULT_OK;
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(result, alias, null);
                }
            });
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
