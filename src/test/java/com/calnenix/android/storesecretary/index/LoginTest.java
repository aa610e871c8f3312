package com.calnenix.android.storesecretary.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.calnenix.android.storesecretary.index.request.LoginRequest;
import com.calnenix.android.storesecretary.index.request.UserProfileRequest;
import com.quavivex.android.lereader.library.api.ApiRequest;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.quavivex.android.lereader.library.service.PendingRunnable;
import com.quavivex.android.lereader.library.service.RESTfulBinderService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import backend.Backend;

/** Login the way the app sends it (PendingRunnable, the bound service, Volley) to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Object result;

    @Before
    public void setUp() {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        RESTfulBinderService service = Robolectric.setupService(RESTfulBinderService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RESTfulBinderService.class), service.onBind(new Intent()));
    }

    /** Sends a request as BaseActivity.sendRequest does and waits for its callback. */
    private Object send(Class<? extends ApiRequest> request, String[] names, String[] values) throws InterruptedException {
        result = null;
        new PendingRunnable(RuntimeEnvironment.getApplication(), ApiRequest.buildUri(request),
                ApiRequest.buildParam(new String[]{"Accept"}, new String[]{"application/json"}, names, values, false),
                new IProcessCallback() {
                    @Override
                    public void processSuccess(Uri uri, Object response) {
                        result = response;
                    }

                    @Override
                    public void processFail(Uri uri, Exception error) {
                        result = error;
                    }
                }, true).run();
        for (int i = 0; i < 500 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no answer within 10 s", result);
        return result;
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void aRegisteredUserLogsInAndAWrongPasswordIsRefused() throws Exception {
        Object ok = send(LoginRequest.class, new String[]{LoginRequest.MOBILE, LoginRequest.PASSWORD},
                new String[]{"13800000001", md5("stone123")});
        assertTrue(String.valueOf(ok), ok instanceof LoginRequest);
        LoginRequest login = (LoginRequest) ok;
        assertEquals(login.getMessage(), 200, login.getStatus());
        assertEquals("1", login.getData().getUser_id());
        assertEquals("13800000001", login.getData().getMobile());
        String token = login.getData().getToken();
        assertFalse(token == null || token.isEmpty());

        // The token is what later requests carry.
        UserProfileRequest profile = (UserProfileRequest) send(UserProfileRequest.class,
                new String[]{UserProfileRequest.USER_TOKEN}, new String[]{token});
        assertEquals(200, profile.getStatus());
        assertEquals(login.getData().getNickname(), profile.getData().getNickname());

        LoginRequest refused = (LoginRequest) send(LoginRequest.class,
                new String[]{LoginRequest.MOBILE, LoginRequest.PASSWORD}, new String[]{"13800000001", md5("stone124")});
        assertNotEquals(200, refused.getStatus());
        assertEquals("密码错误", refused.getMessage());
        assertEquals(null, refused.getData());
    }
}
