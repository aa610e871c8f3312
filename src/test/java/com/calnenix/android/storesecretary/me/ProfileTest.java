/*
 * Exercises the profile, settings and identity screens reached from the me tab, and checks each
 * save against the backend store's user record as well as the UI. logIn creates a male user and
 * opens the me tab. edit opens an editor row, types into et_content and taps the title bar's
 * right_txt save action. Saves complete asynchronously, so the assertions wait on isFinishing or
 * on the latest toast before they read the store.
 */
package com.calnenix.android.storesecretary.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** The profile screens from the me tab: nickname, real name, sex, introduction, role, password, identity. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Set by logIn; each test calls that before using home or user.
     */
    private HomeActivity home;
    /**
     * The store's record for the logged-in user; assertions read fields from it after each save,
     * so it is expected to show the server's changes.
     */
    private JsonObject user;

    @Before
    public void setUp() {
        AppRunner.boot();
    }

    /** A new user (male) logged in on the me tab. */
    private void logIn(String mobile) {
        user = AppRunner.newUser(mobile, "quarry12");
        // The sex screen later preselects this stored value.
        user.addProperty("gender", "男");
        home = AppRunner.meTab(mobile, "quarry12");
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static boolean toasted(String text) {
        // Matches only the latest toast, so the wait fails if another toast replaces the expected
        // one before the check.
        return AppRunner.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens an editor from the profile screen, types the text and saves it. */
    private static Activity edit(Activity info, int row, String text) {
        Activity editor = AppRunner.open(info, row);
        type(editor, R.id.et_content, text);
        AppRunner.tap(editor.findViewById(R.id.right_txt));
        // Returns without waiting, so callers choose whether to await the finish or inspect a
        // field error.
        return editor;
    }

    @Test
    public void nicknameRealNameSexAndIntroductionAreSaved() {
        logIn("13900000011");
        Activity info = AppRunner.open(home, R.id.layout_me_header);

        // A whitespace-only nickname is rejected with an error on the field, and the editor stays
        // open for the retry below.
        Activity nickname = edit(info, R.id.layout_nick_name, "  ");
        assertEquals("请输入", String.valueOf(((EditText) nickname.findViewById(R.id.et_content)).getError()));
        type(nickname, R.id.et_content, "老王石材");
        AppRunner.tap(nickname.findViewById(R.id.right_txt));
        assertTrue("nickname not saved", AppRunner.await(nickname::isFinishing));
        assertEquals("老王石材", Store.text(user, "nickname"));

        // The editor finishing is the test's signal that the real-name save has gone through.
        assertTrue(AppRunner.await(edit(info, R.id.layout_real_name, "王一一")::isFinishing));
        assertEquals("王一一", Store.text(user, "real_name"));

        // The store's 男 preselects male: saving it unchanged is refused; female is sent as 女.
        Activity sex = AppRunner.open(info, R.id.layout_sex);
        AppRunner.tap(sex.findViewById(R.id.right_txt));
        // Read without waiting, so the refusal of an unchanged sex must be shown within the tap.
        assertEquals("和原性别一样哦", ShadowToast.getTextOfLatestToast());
        AppRunner.tap(sex.findViewById(R.id.gril_layout));
        AppRunner.tap(sex.findViewById(R.id.right_txt));
        assertTrue("sex not saved", AppRunner.await(sex::isFinishing));
        assertEquals("女", Store.text(user, "gender"));

        type(info, R.id.et_introduction, "专营大理石荒料");
        AppRunner.tap(info.findViewById(R.id.right_txt));
        assertTrue(toasted("保存成功"));
        assertEquals("专营大理石荒料", Store.text(user, "introduction"));

        // the role is kept as the profile's level, which the profile screen shows
        Activity role = AppRunner.open(info, R.id.layout_role_type);
        AppRunner.tap(role.getWindow().getDecorView(), "采购");
        AppRunner.tap(role.findViewById(R.id.right_txt));
        assertTrue("role not saved", AppRunner.await(role::isFinishing));
        // Choosing 采购 stores level 4 on the user.
        assertEquals(4, Store.num(user, "level"));
        // The role screen was started for a result, so its result is handed back to the profile
        // screen by hand, and comeBack resumes that screen before its label is read.
        Intent asked = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(asked, shadowOf(role).getResultCode(), shadowOf(role).getResultIntent());
        AppRunner.comeBack(info);
        assertEquals("【采购】", ((TextView) info.findViewById(R.id.tv_role_type)).getText().toString());
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndIdentityGoesToReview() {
        logIn("13900000012");
        Activity settings = AppRunner.open(home, R.id.layout_me_setting);
        Activity password = AppRunner.open(settings, R.id.change_pwd_layout);
        // The first attempt uses a wrong old password; the screen must stay open so the same form
        // can be resubmitted with only the old password corrected.
        type(password, R.id.tv_old_pwd, "wrong123");
        type(password, R.id.tv_new_pwd, "granite9");
        type(password, R.id.tv_confirn_new_pwd, "granite9");
        AppRunner.tap(password.findViewById(R.id.right_txt));
        assertTrue(toasted("原密码错误"));
        assertFalse(password.isFinishing());
        type(password, R.id.tv_old_pwd, "quarry12");
        AppRunner.tap(password.findViewById(R.id.right_txt));
        assertTrue("password not changed", AppRunner.await(password::isFinishing));
        // The store keeps the password as an MD5 hash, so the expected value hashes the new
        // password the same way.
        assertEquals(Store.md5("granite9"), Store.text(user, "password"));

        Activity info = AppRunner.open(home, R.id.layout_me_header);
        Activity identity = AppRunner.open(info, R.id.layout_shenfenz);
        type(identity, R.id.et_real_name, "王一");
        type(identity, R.id.et_id_card, "35020019900101001X");
        AppRunner.tap(identity.findViewById(R.id.commit_btn));
        assertTrue(toasted("提交成功，请等待审核"));
        // Submitting sets identity_auth.status to 1, the under-review state named by the test, and
        // stores the id card exactly as typed, trailing X included.
        assertEquals(1, Store.num(user.getAsJsonObject("identity_auth"), "status"));
        assertEquals("35020019900101001X", Store.text(user.getAsJsonObject("identity_auth"), "id_card"));
    }
}
