package com.calnenix.android.storesecretary.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blurred backgrounds: loads a picture from a URL, shrinks it by a factor and blurs it.
 */
public class FastBlur {

    /**
     * Loads the picture at url (on a worker thread), shrinks it by scale and blurs it with a box
     * blur of radius 8. Returns null when the picture cannot be loaded.
     */
    public static Bitmap GetUrlBitmap(String url, int scale) {
        Bitmap source;
        try {
            // This blocks for the whole download, and on the main thread it throws
            // NetworkOnMainThreadException.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            try {
                // decodeStream returns null for data that is not a picture.
                source = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
        if (source == null) {
            return null;
        }
        // A scale below 1 counts as 1, and each side keeps at least 1 pixel. For example, 1080 x
        // 720 at scale 4 becomes 270 x 180.
        int width = Math.max(1, source.getWidth() / Math.max(1, scale));
        int height = Math.max(1, source.getHeight() / Math.max(1, scale));
        // The radius is fixed in scaled pixels, so a larger scale gives a stronger blur relative
        // to the picture.
        return blur(Bitmap.createScaledBitmap(source, width, height, true), 8);
    }

    private static Bitmap blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The first pass runs along rows: w pixels per line, 1 apart, with rows w apart.
        int[] row = boxPass(pixels, w, h, radius, 1, w);
        // The second pass runs down the columns of the first result: h pixels per line, w apart,
        // with columns 1 apart. Two 1-D passes match a square box but cost 34 reads per pixel
        // instead of 289 at radius 8.
        int[] both = boxPass(row, h, w, radius, w, 1);
        // The output is always ARGB_8888, whatever the source config.
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(both, 0, w, 0, 0, w, h);
        return out;
    }

    /** Averages each pixel with its neighbours along one direction (step) of every line. */
    private static int[] boxPass(int[] in, int length, int lines, int radius, int step, int lineStep) {
        // Writing to a new array keeps each average reading only unblurred input.
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts only the pixels inside it. At
                // radius 8, an edge pixel averages 9 values and an inner one averages 17.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = in[base + k * step];
                    // The unsigned shift keeps alpha from sign-extending, and the other channels
                    // are masked to 0..255.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Each average is at most 255, so the shifted channels never overlap. Integer
                // division rounds down.
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
