package com.calnenix.android.storesecretary;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.blankj.utilcode.util.Utils;
import com.calnenix.android.storesecretary.account.AccountManager;
import com.calnenix.android.storesecretary.bean.AddressBean;
import com.calnenix.android.storesecretary.im.DemoHelper;
import com.calnenix.android.storesecretary.util.SpfUtil;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.quavivex.android.lereader.library.api.ApiRequest;
import com.quavivex.android.lereader.library.service.RESTfulBinderService;
import com.quavivex.android.lereader.library.service.RESTfulHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Store;

/**
 * Runs the app's screens as Android would under Robolectric: the stand-in server, the request
 * service bound, activities started by the one before them, the main looper turned while the
 * request threads answer.
 */
public final class AppRunner {
    /**
     * Controllers of the screens that launch opened, keyed by their activity, so comeBack can
     * pause and resume them.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> SCREENS = new WeakHashMap<>();

    private AppRunner() {
    }

    /**
     * Starts the stand-in server and binds the app's request service, as Android binds it; the
     * request helper is connected to it at once, as the one of the earlier tests was.
     */
    public static void boot() {
        // The reset comes first: it drops RESTfulHelper's instance, so the helper connected below
        // is the new one.
        freshProcess();
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        // The shadow application hands this binder to any bindService for the service's component
        // name.
        RESTfulBinderService service = Robolectric.setupService(RESTfulBinderService.class);
        ComponentName name = new ComponentName(app, RESTfulBinderService.class);
        IBinder binder = service.onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
        try {
            // The helper's connection is called directly, so requests can go out before the looper
            // turns. The field is looked up by name; if it is renamed, this fails with
            // IllegalStateException.
            Field connection = RESTfulHelper.class.getDeclaredField("mServiceConnection");
            connection.setAccessible(true);
            ((ServiceConnection) connection.get(RESTfulHelper.getInstance())).onServiceConnected(name, binder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Robolectric keeps the app's classes between tests, but each test is a new process: the
     * singletons that hold the old application's preferences and the login flag start over, and so
     * do the request helper and Volley's queue (a request still under way when the last test ended
     * would never finish, and would hold back every later request of its kind), and
     * so does the in-process IM (its users, messages and contacts, and its message listeners: those
     * of chat screens an earlier test left open go, the new application's is added again), and
     * utilcode (ActivityUtils' top activity) follows the new application.
     */
    private static void freshProcess() {
        // utilcode gets this test's application before anything below reads it.
        hostSdk();
        ConfigData.ISLOGIN = false;
        EMClient im = EMClient.getInstance();
        im.logout(false);
        try {
            // Each of these holds its singleton in a static mInstance field, nulled here.
            for (Class<?> c : new Class<?>[]{SpfUtil.class, AccountManager.class, RESTfulHelper.class}) {
                Field f = c.getDeclaredField("mInstance");
                f.setAccessible(true);
                f.set(null, null);
            }
            Field queue = ApiRequest.class.getDeclaredField("mRQ");
            queue.setAccessible(true);
            // A queue is stopped only if one was made. Stopping ends its threads, and the null
            // makes way for a new queue.
            if (queue.get(null) != null) {
                ((RequestQueue) queue.get(null)).stop();
                queue.set(null, null);
            }
            // Every Map field of the client and its managers is cleared in place, so each class
            // keeps the map object it holds.
            for (Object part : new Object[]{im, im.chatManager(), im.contactManager(), im.groupManager()}) {
                for (Field f : part.getClass().getDeclaredFields()) {
                    if (Map.class.isAssignableFrom(f.getType())) {
                        f.setAccessible(true);
                        ((Map<?, ?>) f.get(part)).clear();
                    }
                }
            }
            // The listeners are cleared before the new application's listener is registered; the
            // other order would drop that one too.
            Field listeners = im.chatManager().getClass().getDeclaredField("listeners");
            listeners.setAccessible(true);
            ((List<?>) listeners.get(im.chatManager())).clear();
            DemoHelper.getInstance().registerMessageListener();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // A new empty address, so no address from an earlier test carries over.
        ConfigData.mAddressBean = new AddressBean();
    }

    /** What a test does in another IM user's name. */
    public interface ImAction {
        void run() throws HyphenateException;
    }

    /**
     * What another IM user (im_user_N, password im_pass_N) does on their own device; this device's
     * user is logged in again after.
     */
    public static void onDeviceOf(String imUser, ImAction action) throws HyphenateException {
        // Only one IM user is logged in at a time, so this device's user leaves first. The
        // password comes from the name: im_user_3 gives im_pass_3.
        EMClient.getInstance().logout(false);
        EMClient.getInstance().login(imUser, imUser.replace("user", "pass"), null);
        action.run();
        EMClient.getInstance().logout(false);
        // This device's user logs in again, so later steps run as before.
        MyApplication.getInstance().loginIM(null);
    }

    /** Opens the home screen, taps the exchange tab, logs in on the login screen it opens and comes back to the tab. */
    public static HomeActivity exchangeTab(String mobile, String password) {
        HomeActivity home = logInFromTab(R.id.btn_pager_jiaoliu, mobile, password);
        await(() -> home.findViewById(R.id.layout_jiaoliu_chat) != null);
        return home;
    }

    /** Opens the home screen, taps a tab that asks for a login, logs in and hands the result back to the home screen. */
    private static HomeActivity logInFromTab(int tab, String mobile, String password) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(tab).performClick();
        // The tab starts the login for a result, and Robolectric records that start in both
        // started lists. Both are taken, so a later follow(home) does not see the login again.
        Intent toLogin = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).getNextStartedActivity();
        Activity login = launch(toLogin);
        ((EditText) login.findViewById(R.id.username)).setText(mobile);
        ((EditText) login.findViewById(R.id.edt_act_login_password)).setText(password);
        login.findViewById(R.id.txv_login_button).performClick();
        // await turns the looper while the login request is answered.
        assertTrue("login did not finish", await(login::isFinishing));
        // The login's result goes back to the home screen as its activity result.
        shadowOf(home).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        return home;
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
        // 500 rounds of an idle and a 20 ms sleep make about 10 s. The sleep lets the request
        // threads answer; the condition is checked after each idle.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // When interrupted, the flag is set again and the wait ends as not met.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Waits for the activity to start another one, then creates and shows that one. */
    public static Activity follow(Activity from) {
        // An array, so the lambda can keep the intent it took.
        final Intent[] next = new Intent[1];
        // Each check takes an intent off the started list; the first one found ends the wait.
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(from.getClass().getSimpleName() + " started no activity", next[0]);
        return launch(next[0]);
    }

    public static Activity launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup takes the screen through create, start and resume, and makes it visible.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup();
            SCREENS.put(screen.get(), screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user comes back to a screen (one that launch opened) from the screen it had opened over it. */
    public static void comeBack(Activity screen) {
        // Only screens opened through launch are in SCREENS.
        SCREENS.get(screen).pause().resume();
    }

    /**
     * Taps the visible text in a view tree as a finger would: the nearest view that takes clicks,
     * the text view itself or a row around it.
     */
    public static void tap(View root, String text) {
        // The first visible text view whose whole text matches, searched depth first in child
        // order.
        View v = find(root, text);
        assertNotNull("no \"" + text + "\" shown", v);
        tap(v);
    }

    /**
     * Static, so the spacing holds across every test of the run.
     */
    private static long lastTap;

    /**
     * Taps a view as a user would (or the row around it that takes clicks): never within the app's
     * fast-click interval of the last tap.
     */
    public static void tap(View v) {
        // Taps are kept 600 ms apart: a tap 250 ms after the last one sleeps 350 ms first.
        long wait = lastTap + 600 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastTap = System.currentTimeMillis();
        // Climbs to the nearest view with a click listener. A row of an AdapterView gets an item
        // click from its list, since rows there take item clicks. With no such ancestor, the top
        // view is clicked.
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
        // A hidden or gone view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the whole text, so part of a longer text does not match.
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
        // userId 7 gives token-7, set on the store's user and in userData. commit writes the
        // values before this returns.
        String token = "token-" + userId;
        Backend.store().get("users", userId).addProperty("token", token);
        RuntimeEnvironment.getApplication().getSharedPreferences("userData", Application.MODE_PRIVATE).edit()
                .putString("token", token).putString("userId", userId).putBoolean("loginStatus", true).commit();
    }

    /** Taps the view with the id and opens the screen it starts. */
    public static Activity open(Activity from, int id) {
        tap(from.findViewById(id));
        return follow(from);
    }

    /** A mobile no user of the store has yet (the store is shared by every test of a run). */
    public static String freshMobile() {
        // With 5 users stored this gives 13900001005. It has 11 digits up to 8999 users, and stays
        // new only while users are only added.
        return "1390000" + (1000 + Backend.store().all("users").size());
    }

    /** A user of the stand-in server's store with this mobile and password (kept as its MD5). */
    public static JsonObject newUser(String mobile, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("mobile", mobile);
        user.addProperty("password", Store.md5(password));
        return Backend.store().insert("users", user);
    }

    /**
     * A new certified user of the store (password stone123), a VIP with a micro-site, who runs a new
     * company of that name (no kind, no city: no company list of the other tests shows it).
     */
    public static JsonObject companyOwner(String mobile, String companyName) {
        JsonObject user = newUser(mobile, "stone123");
        // The company is inserted first, so its id exists for company_id below.
        JsonObject company = new JsonObject();
        company.addProperty("user_id", Store.num(user, "id"));
        company.addProperty("company_name", companyName);
        company.addProperty("contact", "负责人");
        company.addProperty("mobile", "15900000099");
        company.addProperty("address", "福建省莆田市石材城9号");
        company.addProperty("latitude", "24.410000");
        company.addProperty("longitude", "118.010000");
        company.addProperty("description", "大理石大板");
        company.addProperty("main_business", "鱼肚白、爵士白");
        Backend.store().insert("companies", company);
        // auth_status, micro_station and company_id are stored as strings; tag is stored as a
        // number.
        for (String[] f : new String[][]{{"auth_status", "2"}, {"company_id", Store.text(company, "id")}, {"company", companyName},
                {"micro_station", "true"}, {"micro_station_url", "http://pages.example/site/" + mobile}}) {
            user.addProperty(f[0], f[1]);
        }
        user.addProperty("tag", 1);
        return user;
    }

    /** Logs in from the me tab of the home screen, as a user would; returns the home screen on the me tab. */
    public static HomeActivity meTab(String mobile, String password) {
        HomeActivity home = logInFromTab(R.id.btn_pager_mine, mobile, password);
        // isShown checks every ancestor too, so the me tab must be the one on screen.
        assertTrue("the me tab is not shown", await(() -> home.findViewById(R.id.layout_me_setting) != null
                && home.findViewById(R.id.layout_me_setting).isShown()));
        return home;
    }

    /**
     * The device located in a city: the location stand-in reports it once (its settings are
     * cleared again), and the home tab will offer it as the app's city.
     */
    public static void locatedIn(String city, String latitude, String longitude) {
        // Set before startLocal, which reads them; they are cleared only once the city has
        // arrived.
        System.setProperty("baidu.location.city", city);
        System.setProperty("baidu.location.latitude", latitude);
        System.setProperty("baidu.location.longitude", longitude);
        // Stopped and started again, so a new location is reported.
        MyApplication.getInstance().stopLocal();
        MyApplication.getInstance().startLocal();
        assertTrue("not located", await(() -> city.equals(MyApplication.getInstance().getCityName())));
        System.clearProperty("baidu.location.city");
        System.clearProperty("baidu.location.latitude");
        System.clearProperty("baidu.location.longitude");
    }

    /** Takes the located city that the home tab offers as the app's city. */
    public static void takeOfferedCity() {
        String city = MyApplication.getInstance().getCityName();
        // Every showing dialog that names the city has its 确定 tapped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && visibleText(d.getWindow().getDecorView()).contains(city)) {
                tap(d.getWindow().getDecorView(), "确定");
            }
        }
        // The city counts as taken once the app has its id.
        assertTrue("city not taken", await(() -> MyApplication.getInstance().getCityId() != null));
    }

    /** A picture as the phone's album hands it over: a small PNG file of that name. */
    public static File picture(String name) {
        // An existing file of that name in the cache directory is overwritten.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // 64x48 in one opaque colour; PNG ignores the quality of 100.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF8899AA);
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** The image picker that the screen opened answers with these pictures (ImagePicker's ImageBeans). */
    public static void pick(Activity screen, String... names) {
        // The picker was started for a result; its intent is taken and answered RESULT_OK with the
        // ImageBeans extra.
        Intent toPicker = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<ImageBean> picked = new ArrayList<>();
        for (String name : names) {
            picked.add(new ImageBean(picture(name).getAbsolutePath()));
        }
        shadowOf(screen).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ImageBeans", picked));
    }

    /** Taps the add tile of the form's photo grid (rv_photo), takes the album in the sheet it shows and picks the picture. */
    public static void addPicture(Activity form, String name) {
        // Tile 0 of the photo grid is the add tile.
        tap(row((RecyclerView) form.findViewById(R.id.rv_photo), 0));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnFromPhoto));
        pick(form, name);
    }

    /** Opens a chooser from a form, taps the entry and confirms (right_txt); the choice goes back to the form. */
    public static void choose(Activity form, int row, String entry) {
        Activity chooser = open(form, row);
        assertTrue(entry + " not offered", await(() -> visibleText(chooser.getWindow().getDecorView()).contains(entry)));
        tap(chooser.getWindow().getDecorView(), entry);
        tap(chooser.findViewById(R.id.right_txt));
        // The chooser's start for a result is taken, and its result goes back to the form.
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(asked, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /** The rows of a list, without its header and footer views. */
    public static int rows(ListView list) {
        // getCount includes header and footer views: a count of 12 with one header and one footer
        // is 10 rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The view of row i of a list, as the list's adapter makes it. */
    public static View row(ListView list, int i) {
        // Adapter positions count the headers first: with one header, row 0 is position 1. Each
        // call makes a new view, not the one on screen.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    /** The view of a recycler list's row, once the list has it and is laid out on a phone's screen. */
    public static View row(RecyclerView list, int position) {
        assertTrue("rows not loaded", await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position));
        // A RecyclerView has holders only for rows it has laid out, so the list is laid out at
        // 1080x1920 first. A row beyond that screen has no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The visible text of a view tree, one line a text view. */
    public static String visibleText(View view) {
        // Depth first in child order, each non-empty visible text view is a line ending in \n, as
        // in "加载失败,\n重试\n".
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit texts are text views and count too.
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
