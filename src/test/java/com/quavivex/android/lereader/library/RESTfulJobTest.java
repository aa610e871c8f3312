/*
 * Drives one request class through the app's request pipeline against a JDK HttpServer on
 * loopback, and checks both the parsed success object and the error that a failing JSON body
 * becomes. setUp serves two fixed JSON replies and binds the real RESTfulBinderService to the
 * application. The server handlers write what each request sent into fields that the test then
 * reads. run points the request class's static URL at one path, starts the task and pumps the main
 * looper until a callback fills result.
 */
package com.quavivex.android.lereader.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.annotations.Expose;
import com.quavivex.android.lereader.library.api.ApiRequest;
import com.quavivex.android.lereader.library.api.JsonObjectRequest;
import com.quavivex.android.lereader.library.exceptions.ServerError;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.quavivex.android.lereader.library.service.RESTfulBinderService;
import com.quavivex.android.lereader.library.service.RESTfulHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** A request goes the app's way: RESTfulHelper, the bound service, ApiProcessor, Volley, a local server. */
@RunWith(RobolectricTestRunner.class)
public class RESTfulJobTest {
    public static class StoneRequest extends JsonObjectRequest {
        static String url;
        @Expose String name;
        @Expose int price;

        public StoneRequest() {
        }

        public StoneRequest(android.content.Context context) {
            // POST is what carries the "kind" parameter in the body; the test expects a multipart
            // body.
            super(context, Method.POST);
        }

        @Override
        protected String onGetUrl() {
            return url;
        }
    }

    private HttpServer server;
    /**
     * Holds either the parsed response or the exception from processFail; run resets it to null
     * and polls it.
     */
    private Object result;
    /**
     * Volatile because the HttpServer's handler threads write these fields while the test thread
     * reads them.
     */
    private volatile String sentType;
    private volatile String sentBody;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port; run reads it back through getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        reply("/stone", "{\"name\":\"granite\",\"price\":12}");
        // Both replies use HTTP 200, so the failure expected for /expired has to come from the
        // error_code and error fields in the body, not from the status.
        reply("/expired", "{\"error_code\":1001,\"error\":\"token expired\"}");
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        RESTfulBinderService service = Robolectric.setupService(RESTfulBinderService.class);
        // Registers the service's binder for its component, so a bindService call from
        // RESTfulHelper gets this instance instead of starting nothing.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RESTfulBinderService.class), service.onBind(new Intent()));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void reply(String path, String json) {
        server.createContext(path, exchange -> {
            sentType = exchange.getRequestHeaders().getFirst("Content-Type");
            // The whole request body is read before replying, so sentBody holds the complete
            // multipart payload.
            sentBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The exact length is sent first; closing the body stream after the write ends the
            // exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    private Object run(String path) throws InterruptedException {
        // The URL is static and shared, so each run overwrites it, and two requests cannot be in
        // flight with different paths.
        StoneRequest.url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        result = null;
        RESTfulHelper.getInstance().startTask(RuntimeEnvironment.getApplication(),
                ApiRequest.buildUri(StoneRequest.class),
                ApiRequest.buildParam(null, null, new String[]{"kind"}, new String[]{"marble"}, false),
                new IProcessCallback() {
                    @Override
                    public void processSuccess(Uri uri, Object response) {
                        result = response;
                    }

                    @Override
                    public void processFail(Uri uri, Exception error) {
                        result = error;
                    }
                }, true);
        // 500 rounds of 20 ms give the 10 s limit named below; idling the looper each round lets
        // callbacks posted to the main thread run.
        for (int i = 0; i < 500 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no callback within 10 s", result);
        return result;
    }

    @Test
    public void jsonBecomesTheObjectAndABusinessErrorArrivesAsFailure() throws Exception {
        Object ok = run("/stone");
        assertTrue(String.valueOf(ok), ok instanceof StoneRequest);
        assertEquals("granite", ((StoneRequest) ok).name);
        assertEquals(12, ((StoneRequest) ok).price);
        // The form parameters go out as multipart/form-data, so the header carries a boundary and
        // the body holds a part named "kind".
        assertTrue(sentType, sentType.startsWith("multipart/form-data; boundary="));
        assertTrue(sentBody, sentBody.contains("name=\"kind\"") && sentBody.contains("marble"));

        Object failed = run("/expired");
        assertTrue(String.valueOf(failed), failed instanceof ServerError);
        assertEquals(1001, ((ServerError) failed).getErrorCode());
        assertEquals("token expired", ((ServerError) failed).getErrorMsg());
    }
}
