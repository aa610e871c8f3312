// Stand-in for yuyh imgsel's ImgSelActivity (the imgsel library is served by no registry). Written
// from the app's call ImgSelActivity.startActivity(activity, config, requestCode): a screenless
// activity that colours the status bar as configured, hands the choice to the system picker
// (ACTION_GET_CONTENT, several images when multiSelect) and returns the picked images as file
// paths, an ArrayList<String> under INTENT_RESULT. Picked content that is not a file is copied into
// the app's cache folder first.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImgSelActivity extends Activity {
    public static final String INTENT_RESULT = "result";
    private static final String EXTRA_MULTI = "imgsel_multi";
    private static final String EXTRA_MAX = "imgsel_max";
    private static final String EXTRA_STATUS_COLOR = "imgsel_status_color";
    private static final int REQUEST_PICK = 1;

    public static void startActivity(Activity activity, ImgSelConfig config, int requestCode) {
        Intent intent = new Intent(activity, ImgSelActivity.class)
                .putExtra(EXTRA_MULTI, config.multiSelect)
                .putExtra(EXTRA_MAX, config.maxNum)
                .putExtra(EXTRA_STATUS_COLOR, config.statusBarColor);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int color = getIntent().getIntExtra(EXTRA_STATUS_COLOR, 0);
        if (color != 0 && Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(color);
        }
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(EXTRA_MULTI, false));
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        int max = getIntent().getBooleanExtra(EXTRA_MULTI, false) ? getIntent().getIntExtra(EXTRA_MAX, 9) : 1;
        ArrayList<String> paths = new ArrayList<>();
        try {
            for (int i = 0; i < uris.size() && (max <= 0 || i < max); i++) {
                paths.add(toPath(uris.get(i), i));
            }
        } catch (IOException e) {
            paths.clear();
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_RESULT, paths));
        }
        finish();
    }

    private String toPath(Uri uri, int index) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File out = new File(getCacheDir(), "imgsel_" + System.currentTimeMillis() + "_" + index);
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
        return out.getAbsolutePath();
    }
}
