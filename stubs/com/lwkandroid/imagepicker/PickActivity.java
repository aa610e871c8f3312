// Stand-in part of lwkandroid ImagePicker (served by no registry): the screenless activity that
// ImagePicker.start opens. It asks the system camera (ONLY_CAMERA) or the system picker
// (ACTION_GET_CONTENT, several images for MULTI, with the camera offered beside it for
// needCamera) for images, uses picked file Uris in place and copies other content into the cache
// folder, crops each to the requested aspect and size when doCrop was set, and returns the files
// as an ArrayList<ImageBean> under "ImageBeans".
package com.lwkandroid.imagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.data.ImagePickType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs one round trip per launch: onCreate builds a single request and starts it, and
 * onActivityResult turns the answer into the result and finishes. When the activity is recreated,
 * onCreate only restores the camera file path that onSaveInstanceState saved, so the request is
 * not sent twice and a camera shot written to that file can still be found. The answer passes
 * through pickedUris, then toFile and, if cropping was requested, cropTo for each Uri. A single
 * IOException empties the whole list, and an empty list ends as RESULT_CANCELED, as does a missing
 * picker app. The extras that ImagePicker.start set are read from the intent again at each step
 * rather than kept in fields.
 */
public class PickActivity extends Activity {
    static final String EXTRA_TYPE = "pick_type";
    static final String EXTRA_MAX = "pick_max";
    static final String EXTRA_CAMERA = "pick_camera";
    static final String EXTRA_CACHE = "pick_cache";
    static final String EXTRA_CROP = "pick_crop";
    static final String RESULT_KEY = "ImageBeans";
    private static final String STATE_CAMERA_FILE = "camera_file";
    private static final int REQUEST_PICK = 1;

    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(STATE_CAMERA_FILE);
            cameraFile = path != null ? new File(path) : null;
            return;
        }
        Intent in = getIntent();
        ImagePickType type = ImagePickType.valueOf(in.getStringExtra(EXTRA_TYPE));
        Intent request;
        if (type == ImagePickType.ONLY_CAMERA) {
            request = cameraIntent();
        } else {
            request = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, type == ImagePickType.MULTI);
            if (in.getBooleanExtra(EXTRA_CAMERA, false)) {
                request = Intent.createChooser(request, null)
                        .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent()});
            }
        }
        try {
            startActivityForResult(request, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
    }

    private Intent cameraIntent() {
        cameraFile = new File(cacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
    }

    private File cacheDir() {
        String path = getIntent().getStringExtra(EXTRA_CACHE);
        File dir = path != null ? new File(path) : getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }
        dir.mkdirs();
        return dir;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        List<Uri> picked = pickedUris(resultCode, data);
        ArrayList<ImageBean> beans = new ArrayList<>();
        int[] crop = getIntent().getIntArrayExtra(EXTRA_CROP);
        try {
            for (int i = 0; i < picked.size(); i++) {
                File file = toFile(picked.get(i), i);
                if (crop != null) {
                    file = cropTo(file, crop, i);
                }
                beans.add(new ImageBean(file.getAbsolutePath()));
            }
        } catch (IOException e) {
            beans.clear();
        }
        if (beans.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(RESULT_KEY, beans));
        }
        finish();
    }

    /** The picked Uris, at most maxNum (one unless MULTI); a camera shot when nothing was picked. */
    private List<Uri> pickedUris(int resultCode, Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (resultCode != RESULT_OK) {
            return uris;
        }
        ClipData clip = data != null ? data.getClipData() : null;
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.isEmpty() && cameraFile != null && cameraFile.length() > 0) {
            uris.add(Uri.fromFile(cameraFile));
        }
        boolean multi = ImagePickType.MULTI.name().equals(getIntent().getStringExtra(EXTRA_TYPE));
        int max = multi ? getIntent().getIntExtra(EXTRA_MAX, 1) : 1;
        while (max > 0 && uris.size() > max) {
            uris.remove(uris.size() - 1);
        }
        return uris;
    }

    /** A file Uri is used as it is; other content is copied into the cache folder. */
    private File toFile(Uri uri, int index) throws IOException {
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            if (!file.isFile()) {
                throw new IOException("no such file: " + file);
            }
            return file;
        }
        String type = null;
        try {
            type = getContentResolver().getType(uri);
        } catch (RuntimeException e) {
            // no provider answers for the type; the copy still works through openInputStream
        }
        String ext = type != null ? MimeTypeMap.getSingleton().getExtensionFromMimeType(type) : null;
        File out = new File(cacheDir(), "IMG_" + System.currentTimeMillis() + "_" + index + "." + (ext != null ? ext : "jpg"));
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
        return out;
    }

    /** Cuts the largest centred area of ratio aspectX:aspectY and scales it to outputX x outputY. */
    private File cropTo(File source, int[] crop, int index) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= crop[2] && options.outHeight / (sample * 2) >= crop[3]) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cw = w;
        int ch = w * crop[1] / crop[0];
        if (ch > h) {
            ch = h;
            cw = h * crop[0] / crop[1];
        }
        Bitmap cut = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, Math.max(cw, 1), Math.max(ch, 1));
        Bitmap scaled = Bitmap.createScaledBitmap(cut, crop[2], crop[3], true);
        File out = new File(cacheDir(), "CROP_" + System.currentTimeMillis() + "_" + index + ".jpg");
        OutputStream os = new FileOutputStream(out);
        try {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } finally {
            os.close();
        }
        return out;
    }
}
