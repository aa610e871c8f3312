package com.calnenix.android.storesecretary.video.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in device screen for choosing a video from the album: it has no screen of its own and
 * hands the choice to the system's picker, copies the chosen video into the cache, saves its
 * first frame as a JPEG beside it and returns both paths ("outputPath", "firstFrame").
 */
public class VideoAlbumActivity extends Activity {
    private static final int REQUEST_VIDEO = 1;
    /**
     * Saved-state key for the path of videoFile.
     */
    private static final String STATE_FILE = "video_file";

    /** The file the video is written to (the camera records straight into it). */
    protected File videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity was recreated while the picker or camera was open. Restore the file and do
        // not launch again; the result still comes to onActivityResult.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(STATE_FILE);
            videoFile = path != null ? new File(path) : null;
            return;
        }
        // A new timestamped name on each launch, so separate picks do not overwrite one another.
        videoFile = new File(cacheDir(), "VID_" + System.currentTimeMillis() + ".mp4");
        try {
            // Subclasses choose the screen through requestIntent. If no app can handle it, the
            // caller gets a cancel at once.
            startActivityForResult(requestIntent(), REQUEST_VIDEO);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /** The system screen that supplies the video. */
    protected Intent requestIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("video/*").addCategory(Intent.CATEGORY_OPENABLE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (videoFile != null) {
            outState.putString(STATE_FILE, videoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_VIDEO) {
            return;
        }
        try {
            // The camera may return no data or no Uri because it wrote straight into videoFile.
            // Copy only when a Uri comes back.
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                copy(data.getData(), videoFile);
            }
            // length() is 0 for a missing file too, so nothing written counts as cancelled.
            if (resultCode != RESULT_OK || videoFile.length() == 0) {
                setResult(RESULT_CANCELED);
            } else {
                setResult(RESULT_OK, new Intent()
                        .putExtra("outputPath", videoFile.getAbsolutePath())
                        .putExtra("firstFrame", firstFrame(videoFile)));
            }
        } catch (IOException e) {
            // A failed copy or open is reported as cancelled.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private File cacheDir() {
        // The external cache is preferred; the internal cache is used when no external one is
        // available.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        dir.mkdirs();
        return dir;
    }

    private void copy(Uri uri, File out) throws IOException {
        // The camera can return the very file it was told to write. A FileOutputStream on it would
        // truncate it before reading.
        if ("file".equals(uri.getScheme()) && out.getAbsolutePath().equals(uri.getPath())) {
            return;
        }
        // A missing source throws FileNotFoundException, which is an IOException.
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        OutputStream os = new FileOutputStream(out);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
        } finally {
            in.close();
            os.close();
        }
    }

    /** The video's first frame as a JPEG next to it; "" when the frame cannot be read. */
    private String firstFrame(File video) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.getAbsolutePath());
            // The time is in microseconds; 0 asks for the start of the video.
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                return "";
            }
            // VID_1.mp4 gives VID_1.mp4.jpg in the same folder.
            File out = new File(video.getParentFile(), video.getName() + ".jpg");
            OutputStream os = new FileOutputStream(out);
            try {
                // JPEG quality 85 out of 100.
                frame.compress(Bitmap.CompressFormat.JPEG, 85, os);
            } finally {
                os.close();
            }
            return out.getAbsolutePath();
        } catch (RuntimeException | IOException e) {
            return "";
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing left to free
            }
        }
    }
}
