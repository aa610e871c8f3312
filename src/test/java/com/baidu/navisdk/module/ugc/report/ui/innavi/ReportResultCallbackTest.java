/*
 * Checks which text a report's result toast shows. shown builds an anonymous ReportResultCallback
 * for a report type and title mode and passes it the parsed answer or null. It then advances the
 * main looper 300 ms and returns the latest toast. Type 1 without title mode shows tips. Type 3,
 * and type 4 in title mode, show the title. When there is no title or no answer, the success
 * string shows.
 */
package com.baidu.navisdk.module.ugc.report.ui.innavi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.navisdk.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** What a report's result shows, by the way the report was made. */
@RunWith(RobolectricTestRunner.class)
public class ReportResultCallbackTest {

    private static String shown(int reportType, boolean titleMode, String result) throws Exception {
        new ReportResultCallback(reportType, titleMode, null) {
        }.onReportResult(result == null ? null : new JSONObject(result));
        // The toast is read only after 300 ms of main-looper time have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theTipsTheTitleOrTheSuccessStringShow() throws Exception {
        String answer = "{\"tips\": \"感谢分享路况\", \"title\": \"已收到\"}";
        assertEquals("感谢分享路况", shown(1, false, answer));
        assertEquals("已收到", shown(3, false, answer));
        assertEquals("已收到", shown(4, true, answer));
        String success = RuntimeEnvironment.getApplication().getString(R.string.nsdk_string_ugc_report_success);
        assertEquals(success, shown(4, true, "{\"tips\": \"感谢分享路况\"}"));
        assertEquals(success, shown(1, false, null));

        // No looper step is needed here: the error message is already the latest toast when
        // onReportError returns.
        new ReportResultCallback(1, null) {
        }.onReportError("服务繁忙");
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
    }
}
