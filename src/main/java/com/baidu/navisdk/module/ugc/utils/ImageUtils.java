/*
 * Decodes picked images at a reduced size, optionally corrects their EXIF rotation, and writes
 * them as JPEG files in the temp directory. Both load methods follow the same path:
 * decodeSampledBitmap reads the stream twice, once for bounds and once for pixels, then
 * saveToTempFile names a file and writeBitmapToFile compresses into it. The rotated variant
 * inserts readExifRotation and rotateBitmap between those steps. scaleBitmap and saveBitmap are
 * separate helpers for callers that resize bitmaps or store them under their own names.
 */
package com.baidu.navisdk.module.ugc.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.navisdk.util.common.GlInfoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    /**
     * Holds the saved file path and the bitmap written to it. The path stays null when decoding
     * yields no bitmap.
     */
    public static class ImageResult {
        public String path = null;
        public Bitmap bitmap = null;
    }

    /**
     * 加载并旋转图片。
     * 先旋转，再保存到文件
     *
     * @param cr         ContentResolver
     * @param stfileuri  图片Uri
     * @param targetPath 文件路径
     * @return ImageResult 返回图片的路径，已经旋转 / 图片Bitmap，已经旋转
     * @throws Exception
     */
    public static ImageResult loadRotatedBitmapFile(ContentResolver cr,
                                                    Uri stfileuri, String targetPath) throws Exception {
        ImageResult ret = new ImageResult();
        Bitmap bitmap = decodeSampledBitmap(cr, stfileuri);

        // Orientation is read from targetPath, not from the URI. The bitmap is rotated before
        // saving so that the file and the returned bitmap match.
        bitmap = rotateBitmap(bitmap, readExifRotation(targetPath));

        String path = saveToTempFile(bitmap);
        ret.bitmap = bitmap;
        ret.path = path;
        return ret;
    }

    public static ImageResult loadBitmapFile(ContentResolver cr, Uri stfileuri) throws Exception {
        ImageResult ret = new ImageResult();
        Bitmap bitmap = decodeSampledBitmap(cr, stfileuri);
        String path = saveToTempFile(bitmap);
        ret.bitmap = bitmap;
        ret.path = path;
        return ret;
    }

    /**
     * 解析成Bitmap
     *
     * @param cr   ContentResolver
     * @param uri  图片Uri
     * @return Bitmap 返回图片Bitmap
     * @throws IOException
     */
    private static Bitmap decodeSampledBitmap(ContentResolver cr, Uri uri)
            throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sampleSize = 1;// 默认为不缩放
        options.inJustDecodeBounds = true; // 只解析边界大小
        InputStream iStream = cr.openInputStream(uri);
        BitmapFactory.decodeStream(iStream, null, options);
        options.inJustDecodeBounds = false;
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        // Width and height are swapped so srcWidth is always the shorter side, which makes the 640
        // by 800 limits independent of orientation.
        if (srcWidth > srcHeight) {
            srcWidth = options.outHeight;
            srcHeight = options.outWidth;
        }
        // RGB_565 uses two bytes per pixel instead of four, halving memory at the cost of
        // transparency.
        options.inPreferredConfig = Bitmap.Config.RGB_565; // 默认是ARGB_8888

        // Sampling applies only when both sides exceed the limits. For 3000x4000,
        // round(3000/640)=5 and round(4000/800)=5 give a sample size of 5; for 1280x1700, the
        // values 2 and 2 give 2.
        if (srcWidth > 640 && srcHeight > 800) {
            int sampleWidth = (int) Math.round(srcWidth * 1.0
                    / 640);
            int sampleHeight = (int) Math.round(srcHeight * 1.0
                    / 800);
            sampleSize = Math.min(sampleWidth, sampleHeight);
        }

        if (sampleSize <= 0) {
            sampleSize = 1;
        }

        if (iStream != null) {
            iStream.close();
        }

        options.inSampleSize = sampleSize;
        // The first decode consumed the stream, so a fresh one is opened for the pixel pass.
        iStream = cr.openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(iStream, null, options);
        if (iStream != null) {
            iStream.close();
        }
        return bitmap;
    }

    /**
     * 保存Bitmap到文档并返回路径
     *
     * @param bitmap 图片
     * @return String 存储到本地的路径
     * @throws IOException
     */
    public static String saveToTempFile(Bitmap bitmap) throws IOException {
        if (null == bitmap) {
            return null;
        }
        String path = generateTempPath();
        writeBitmapToFile(path, bitmap);

        return path;
    }

    /**
     * 写Bitmap到文件
     */
    private static boolean writeBitmapToFile(String path, Bitmap bitmap) throws IOException {
        // Returns false without writing when the bitmap is null or the path is empty.
        if (bitmap != null && !TextUtils.isEmpty(path)) {
            File outFile = new File(path);
            // The file is created if it is missing; FileOutputStream overwrites an existing one.
            if (!outFile.exists()) {
                outFile.createNewFile();
            }
            FileOutputStream fileOutStream = null;
            try {
                fileOutStream = new FileOutputStream(outFile);
                // Writes JPEG at quality 80, and the stream is closed in finally even when
                // compression throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80,
                        fileOutStream);
                fileOutStream.flush();
            } finally {
                if (fileOutStream != null) {
                    fileOutStream.close();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 保存Bitmap到一个路径dir中指定文件名fileName的文件中
     */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String fileName) throws IOException {
        File imgdir = new File(dir);
        if (!imgdir.exists()) {
            // mkdir creates only the last directory level, so the parent of dir must already
            // exist.
            imgdir.mkdir();
        }
        return writeBitmapToFile(dir + "/" + fileName, bitmap);
    }


    /**
     * 读取方向
     *
     * @param imageFilePath
     * @return
     */
    private static int readExifRotation(String imageFilePath) {
        int rotation = 0;
        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(imageFilePath);
            int rotationResult = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to angles; any other orientation, and an
            // unreadable file, yield 0.
            switch (rotationResult) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    rotation = 0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * @param srcBitmap 源图片
     * @param degrees   旋转角度
     * @return
     */
    private static Bitmap rotateBitmap(Bitmap srcBitmap, int degrees) {
        // Zero means no work, and the same instance is returned.
        if (degrees == 0) {
            return srcBitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap dstBitmap = null;
        // 内存不足导致新建图片失败时沿用原图
        try {
            dstBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(),
                    srcBitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            dstBitmap = null;
            e.printStackTrace();
        }
        if (dstBitmap == null) {
            dstBitmap = srcBitmap;
        }
        // 释放bitmap
        if (srcBitmap != dstBitmap) {
            // The source is recycled only when a new bitmap replaced it, so the returned bitmap is
            // never a recycled one.
            srcBitmap.recycle();
        }
        return dstBitmap;
    }

    /**
     * 等比例缩放Bitmap到一定范围内
     *
     * @param srcBitmap 源图片
     * @param srcHeight 压缩后的最大高度
     * @param srcWidth  压缩后的最大宽度
     * @return
     */
    public static Bitmap scaleBitmap(Bitmap srcBitmap, int srcHeight, int srcWidth) {
        if (srcBitmap == null) {
            return null;
        }
        Bitmap dstBitmap;
        float scale; // 缩放比例
        int srcBitmapHeight = srcBitmap.getHeight(); //原始图片高度
        int srcBitmapWidth = srcBitmap.getWidth(); //原始图片宽度
        // The bitmap is returned unchanged only when both sides are strictly below the limits.
        // Otherwise the scale comes from the longer side: an image 2000 high by 1000 wide with
        // limits 800 and 600 scales by 800/2000 = 0.4 to 800 by 400.
        if (srcBitmapHeight < srcHeight && srcBitmapWidth < srcWidth) {
            // 原始图片没有超过限制大小，不进行压缩
            return srcBitmap;
        } else {
            if (srcBitmapHeight > srcBitmapWidth) //按照图片原始长宽比以及最大尺寸进行等比例缩放
            {
                scale = (float) srcHeight / srcBitmapHeight;
            } else {
                scale = (float) srcWidth / srcBitmapWidth;
            }
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        dstBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmapWidth, srcBitmapHeight, matrix, true);
        return dstBitmap;
    }

    private static String generateTempPath() {
        // The file name is the hash code of a new object, with no extension.
        return GlInfoUtil.getInstance().getTempDir() + "/" + new Object().hashCode();
    }
}
