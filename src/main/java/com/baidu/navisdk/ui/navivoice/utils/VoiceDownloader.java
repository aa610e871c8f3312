/*
 * Downloads one audio file into a local listening cache on a background task, and reports start,
 * success or failure to a weakly held callback on the main thread. download empties the cache,
 * derives the target file from the URL and calls startDownload. startDownload arms a 30-second
 * timeout on the Handler and then submits the worker. The worker and the timeout share the
 * volatile cancelled flag and the url, file and listenerRef fields, so one instance handles one
 * download at a time, and starting another overwrites these fields. Success and failure remove the
 * timeout and drop the callback after delivering it, so later notifications for that download find
 * no listener.
 */
package com.baidu.navisdk.ui.navivoice.utils;

import android.os.Handler;

import com.baidu.navisdk.util.common.StringUtils;
import com.baidu.navisdk.util.worker.NamedTask;
import com.baidu.navisdk.util.worker.TaskConfig;
import com.baidu.navisdk.util.worker.TaskScheduler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public class VoiceDownloader {

    /**
     * Timeout in milliseconds for the whole download, counted from submission, not per read.
     */
    private static int TIMEOUT_MS = 30000;
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that builds this
     * object, and the timeout runs on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Written by the timeout and read by the worker thread; volatile lets the worker's loop see
     * the change.
     */
    private volatile boolean cancelled = false;

    private String url;
    /**
     * A weak reference, so a running download does not keep the callback alive; once it is
     * collected, every notification is skipped.
     */
    private WeakReference<DownloadCallback> listenerRef;
    private File file;

    /**
     * On timeout, sets cancelled so the worker stops at its next check, and reports failure, which
     * also deletes any partial file.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            cancelled = true;
            notifyFailure(file, url, "下载超时");
        }
    };

    public void download(String url, DownloadCallback callback) {
        // The whole listening directory is emptied before each download, so only the most recently
        // requested file stays cached.
        clearCache();
        // The file name is the MD5 of the url plus the url's extension; for example, a url ending
        // in .mp3 becomes md5.mp3 in the listening directory. buildFilePath returns null when the
        // url has no dot, and startDownload reports that as a failure.
        File file = VoiceFileUtils.buildFilePath(VoiceFileUtils.getVoiceListeningDir().getAbsolutePath(), url);
        // md5 is passed as null, so the worker accepts any existing file without checking its
        // digest.
        startDownload(url, null, file, callback);
    }

    /**
     * Clearing failures are swallowed and the download goes ahead anyway.
     */
    private void clearCache() {
        try {
            VoiceFileUtils.clearListeningCache();
        } catch (IOException e) {
        }
    }

    private void startDownload(final String urlStr, final String md5, final File file, DownloadCallback callback) {

        // These fields are set before validation so the timeout and the notify methods use this
        // download's file and url.
        this.file = file;
        this.url = urlStr;

        // A null or empty url returns before the callback is stored, so that callback is never
        // invoked.
        if (StringUtils.isEmpty(urlStr)){
            new RuntimeException("url为空");
            return;
        }

        listenerRef = new WeakReference<>(callback);

        // onStart is posted even when the file is null, so callers can see onStart followed
        // directly by onFailure.
        notifyStart(urlStr);

        if (file == null) {
            notifyFailure(null, url, "文件创建失败");
            return;
        }

        // Reset before the timeout is armed, so a flag left set by an earlier timeout cannot abort
        // this download.
        cancelled = false;
        handler.postDelayed(timeoutTask, TIMEOUT_MS);

        NamedTask downloadVideoTask = createDownloadTask(urlStr, md5, file);

        // The worker runs off the calling thread; from here on, results arrive only through the
        // notify methods.
        TaskScheduler.getInstance().submitNormalTask(downloadVideoTask, new TaskConfig(101, 0));

    }

    private NamedTask createDownloadTask(final String url, final String md5, final File file) {
        return new NamedTask("downloadVideo", null) {
            @Override
            protected Object execute() {
                try {

                    String filePath = file.getAbsolutePath();

                    // A file already at the target path is reused when no md5 is given or when its
                    // digest matches; otherwise it is deleted and fetched again.
                    if (file.exists()) {

                        // computeMd5 returns null when it cannot read the file, and null never
                        // equals a non-empty md5, so an unreadable file is downloaded again.
                        String afterComputeMd5 = computeMd5(file);

                        if (StringUtils.isEmpty(md5)) {
                            notifySuccess(url, file.getAbsolutePath());
                            return null;
                        } else if (!StringUtils.isEmpty(md5) && md5.equals(afterComputeMd5)) {
                            notifySuccess(url, file.getAbsolutePath());
                            return null;
                        } else {
                            //当md5不同时，重新从网络下载
                            file.delete();
                        }
                    }

                    // Throws IOException if the file cannot be created; the catch turns that into
                    // a failure notification.
                    VoiceFileUtils.recreateFile(filePath);

                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();

                    conn.connect();
                    InputStream stream;
                    // If the timeout fired while connecting, this stops before any data is read.
                    if (cancelled) {
                        throw new InterruptedException("下载超时");
                    }

                    int code = conn.getResponseCode();
                    // Any final status other than 200 is reported as a failure with the code in
                    // the message.
                    if (code != 200) {
                        notifyFailure(file, url, "下载异常,ResponseCode= " + code);
                        return null;
                    }

                    stream = conn.getInputStream();
                    int length = conn.getContentLength(); // 文件大小

                    if (stream == null) {
                        throw new RuntimeException("stream is null");
                    }

                    file.createNewFile();

                    // 写入到文件中
                    FileOutputStream fileOutputStream = new FileOutputStream(filePath);
                    byte[] buf = new byte[1024];
                    int ch;

                    // Copies 1 KB at a time and checks cancelled before every read, so a timeout
                    // ends the copy within one read.
                    while (true) {
                        if (VoiceDownloader.this.cancelled) {
                            throw new InterruptedException("下载超时");
                        }

                        ch = stream.read(buf);
                        if (ch == -1) {
                            break;
                        } else {
                            fileOutputStream.write(buf, 0, ch);
                        }
                    }

                    stream.close();
                    fileOutputStream.close();

                    // Reports the local path; onSuccess itself runs later on the main thread.
                    notifySuccess(url, filePath);
                } catch (Exception e) {
                    // Every exception ends here, including the timeout's InterruptedException.
                    // notifyFailure deletes the partial file and uses the exception text as the
                    // message.
                    notifyFailure(file, url, e.toString());
                }
                return null;
            }
        };
    }

    private void notifyStart(final String url) {
        // The listener is checked twice: here to avoid posting when none remains, and again on the
        // main thread, because the reference may be cleared or collected in between.
        if (listenerRef != null && listenerRef.get() != null) {
            TaskScheduler.getInstance().submitMainThreadTask(new NamedTask("postDownloadStartMsg-", null) {
                @Override
                protected Object execute() {
                    return postStartMessage();
                }

                protected String postStartMessage() {
                    if (listenerRef != null && listenerRef.get() != null) {
                        listenerRef.get().onStart(url);
                    }
                    return null;
                }
            }, new TaskConfig(101, 0));
        }
    }

    private void notifySuccess(final String url, final String filePath) {
        // Removes the pending timeout first, so it cannot fire and report a failure after success.
        handler.removeCallbacks(timeoutTask);
        if (listenerRef != null && listenerRef.get() != null) {
            TaskScheduler.getInstance().submitMainThreadTask(new NamedTask("postDownloadSucceedMsg-", null) {
                @Override
                protected Object execute() {
                    return postSuccessMessage();
                }

                protected String postSuccessMessage() {
                    if (listenerRef != null && listenerRef.get() != null) {
                        listenerRef.get().onSuccess(url, filePath);
                        // Dropping the reference after delivery means a later notify call for this
                        // download posts nothing that reaches the callback.
                        listenerRef.clear();
                        listenerRef = null;
                    }
                    return null;
                }
            }, new TaskConfig(101, 0));
        }
    }

    private void notifyFailure(final File file, final String url, final String message) {
        // As in notifySuccess, the timeout is removed before reporting, so a failure is not
        // followed by a second timeout failure.
        handler.removeCallbacks(timeoutTask);

        // Deletes whatever was written, so a later download's existence check cannot reuse a
        // partial file.
        if(file != null && file.exists()){
            file.delete();
        }
        if (listenerRef != null && listenerRef.get() != null) {
            TaskScheduler.getInstance().submitMainThreadTask(new NamedTask("postDownloadFailedMsg-", null) {
                @Override
                protected Object execute() {
                    return postFailedMessage();
                }

                protected String postFailedMessage() {
                    if (listenerRef != null && listenerRef.get() != null) {
                        listenerRef.get().onFailure(url, message);
                        listenerRef.clear();
                        listenerRef = null;
                    }
                    return null;
                }
            }, new TaskConfig(101, 0));
        }
    }

    /**
     * 计算文件的MD5值，如果计算失败返回为NULL
     */
    private String computeMd5(File file) {
        MessageDigest messageDigest;
        // Returns null for a path that is not a regular file, and also when reading or hashing
        // fails.
        if (!file.isFile())
            return null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            FileInputStream fileInputStream = new FileInputStream(file);
            // Reads in 1 KB chunks, so the file is hashed without being loaded whole.
            while ((len = fileInputStream.read(buffer, 0, 1024)) != -1) {
                messageDigest.update(buffer, 0, len);
            }
            fileInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return toHexString(messageDigest.digest());

    }

    // 将字节流转换成16进制的形式
    private String toHexString(byte[] md5Bytes) {

        StringBuilder hexValue = new StringBuilder("");
        if (md5Bytes != null && md5Bytes.length > 0) {
            for (int h = 0; h < md5Bytes.length; h++) {
                // Masking with 0xff turns the signed byte into the range 0 to 255; for example,
                // byte -1 becomes 255, which is written as ff.
                int val = ((int) md5Bytes[h]) & 0xff;
                String digits = Integer.toHexString(val);
                // Single hex digits get a leading 0 so each byte gives exactly two characters; for
                // example, 10 becomes 0a. A 16-byte MD5 digest therefore gives 32 lowercase hex
                // characters, and null or empty input gives null.
                if (digits.length() < 2) {
                    hexValue.append(0);
                }
                hexValue.append(digits);
            }
            return hexValue.toString();
        } else return null;

    }


    /**
     * Callback run on the main thread: onSuccess carries the local file path, and onFailure
     * carries an error text.
     */
    public interface DownloadCallback {

        void onStart(String url);

        void onSuccess(String url, String localPath);

        void onFailure(String url, String errMsg);
    }
}
