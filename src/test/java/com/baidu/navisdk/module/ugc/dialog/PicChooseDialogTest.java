/*
 * Checks PicChooseDialog on a Robolectric activity. With 1 | 16 | 256 the camera, album and video
 * buttons are all visible, each button starts its source through the activity, and handleResult
 * routes results back to the result callback or the video listener. The shadow activity records
 * permission requests and intents started for result, and the test reads them in order. The second
 * test builds the dialog with 256 and 1 where no camera feature was declared, and expects the
 * album pick to start at once.
 */
package com.baidu.navisdk.module.ugc.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.baidu.navisdk.R;
import com.baidu.navisdk.module.ugc.utils.ImageUtils;
import com.baidu.navisdk.module.ugc.video.VideoCaptureCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The picture choice of a road-event report: camera, album and video. */
@RunWith(RobolectricTestRunner.class)
public class PicChooseDialogTest {
    /**
     * A new activity is built for each test; its shadow sees what the dialog starts and asks for.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ShadowActivity shadowActivity = shadowOf(activity);
    private final List<String> events = new ArrayList<>();

    private void click(PicChooseDialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void eachChoiceStartsItsSourceAndTheResultComesBack() throws Exception {
        // The camera feature is declared only in this test; the second test runs without it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        PicChooseDialog dialog = new PicChooseDialog(activity, 1 | 16 | 256, 0);
        dialog.setListener(choosing -> events.add("choosing " + choosing));
        dialog.setCallback(new PicChooseDialog.ResultCallback() {
            @Override
            public void onSuccess(ImageUtils.ImageResult result) {
                events.add("picture " + result.bitmap.getWidth() + " " + new File(result.path).exists());
            }

            @Override
            public void onFail(String reason) {
                events.add("failed " + reason);
            }
        });
        dialog.setVideoListener(new VideoCaptureCallback() {
            @Override
            public void startVideoCapture(Activity from, int requestCode) {
                events.add("record " + requestCode);
            }

            @Override
            public void onCaptureResult(int resultCode, Intent data) {
                events.add("recorded " + resultCode);
            }
        });
        dialog.show();
        for (int id : new int[] {R.id.choose_camera_btn, R.id.choose_album_btn, R.id.choose_video_btn}) {
            assertEquals(View.VISIBLE, dialog.findViewById(id).getVisibility());
        }

        // Camera: asked for first, then told where to write the picture.
        click(dialog, R.id.choose_camera_btn);
        // Before the permission is granted, the first click requests CAMERA with request code
        // 3004.
        ShadowActivity.PermissionsRequest asked = shadowActivity.getLastRequestedPermission();
        assertEquals(3004, asked.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(asked.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        // Once CAMERA is granted, the second click starts image capture with code 4098 and an
        // output location in EXTRA_OUTPUT.
        click(dialog, R.id.choose_camera_btn);
        ShadowActivity.IntentForResult camera = shadowActivity.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(4098, camera.requestCode);
        assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // Album: the picture picked comes back scaled into a file of its own.
        click(dialog, R.id.choose_album_btn);
        ShadowActivity.IntentForResult album = shadowActivity.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        assertEquals(4100, album.requestCode);
        // A 120 by 80 PNG is written so the album result has a readable picture. The callback then
        // reports a width of 120 and that the saved path exists.
        File picture = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // 4100 is among the request codes the dialog claims.
        assertTrue(dialog.isRequestCode(4100));
        dialog.handleResult(4100, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // A cancelled camera result reaches onFail with 异常.
        dialog.handleResult(4098, Activity.RESULT_CANCELED, null);

        // Video: the host's recorder starts and its result is handed back.
        click(dialog, R.id.choose_video_btn);
        // The video button calls startVideoCapture with 4105, and the result for 4105 reaches
        // onCaptureResult with RESULT_OK, which is -1.
        dialog.handleResult(4105, Activity.RESULT_OK, new Intent());
        // The listener reports choosing true twice before the picture result arrives.
        assertEquals(Arrays.asList("choosing true", "choosing true", "picture 120 true", "failed 异常",
                "record 4105", "recorded -1"), events);
    }

    @Test
    public void withoutACameraTheVideoChoiceFallsBackToTheAlbum() {
        // Just building the dialog with 256 and 1 starts the album pick, with no button click.
        new PicChooseDialog(activity, 256, 1);
        assertEquals(Intent.ACTION_PICK, shadowActivity.getNextStartedActivityForResult().intent.getAction());
    }
}
