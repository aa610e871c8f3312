/*
 * Drives the login, registration and password-reset screens under Robolectric. It checks their
 * effects on the backend store, the shared preferences and the application's login flag. Small
 * helpers type into fields by view id and click buttons. AppRunner.await waits for server answers,
 * toasts and finishing activities, because these arrive asynchronously. Registration reads the SMS
 * code back from Backend.store() once the server has recorded it, so no test needs to know the
 * code in advance. The two 401 tests remove a user's token from the store, so the next profile
 * request is refused and the app's logout path runs.
 */
package com.calnenix.android.storesecretary.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.util.SpfUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Logging in, registering and resetting the password on the app's screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from the state that AppRunner.boot prepares.
        AppRunner.boot();
    }

    private static LoginActivity loginScreen() {
        // Passes the same from and tag_id extras that the me tab sends, so the screen acts as if
        // it had been opened from home. setup() takes the activity through create, start and
        // resume.
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("from", "home").putExtra("tag_id", "tag_mine")).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void logIn(Activity login, String mobile, String password) {
        type(login, R.id.username, mobile);
        type(login, R.id.edt_act_login_password, password);
        // The login answer comes back asynchronously, so callers wait afterwards for a toast or
        // for the screen to finish.
        login.findViewById(R.id.txv_login_button).performClick();
    }

    /** Asks for an SMS code on the register/reset screen, then sends the form with it. */
    private static void registWithCode(Activity regist, String mobile, String password) {
        type(regist, R.id.edt_act_login_username, mobile);
        regist.findViewById(R.id.txv_sms_button).performClick();
        // Sending the SMS is asynchronous. Waiting until the store holds a code for this mobile
        // also makes sure the next line reads a non-null code.
        assertTrue("no SMS code sent", AppRunner.await(() -> Backend.store().smsCode(mobile) != null));
        type(regist, R.id.edt_act_valie_code, Backend.store().smsCode(mobile));
        type(regist, R.id.edt_act_login_pass_word, password);
        // Both password fields get the same value, so the screen's match check passes and the form
        // is sent.
        type(regist, R.id.edt_act_pass_word_again, password);
        regist.findViewById(R.id.txv_regist_button).performClick();
    }

    private static boolean toasted(String text) {
        // Calling equals on the expected text, rather than on the toast text, keeps a null latest
        // toast from throwing while the wait polls.
        return AppRunner.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theMeTabLogsInKeepsTheSessionAndA401EndsIt() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_pager_mine).performClick();
        // With nobody logged in, the me tab starts login for a result. The intent is kept so that
        // the result can be delivered back to home later.
        Intent toLogin = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity login = AppRunner.launch(toLogin);
        logIn(login, "13800000001", "stone123");
        assertTrue("login did not finish", AppRunner.await(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("tag_mine", shadowOf(login).getResultIntent().getStringExtra("tag_id"));
        // The test expects the seeded user with this mobile to have id 1. The app must store that
        // user's token under userData.
        JsonObject user = Backend.store().find("users", "mobile", "13800000001");
        assertEquals("1", SpfUtil.getInstance().get("activeUserId"));
        assertTrue(MyApplication.getInstance().isLogin());
        assertEquals(Store.text(user, "token"),
                home.getSharedPreferences("userData", Context.MODE_PRIVATE).getString("token", null));

        // The server forgets the session: the me tab's profile request is answered 401 and the app logs out.
        user.remove("token");
        // Handing the login result back to home makes the me tab request the profile, which now
        // runs without a valid token.
        shadowOf(home).receiveResult(toLogin, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        // The app's reaction to the 401 is to start the login screen for a result once more.
        assertTrue("no login asked after 401", AppRunner.await(() ->
                shadowOf(home).getNextStartedActivityForResult() != null));
        assertNull(SpfUtil.getInstance().get("activeUserId"));
        assertFalse(MyApplication.getInstance().isLogin());
        home.findViewById(R.id.btn_pager_mine).performClick();
        // After logout the me tab again routes to login with tag_mine, so a later login returns to
        // the same tab.
        assertEquals("tag_mine", shadowOf(home).getNextStartedActivityForResult().intent.getStringExtra("tag_id"));
    }

    @Test
    public void a401ThatComesAfterTheHomeScreenIsLeftStillAsksForLogin() {
        String mobile = AppRunner.freshMobile();
        // A fresh mobile keeps this test from sharing the seeded user with the other tests.
        AppRunner.newUser(mobile, "stone123");
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        home.findViewById(R.id.btn_pager_mine).performClick();
        Intent toLogin = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity login = AppRunner.launch(toLogin);
        logIn(login, mobile, "stone123");
        assertTrue("login did not finish", AppRunner.await(login::isFinishing));

        // The server forgets the session; the me tab asks for the profile, and the user leaves the
        // home screen before the 401 comes (the server answers once the store is let go).
        Backend.store().find("users", "mobile", mobile).remove("token");
        // Holding the store's monitor keeps the server from answering while home is taken down.
        synchronized (Backend.store()) {
            shadowOf(home).receiveResult(toLogin, Activity.RESULT_OK, shadowOf(login).getResultIntent());
            // Idling the main looper inside the lock lets the result handler send the profile
            // request while its answer is still held back.
            shadowOf(Looper.getMainLooper()).idle();
            screen.pause().stop().destroy();
        }
        // The 401 arrives only after the lock is released, when home is already destroyed. The app
        // must still ask for login and clear its login flag.
        assertTrue("no login asked after 401", AppRunner.await(() ->
                shadowOf(home).getNextStartedActivityForResult() != null));
        assertFalse(MyApplication.getInstance().isLogin());
    }

    @Test
    public void aNewUserRegistersWithTheSmsCode() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.btn_regist).performClick();
        // AppRunner.follow returns the activity that login started, here the register screen.
        Activity regist = AppRunner.follow(login);
        registWithCode(regist, "13900000001", "newpass1");
        assertTrue(toasted("注册成功"));
        assertTrue(regist.isFinishing());
        JsonObject user = Backend.store().find("users", "mobile", "13900000001");
        // The store keeps the MD5 of the password, not the plain text.
        assertEquals(Store.md5("newpass1"), Store.text(user, "password"));
    }

    @Test
    public void aResetPasswordReplacesTheOldOne() {
        JsonObject user = new JsonObject();
        user.addProperty("mobile", "13900000002");
        user.addProperty("password", Store.md5("oldpass1"));
        // The password is stored as an MD5 hash, matching the format the server writes.
        Backend.store().insert("users", user);
        LoginActivity login = loginScreen();
        login.findViewById(R.id.btn_get_pass_word).performClick();
        Activity reset = AppRunner.follow(login);
        registWithCode(reset, "13900000002", "newpass2");
        assertTrue(toasted("密码重置成功"));
        assertTrue(reset.isFinishing());

        // The login screen stays open under the reset screen. The old password is now refused and
        // the screen does not finish.
        logIn(login, "13900000002", "oldpass1");
        assertTrue(toasted("密码错误"));
        assertFalse(login.isFinishing());
        logIn(login, "13900000002", "newpass2");
        assertTrue("new password refused", AppRunner.await(login::isFinishing));
    }

    @Test
    public void theLoginScreenChecksMobileAndPasswordBeforeSending() {
        LoginActivity login = loginScreen();
        // Each row holds a mobile, a password and the expected error. For example, "1380000000" is
        // ten digits, one short of a mobile number. "stone" has 5 characters and "stone12345678"
        // has 13, so both fall outside 6 to 12.
        String[][] cases = {
                {"", "stone123", "请输入用户名"},
                {"1380000000", "stone123", "请输入有效的手机号码"},
                {"13800000001", "", "请输入密码"},
                {"13800000001", "stone", "密码必须在6-12位之间"},
                {"13800000001", "stone12345678", "密码必须在6-12位之间"}};
        for (String[] c : cases) {
            logIn(login, c[0], c[1]);
            // Messages that mention 密码 (password) belong on the password field and the others on
            // the username field.
            int field = c[2].contains("密码") ? R.id.edt_act_login_password : R.id.username;
            assertEquals(c[2], String.valueOf(((EditText) login.findViewById(field)).getError()));
        }
        // The test treats any shown dialog as a sign that a login request went out, so none may
        // have appeared.
        assertNull("a login request was sent", ShadowDialog.getLatestDialog());
    }

    @Test
    public void theRegisterScreenChecksPasswordsAndCode() {
        Intent intent = new Intent().putExtra("type", "register");
        Activity regist = Robolectric.buildActivity(RegistActivity.class, intent).setup().get();
        type(regist, R.id.edt_act_login_username, "13900000003");
        // Six digits pass the code format check, so the click goes on to the password-match check.
        type(regist, R.id.edt_act_valie_code, "123456");
        type(regist, R.id.edt_act_login_pass_word, "newpass3");
        type(regist, R.id.edt_act_pass_word_again, "newpass4");
        regist.findViewById(R.id.txv_regist_button).performClick();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(regist, R.id.edt_act_pass_word_again, "newpass3");
        // Five digits fail the format check, which sets an error on the code field instead of
        // showing a toast.
        type(regist, R.id.edt_act_valie_code, "12345");
        regist.findViewById(R.id.txv_regist_button).performClick();
        assertEquals("验证码格式不正确", String.valueOf(((EditText) regist.findViewById(R.id.edt_act_valie_code)).getError()));
        assertNull("a register request was sent", ShadowDialog.getLatestDialog());

        // A code that is not the one sent is refused by the server.
        regist.findViewById(R.id.txv_sms_button).performClick();
        assertTrue(AppRunner.await(() -> Backend.store().smsCode("13900000003") != null));
        // Picks a code that is sure to differ from the one sent: if the sent code is 000000 it
        // uses 111111, otherwise 000000.
        type(regist, R.id.edt_act_valie_code, "000000".equals(Backend.store().smsCode("13900000003")) ? "111111" : "000000");
        regist.findViewById(R.id.txv_regist_button).performClick();
        assertTrue(toasted("验证码错误"));
        assertFalse(regist.isFinishing());
        // A refused code must leave no user record behind.
        assertNull(Backend.store().find("users", "mobile", "13900000003"));
    }
}
