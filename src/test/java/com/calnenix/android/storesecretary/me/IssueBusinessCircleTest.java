/*
 * Publishes supply posts in the business circle from the me tab, with the location pinned to 云浮市.
 * The first test posts with a picture and a place picked on a screen launched for result. It
 * checks the stored supply and then refreshes the circle list by calling its pull-down listener
 * directly. The second test makes a VIP user and hands a recorded video back as the camera's
 * result. It checks the uploaded file, the post's video_url and the VIP video list. uploads counts
 * the files of user 1, so the new picture is the entry at the count taken before the upload.
 */
package com.calnenix.android.storesecretary.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.video.activity.VideoCameraActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import backend.Backend;
import backend.Store;

/**
 * Publishing a supply post in the business circle from the me tab: with a picture and the place,
 * listed among the user's; with a video (a VIP), listed with the VIP videos.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueBusinessCircleTest {

    @Before
    public void setUp() {
        AppRunner.boot();
    }

    private static List<JsonObject> uploads() {
        // Returns only the files whose user_id is 1.
        return Backend.store().where("files", f -> "1".equals(Store.text(f, "user_id")));
    }

    @Test
    public void aCirclePostWithAPictureAndItsPlaceIsPublishedAndListed() {
        AppRunner.locatedIn("云浮市", "22.92", "112.04");
        HomeActivity home = AppRunner.meTab("13800000001", "stone123");
        // The user takes the app's offer of the located city.
        AppRunner.takeOfferedCity();
        Activity circle = AppRunner.open(home, R.id.layout_me_circle);
        ListView rows = ((PullToRefreshListView) circle.findViewById(R.id.pulltorefreshview)).getRefreshableView();
        assertTrue("own circle posts", AppRunner.await(() -> AppRunner.rows(rows) > 0));
        // The count is taken after the list has loaded, to check later for exactly one more row.
        int shown = AppRunner.rows(rows);
        Activity issue = AppRunner.open(circle, R.id.right_txt);
        ((EditText) issue.findViewById(R.id.edit_desc)).setText("云浮白麻大板到货");
        ((EditText) issue.findViewById(R.id.et_phone)).setText("13800000008");

        // The upload count taken before picking marks where the new file will sit in uploads().
        int before = uploads().size();
        AppRunner.tap(issue.findViewById(R.id.iv_pic));
        AppRunner.pick(issue, "circle_new.png");
        RecyclerView photos = (RecyclerView) issue.findViewById(R.id.rv_photo);
        // The wait needs both the store to gain exactly one file and the photo grid to hold 2
        // items.
        assertTrue("uploaded", AppRunner.await(() -> uploads().size() == before + 1 && photos.getAdapter().getItemCount() == 2));

        // The coarse location permission is granted before the city row is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        AppRunner.tap(issue.findViewById(R.id.layout_city));
        ShadowActivity.IntentForResult toPlace = shadowOf(issue).getNextStartedActivityForResult();
        Activity place = AppRunner.launch(toPlace.intent);
        ((EditText) place.findViewById(R.id.edit_addr)).setText("云浮石材城12号");
        AppRunner.tap(place.findViewById(R.id.tv_confirm));
        // The place screen's result code and intent are passed back by hand; the issue screen then
        // shows the typed address.
        shadowOf(issue).receiveResult(toPlace.intent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        assertEquals("云浮石材城12号", ((TextView) issue.findViewById(R.id.txv_location)).getText().toString());

        AppRunner.tap(issue.findViewById(R.id.tv_confirm));
        assertTrue("published", AppRunner.await(issue::isFinishing));
        JsonObject post = Backend.store().find("supplies", "content", "云浮白麻大板到货");
        assertEquals("0", Store.text(post, "type"));
        assertEquals("云浮石材城12号", Store.text(post, "address"));
        assertEquals("26", Store.text(post, "city_id"));
        // The pictures field is a JSON array holding only the URL of the file uploaded in this
        // test.
        assertEquals("[\"" + Store.text(uploads().get(before), "url") + "\"]", post.get("pictures").toString());

        ((PullToRefreshBase.OnRefreshListener2<ListView>) circle).onPullDownToRefresh(null);
        assertTrue("listed", AppRunner.await(() -> AppRunner.rows(rows) == shown + 1
                && AppRunner.visibleText(AppRunner.row(rows, 0)).contains("云浮白麻大板到货")));
    }

    @Test
    public void aVipsVideoPostIsPublishedAndListedWithTheVipVideos() throws Exception {
        JsonObject vip = AppRunner.newUser("13900000112", "quarry12");
        // tag 1 and auth_status 2 set up the VIP user.
        vip.addProperty("tag", 1);
        vip.addProperty("auth_status", "2");
        AppRunner.locatedIn("云浮市", "22.92", "112.04");
        HomeActivity home = AppRunner.meTab("13900000112", "quarry12");
        AppRunner.takeOfferedCity();
        // The circle screen is opened only to reach its publish screen.
        Activity issue = AppRunner.open(AppRunner.open(home, R.id.layout_me_circle), R.id.right_txt);
        ((EditText) issue.findViewById(R.id.edit_desc)).setText("荒料开采现场");

        // The storage and camera permissions are granted before the video button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AppRunner.tap(issue.findViewById(R.id.iv_video));
        // btnFromPhoto in the chooser dialog starts VideoCameraActivity for result, as asserted
        // below.
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnFromPhoto));
        ShadowActivity.IntentForResult toCamera = shadowOf(issue).getNextStartedActivityForResult();
        assertEquals(VideoCameraActivity.class.getName(), toCamera.intent.getComponent().getClassName());
        File video = new File(issue.getCacheDir(), "quarry.mp4");
        // A 2048-byte file in the cache directory is returned as the recording's outputPath, with
        // an empty firstFrame.
        Files.write(video.toPath(), new byte[2048]);
        shadowOf(issue).receiveResult(toCamera.intent, Activity.RESULT_OK,
                new Intent().putExtra("outputPath", video.getAbsolutePath()).putExtra("firstFrame", ""));
        // The video player layout becomes visible once the video has been uploaded.
        assertTrue("uploaded", AppRunner.await(() -> issue.findViewById(R.id.layout_jz_video).getVisibility() == View.VISIBLE));

        AppRunner.tap(issue.findViewById(R.id.tv_confirm));
        assertTrue("published", AppRunner.await(issue::isFinishing));
        JsonObject file = Backend.store().find("files", "name", "quarry.mp4");
        JsonObject post = Backend.store().find("supplies", "content", "荒料开采现场");
        assertEquals(Store.text(file, "url"), Store.text(post, "video_url"));
        // The stored URL ends with /upload/ followed by the file's id and .mp4.
        assertTrue(Store.text(file, "url"), Store.text(file, "url").endsWith("/upload/" + Store.text(file, "id") + ".mp4"));

        // The VIP screen's video entry opens the list that must show the new post.
        Activity videos = AppRunner.open(AppRunner.open(home, R.id.layout_me_vip), R.id.ly_vip_sp);
        ListView list = ((PullToRefreshListView) videos.findViewById(R.id.pulltorefreshview)).getRefreshableView();
        assertTrue("listed", AppRunner.await(() -> AppRunner.rows(list) == 1
                && AppRunner.visibleText(AppRunner.row(list, 0)).contains("荒料开采现场")));
    }
}
