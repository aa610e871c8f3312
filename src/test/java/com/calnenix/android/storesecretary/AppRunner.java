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
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.calnenix.android.storesecretary.account.AccountManager;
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
