package com.calnenix.android.storesecretary;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.calnenix.android.storesecretary.account.AccountManager;
import com.calnenix.android.storesecretary.bean.AddressBean;
import com.calnenix.android.storesecretary.util.SpfUtil;
import com.quavivex.android.lereader.library.service.RESTfulBinderService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Runs the app's screens as Android would under Robolectric: the stand-in server, the request
 * service bound, activities started by the one before them, the main looper turned while the
 * request threads answer.
 */
public final class AppRunner {
    private AppRunner() {
    }

    /** Starts the stand-in server and binds the app's request service, as Android binds it. */
    public static void boot() {
        freshProcess();
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        RESTfulBinderService service = Robolectric.setupService(RESTfulBinderService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RESTfulBinderService.class), service.onBind(new Intent()));
    }

    /**
     * Robolectric keeps the app's classes between tests, but each test is a new process: the
     * singletons that hold the old application's preferences and the login flag start over.
     */
    private static void freshProcess() {
        try {
            for (Class<?> c : new Class<?>[]{SpfUtil.class, AccountManager.class}) {
                Field f = c.getDeclaredField("mInstance");
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ConfigData.ISLOGIN = false;
        ConfigData.mAddressBean = new AddressBean();
    }

    /**
     * Hands the navigation SDK's host context (utilcode's application) this test's application:
     * Robolectric keeps utilcode's between tests, but each test is a new process.
     */
    public static void hostSdk() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /** Turns the main looper until the condition holds (10 s at most). */
    public static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Waits for the activity to start another one, then creates and shows that one. */
    public static Activity follow(Activity from) {
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(from.getClass().getSimpleName() + " started no activity", next[0]);
        return launch(next[0]);
    }

    public static Activity launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Taps the visible text in a view tree as a finger would: the nearest view that takes clicks,
     * the text view itself or a row around it.
     */
    public static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no \"" + text + "\" shown", v);
        tap(v);
    }

    /** Taps a view (or the row around it that takes clicks). */
    public static void tap(View v) {
        // a finger's pause: the screens drop a second tap within 500 ms (Helper.isFastClick)
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The user of the store logged in on this device, as the login screen leaves it. */
    public static void signIn(String userId) {
        String token = "token-" + userId;
        Backend.store().get("users", userId).addProperty("token", token);
        RuntimeEnvironment.getApplication().getSharedPreferences("userData", Application.MODE_PRIVATE).edit()
                .putString("token", token).putString("userId", userId).putBoolean("loginStatus", true).commit();
    }

    /** The visible text of a view tree, one line a text view. */
    public static String visibleText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
