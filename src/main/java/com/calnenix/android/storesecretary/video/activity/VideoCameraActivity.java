package com.calnenix.android.storesecretary.video.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Stand-in device screen for recording a video: it hands the recording to the system's camera,
 * which writes into the cache file; the result is returned as VideoAlbumActivity returns it
 * ("outputPath", "firstFrame").
 */
public class VideoCameraActivity extends VideoAlbumActivity {

    @Override
    protected Intent requestIntent() {
        // Called from onCreate after videoFile is set, so the camera writes into the cache file.
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(videoFile));
    }
}
