/*
 * Keeps Bitmaps in memory in an access-ordered LinkedHashMap capped at maxSize entries, recycling
 * a bitmap when it is evicted or the map is cleared, and also reads and writes bitmap files.
 * getFilePath turns a key into a path under cacheDir, and saveToDisk and loadFromDisk take such a
 * path. The memory map and the files are not linked inside the class. get, put, clear and the disk
 * methods all hold the shared lock.
 */
package com.baidu.navisdk.util.cache;

import android.graphics.Bitmap;

import com.baidu.navisdk.util.common.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.LinkedHashMap;

/**
 * Bitmap缓存，支持将Bitmap缓存到磁盘；
 */
public class BitmapDiskCache extends LinkedHashMap<String, Bitmap> {
    /**
     * Limit on entries in memory; with maxSize 3, putting a fourth new key evicts the least
     * recently accessed one.
     */
    private int maxSize = 0;
    private String cacheDir;
    /**
     * Nothing in the class changes this, so evicted and cleared bitmaps are always recycled here.
     */
    private boolean recycleOnEvict = true;// 从缓存中移除元素是否回收

    /**
     * Guards both the map and the file I/O; it is protected so subclasses can hold the same lock.
     */
    protected Object lock = new Object();

    /**
     * 创建缓存，cacheDir目录如果不存在，将会被创建。
     *
     * @param cacheDir
     *            缓存目录
     * @param maxSize
     *            缓存中最多保留的图片数
     */
    public BitmapDiskCache(String cacheDir, int maxSize) {
        // accessOrder true makes each get move its entry to the end, so the eldest entry is the
        // least recently used.
        super(maxSize, 0.75f, true);
        this.maxSize = maxSize;
        this.cacheDir = cacheDir;

        // 如果目录不存在则创建目录。
        File cacheDirFile = new File(this.cacheDir);
        if(!cacheDirFile.exists()){
            // The result of mkdirs is ignored; if the directory is missing, later writes fail in
            // saveToDisk and it returns false.
            cacheDirFile.mkdirs();
        }

    }

    /**
     * 从缓存中加载图片；如果缓存中没有，则返回null；
     *
     * <p>
     * 注意：调用之前确保put()操作将内容放置到缓存中，否则将会返回null。
     *
     * @param key
     *            缓存键
     * @return 返回缓存的图片，如果没有则返回null。
     */
    public Bitmap getBitmap(final Object key) {
        Bitmap bitmap = null;
        try {
            synchronized (lock) {
                // Even a read is locked, because an access-ordered get reorders the linked list.
                bitmap = super.get(key);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure is logged and treated as a cache miss.
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 清空所有缓存的Bitmap。
     */
    @Override
    public void clear() {
        synchronized (lock) {
            // Bitmaps are recycled before removal, so any bitmap a caller still holds from this
            // cache becomes unusable after clear.
            if (recycleOnEvict) {
                // 将bitmap进行回收
                for (java.util.Map.Entry<String, Bitmap> entry : this.entrySet()) {
                    Bitmap b = entry.getValue();
                    if (b != null && !b.isRecycled()) {
                        b.recycle();
                    }
                }
            }
            super.clear();
        }
    }

    @Override
    protected boolean removeEldestEntry(java.util.Map.Entry<String, Bitmap> eldest) {
        boolean remove = false;
        // LinkedHashMap calls this after inserting a new key, so size exceeds maxSize by at most
        // one and only the eldest entry is removed.
        if (size() > this.maxSize) {
            remove = true;
            if (recycleOnEvict) {
                Bitmap b = eldest.getValue();
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }

            }

        }
        return remove;
    };

    /**
     * 从磁盘文件读取图片；文件不存在或读取失败时返回null。
     *
     * @param bmFilePath
     *            文件全路径
     * @return 读取到的图片
     */
    public Bitmap loadFromDisk(String bmFilePath) {
        synchronized (lock) {
            Bitmap bitmap = null;
            FileInputStream fis = null;
            ByteArrayOutputStream baos = null;
            ObjectInputStream ois = null;
            try {
                File f = new File(bmFilePath);
                // A missing file returns null without opening any stream.
                if (!f.exists()) {
                    return bitmap;
                }
                // 以下算法用于实现读取文件——>转换为byte[]——>转换为Bitmap
                baos = new ByteArrayOutputStream();
                fis = new FileInputStream(f);
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = fis.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                byte[] out = baos.toByteArray();
                try {
                    baos.close();
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The first attempt decodes the raw file bytes as an encoded image, which is the
                // form saveToDisk writes.
                bitmap = BitmapConverter.fromBytes(out);

                if (bitmap == null) {
                    // 按序列化的byte[]格式再读取一次
                    try {
                        // If that fails, the file is reopened and read as a Java-serialized
                        // byte[], whose bytes are then decoded.
                        ois = new ObjectInputStream(new FileInputStream(f));
                        bitmap = BitmapConverter.fromBytes((byte[]) ois.readObject());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (ois != null) {
                            try {
                                ois.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The streams may already be closed above; closing them again here covers the
                // paths where an exception skipped that step.
                try {
                    if (baos != null) {
                        baos.close();
                    }
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return bitmap;
        }
    }

    /**
     * 保存图片到文件
     *
     * @param outFileName
     *            全路径
     * @param bitmap
     * @return boolean
     */
    public boolean saveToDisk(final String outFileName, final Bitmap bitmap) {
        if(bitmap == null){
            return false;
        }
        synchronized (lock) {
            File file = new File(outFileName);

            // An existing non-empty file counts as saved and is not rewritten, so a different
            // bitmap saved to the same path is ignored.
            if (file.exists() && file.length() > 0) {
                return true;
            }

            try {
                file.createNewFile();
                FileOutputStream fos = null;
                fos = new FileOutputStream(file);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                baos.writeTo(fos);
                try {
                    baos.close();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

        }
        // Reaching here means the write finished or an exception other than an IOException was
        // logged while closing.
        return true;

    }

    /**
     * 将图片放置到cache中。
     *
     * @param key
     * @param value
     * @return 该key之前对应的图片
     */
    public Bitmap putBitmap(String key, Bitmap value) {
        synchronized (lock) {
            return super.put(key, value);
        }
    }

    public String getFilePath(String key) {
        // The file name is the hash of the key, not the raw key, so the same key always maps to
        // the same file.
        key = hashKey(key);
        return this.cacheDir + File.separator + key;
    }

    public String hashKey(String key) {
        return Md5Util.md5(key);
    }

    @Override
    public Bitmap put(String key, Bitmap value) {
        // Routes the standard Map put through the locked putBitmap.
        return this.putBitmap(key, value);
    }

    @Override
    public Bitmap get(Object key) {
        // Routes the standard Map get through the locked getBitmap, including its exception
        // handling.
        return this.getBitmap(key);
    }

}
