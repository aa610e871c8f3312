/*
 * Exercises a bitmap cache capped at two entries, in a bitmaps folder under the app's cache dir.
 * Native graphics mode is used so that real pixels can be read back. A get makes red the most
 * recently used, so adding blue evicts green and recycles it. A second saveToDisk to the same path
 * returns true but leaves the file as first written: loading gives red, not black. A path never
 * saved loads null, and a null bitmap is not saved. clear recycles what remains.
 */
package com.baidu.navisdk.util.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The bitmap cache keeps the recently used bitmaps, spills one to disk and reads it back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapDiskCacheTest {
    /**
     * A 4×3 bitmap of one colour; its last pixel is at (3, 2).
     */
    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void keepsTheRecentlyUsedSpillsToDiskAndReadsBack() {
        String dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bitmaps").getPath();
        BitmapDiskCache cache = new BitmapDiskCache(dir, 2);
        Bitmap red = solid(Color.RED);
        Bitmap green = solid(Color.GREEN);
        cache.put("red", red);
        cache.put("green", green);
        // This get makes red the most recently used entry, so blue's put evicts green instead.
        assertSame(red, cache.get("red"));
        cache.put("blue", solid(Color.BLUE));
        // The least recently used one goes, recycled; the one just read stays.
        assertEquals(2, cache.size());
        assertNull(cache.get("green"));
        assertTrue(green.isRecycled());
        assertSame(red, cache.get("red"));

        String path = cache.getFilePath("red");
        // A key maps to a fixed file name in the cache dir, so the path can be compared with a
        // literal.
        assertEquals(new File(dir, "bda9643ac6601722a28f238714274da4").getPath(), path);
        assertTrue(cache.saveToDisk(path, red));
        // Returns true, yet the pixel read below is still red.
        assertTrue(cache.saveToDisk(path, solid(Color.BLACK)));
        Bitmap back = cache.loadFromDisk(path);
        assertEquals(4, back.getWidth());
        // The bottom-right pixel shows the loaded bitmap holds the first colour written.
        assertEquals(Color.RED, back.getPixel(3, 2));
        assertNull(cache.loadFromDisk(cache.getFilePath("green")));
        assertFalse(cache.saveToDisk(path, null));

        cache.clear();
        assertTrue(red.isRecycled());
    }
}
