/*
 * Covers the settings screen opened from the me tab by a seeded user; setUp builds the logged-in
 * home and the settings activity before each test. The first test walks through cache clearing,
 * the update check before and after a newer release row is inserted, feedback, the about page and
 * sharing. The second logs out, then checks that a different user who logs in sees their own
 * profile data. Results are read from toasts, dialogs, started intents and the backend store.
 */
package com.calnenix.android.storesecretary.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.WebCommonActivity;
import com.calnenix.android.storesecretary.index.LoginActivity;
import com.calnenix.android.storesecretary.util.SpfUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.Backend;

/** The settings screen from the me tab: cache, update check, feedback, about pages, share, logout and another user's login. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Rebuilt before each test; settings is already open on top of it.
     */
    private HomeActivity home;
    private Activity settings;

    @Before
    public void setUp() {
        AppRunner.boot();
        home = AppRunner.meTab("13800000001", "stone123");
        settings = AppRunner.open(home, R.id.layout_me_setting);
    }

    private static boolean toasted(String text) {
        return AppRunner.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cacheUpdateFeedbackAboutAndShareWork() throws Exception {
        // A real file in the activity's cache directory shows that clearing deletes files, not
        // only that a toast appears.
        File cached = new File(settings.getCacheDir(), "picture.png");
        assertTrue(cached.createNewFile());
        AppRunner.tap(settings.findViewById(R.id.huancun_layout));
        // Read without waiting, so clearing must complete within the tap.
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        AppRunner.tap(settings.findViewById(R.id.gengxin_layout));
        // With no newer release in the store, the check reports that the app is current.
        assertTrue(toasted("已经是最新的版本了"));
        // Inserting a newer release row makes the next check offer an update in a dialog whose
        // text carries the release's version.
        JsonObject release = new JsonObject();
        release.addProperty("android_version", "1.1");
        release.addProperty("android_code", "2");
        release.addProperty("android_file_name", "storesecretary-1.1.apk");
        release.addProperty("android_file", "http://downloads.example/storesecretary-1.1.apk");
        release.addProperty("url", "http://downloads.example/web/download/index");
        Backend.store().insert("app_versions", release);
        AppRunner.tap(settings.findViewById(R.id.gengxin_layout));
        assertTrue("no update offered", AppRunner.await(() -> ShadowDialog.getLatestDialog() != null
                && AppRunner.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("版本号1.1")));
        // Confirming the dialog opens the release's url field in WebCommonActivity, not the
        // android_file link.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        Intent upgrade = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebCommonActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals("http://downloads.example/web/download/index", upgrade.getStringExtra("url"));

        AppRunner.tap(settings.findViewById(R.id.fankui_layout));
        Dialog feedback = ShadowDialog.getLatestDialog();
        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加荒料分类");
        feedback.findViewById(R.id.tv_confirm).performClick();
        // Confirming the feedback dialog with text must close it.
        assertFalse(feedback.isShowing());

        // The about page opens in the web screen, which the server answers with the page.
        Activity about = AppRunner.open(settings, R.id.about_us_layout);
        // Robolectric's WebView records the URL without loading it, so the test fetches the URL
        // itself and checks the returned page.
        String url = shadowOf((WebView) about.findViewById(R.id.web_view)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>关于我们</h1>"));
        }

        AppRunner.tap(settings.findViewById(R.id.fenxiang_layout));
        // Sharing wraps a send intent in a chooser, and its text must carry the release's download
        // page url.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://downloads.example/web/download/index"));
    }

    @Test
    public void logoutEndsTheSessionSoTheMeTabAsksForLogin() {
        AppRunner.tap(settings.findViewById(R.id.tv_exit));
        // Logout first asks for confirmation in a dialog; its commit button carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
        Intent toLogin = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // Logging out must clear both the stored active user id and the in-memory account.
        assertNull(SpfUtil.getInstance().get("activeUserId"));
        assertNull(MyApplication.getInstance().getmAccount());

        // With no session, tapping the mine tab starts login for a result tagged tag_mine.
        home.findViewById(R.id.btn_pager_mine).performClick();
        Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("tag_mine", asked.getStringExtra("tag_id"));

        // another user logs in there: the profile screen shows what the server holds for them, not the last user's
        String mobile = AppRunner.freshMobile();
        JsonObject other = AppRunner.newUser(mobile, "quarry12");
        // These values exist only on the new user's record, so any data left from the previous
        // user would fail the checks below.
        other.addProperty("real_name", "陈三三");
        other.addProperty("introduction", "专营花岗岩");
        Activity login = AppRunner.launch(asked);
        ((EditText) login.findViewById(R.id.username)).setText(mobile);
        ((EditText) login.findViewById(R.id.edt_act_login_password)).setText("quarry12");
        AppRunner.tap(login.findViewById(R.id.txv_login_button));
        assertTrue("login did not finish", AppRunner.await(login::isFinishing));
        // Home started the login for a result, so the login's result is delivered to home by hand.
        shadowOf(home).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertTrue("the me tab shows the last user", AppRunner.await(() -> AppRunner.visibleText(home.findViewById(R.id.txv_me_mobile)).contains(mobile)));
        Activity info = AppRunner.open(home, R.id.layout_me_header);
        assertEquals("陈三三", AppRunner.visibleText(info.findViewById(R.id.tv_real_name)).trim());
        assertEquals("专营花岗岩", ((EditText) info.findViewById(R.id.et_introduction)).getText().toString());
        // A freshly created user is expected to show as 未认证.
        assertEquals("未认证", AppRunner.visibleText(info.findViewById(R.id.tv_authentication)).trim());
    }
}
