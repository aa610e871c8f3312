/*
 * Compares the server's Android version with the installed app's version and, when the server is
 * newer and external storage is mounted, downloads the APK on a background thread with resume
 * support. checkUpdateInfo fills the save paths and then starts the thread, so it must run first.
 * The runnable reads an encoded record file holding size, validator and completion flag, asks for
 * the missing tail with Range and If-Range, and rewrites the record after every chunk. Progress,
 * completion and failure reach the caller only as messages on the Handler given to the
 * constructor.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calnenix.android.storesecretary.util.DeEnCode;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.util.Md5Encode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyAutoUpdate {

    private Context mContext;

    /**
     * Kept from checkUpdateInfo so the download thread can read the APK URL and version; it is
     * handed back as the obj of the completion message.
     */
    private VersionRequest mRetUpdate;

    /**
     * 下载相关的代码 start
     */
    private Handler mDownloadHandler;
    private String savePath;//sd下载存储路径
    /**
     * Built from the server version with dots turned into dashes; for example, 2.1.0 gives a name
     * ending 2-1-0-c.apk in savePath.
     */
    private String saveFileName;//下载保存文件的路径
    private boolean interceptFlag = false;
    private Thread downLoadThread;
    /**
     * Last computed download percentage, sent as arg1 of what-1 messages.
     */
    private int progress = 0;

    /**
     * 用于断点续传的文件，用于记录上一次的请求的文件保存长度
     */
    private String downLoadDatPath;

    /**
     * The handler receives every result: what 0 when a download starts, 1 with arg1 as progress, 2
     * with obj as the VersionRequest when done, and 3 on failure.
     */
    public MyAutoUpdate(Context context, Handler downloadHandler) {
        this.mContext = context;
        this.mDownloadHandler = downloadHandler;
    }

    /**
     * 监测是否升级
     *
     * @param retUpdate
     */
    public boolean checkUpdateInfo(VersionRequest retUpdate) {
        try {
            mRetUpdate = retUpdate;
            // An empty server version skips the check and returns false.
            if (!TextUtils.isEmpty(mRetUpdate.getData().getAndroid_version())) {
                String[] arrServerVersion = retUpdate.getData().getAndroid_version().split("\\.");
                String[] arrLocalVersion = Helper.getAppVersionName(mContext).split("\\.");
                // Segments are compared as integers from the left. The first unequal pair decides,
                // and equal pairs move on. For example, server 2.1.0 against local 2.0.5 matches
                // at 2, then 1 > 0 means update. Server 2.0 against local 2.0.3 runs out of server
                // segments and returns false.
                for (int i = 0; i < arrServerVersion.length; i++) {
                    int ServerValue = Integer.parseInt(arrServerVersion[i]);
                    // Missing local segments count as 0, so server 2.1.1 is newer than local 2.1.
                    int ClientValue = i < arrLocalVersion.length ? Integer.parseInt(arrLocalVersion[i]) : 0;
                    if (ServerValue > ClientValue) {
                        // 需要更新
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            savePath = Environment.getExternalStorageDirectory().toString() + File.separator;
                            saveFileName = savePath + "com.shicai"
                                    + mRetUpdate.getData().getAndroid_version().replace(".", "-") + "-c.apk";
                            // The record file is named by the MD5 of the download URL, so a
                            // different URL starts without a record.
                            downLoadDatPath = savePath + Md5Encode.md5(mRetUpdate.getData().getUrl());
                            // What 0 is sent before the thread starts, so it reaches the handler
                            // ahead of any progress message.
                            mDownloadHandler.sendEmptyMessage(0);
                            downloadApk();
                            return true;
                        }
                    } else if (ServerValue == ClientValue) {
                        continue;
                    } else {
                        return false;
                    }
                }
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return false;
    }

    /**
     * Each call runs mdownApkRunnable on a new thread, kept in downLoadThread.
     */
    private void downloadApk() {
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    /**
     * Overwrites the record file with the byte count, validator and completion flag, joined and
     * encoded by DeEnCode. It is called with flag 0 after each chunk and with 1 at the end, and
     * write failures are only printed.
     */
    private void recordDownloadInfo(int downloadSize, String ETag, int isComplete) {
        try {
            File file = new File(downLoadDatPath);
            FileOutputStream fos = new FileOutputStream(file);
            String downloadInfo = downloadSize + "" + ETag + "" + isComplete;
            downloadInfo = DeEnCode.encode(downloadInfo);
            fos.write(downloadInfo.getBytes());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 读取已经下载的信息，并且解密信息
     */
    private String getDownloadInfo() {
        // Returns empty when the record file is missing or unreadable, which makes the download
        // start from byte 0.
        String downloadInfo = "";
        byte[] buffer = new byte[128];
        try {
            File file = new File(downLoadDatPath);
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                int read;
                // Reads in 128-byte chunks, appends each as text, then decodes the whole record at
                // once.
                do {
                    read = fis.read(buffer);
                    if (read > 0) {
                        downloadInfo += new String(buffer, 0, read);
                    }
                } while (read > 0);
                downloadInfo = DeEnCode.decode(downloadInfo);
                fis.close();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return downloadInfo;
    }

    /**
     * 下载请求线程
     */
    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Stays -1 unless a record is read; only a stored 1 counts as complete in the
                // fallback branch.
                int compelete = -1;
                int lastSize = 0;
                String ETag = "";
                String downloadInfo = getDownloadInfo();
                String[] infos = null;
                // Resume data is used only when the decoded record yields at least three fields:
                // size, validator and completion flag.
                if (!TextUtils.isEmpty(downloadInfo) && (infos = downloadInfo.split("")).length >= 3) {
                    try {
                        lastSize = Integer.parseInt(infos[0]);
                        File saveApkFile = new File(saveFileName);
                        // The saved APK must be at least as long as the recorded size. A shorter
                        // file restarts the download from 0 with no validator, so no Range header
                        // is sent.
                        if (saveApkFile.length() >= lastSize) {
                            ETag = infos[1];
                            compelete = Integer.parseInt(infos[2]);
                        } else {
                            lastSize = 0;
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                URL url = new URL(mRetUpdate.getData().getUrl());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Range and If-Range go out only when both a size and a validator exist. Under
                // If-Range, a server that finds the file changed answers 200 with the whole body
                // instead of 206.
                if (lastSize > 0 && !TextUtils.isEmpty(ETag)) {
                    conn.setRequestProperty("Range", "bytes=" + lastSize + "-");
                    conn.setRequestProperty("If-Range", ETag);
                }
                // Connect and read timeouts are two minutes each.
                conn.setConnectTimeout(120000);
                conn.setReadTimeout(120000);
                conn.connect();
                int responeCode = conn.getResponseCode();
                if (responeCode == HttpURLConnection.HTTP_OK || responeCode == 206) {
                    int length = conn.getContentLength();
                    // The Last-Modified header is what gets stored as the validator and sent back
                    // as If-Range next time.
                    ETag = conn.getHeaderField("Last-Modified");
                    InputStream is = conn.getInputStream();
                    File file = new File(savePath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    int count = 0;
                    RandomAccessFile accessFile = new RandomAccessFile(saveFileName, "");
                    // For 206 the content length counts only the remaining bytes, so lastSize is
                    // added to count and length. For example, 400 bytes saved and 600 remaining
                    // give length 1000, count 400 and progress 40.
                    if (responeCode == 206) {
                        try {
                            accessFile.seek(lastSize);
                            count += lastSize;
                            length += lastSize;
                            progress = (int) ((float) count / length * 100);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.arg1 = progress;
                            mDownloadHandler.sendMessage(msg);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                    byte[] buffer = new byte[1024];
                    int readSize;
                    do {
                        // A progress message goes out for every read, carrying the percentage
                        // computed after the previous chunk.
                        readSize = is.read(buffer);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.arg1 = progress;
                        mDownloadHandler.sendMessage(msg);
                        // End of stream with count at or past length marks the record complete,
                        // stores the APK path in the data and sends what 2.
                        if (readSize <= 0 && count >= length) {
                            recordDownloadInfo(count, ETag, 1);
                            mRetUpdate.getData().setSdcardpath(saveFileName);
                            msg = new Message();
                            msg.what = 2;
                            msg.obj = mRetUpdate;
                            mDownloadHandler.sendMessage(msg);//// 下载完成
                            break;
                        }
                        // Each chunk advances count, recomputes progress, is written at the file's
                        // current position and rewrites the record with flag 0, so an interrupted
                        // download can resume from count.
                        count += readSize;
                        progress = (int) ((float) count / length * 100);
                        accessFile.write(buffer, 0, readSize);
                        recordDownloadInfo(count, ETag, 0);
                    } while (!interceptFlag);
                    accessFile.close();
                    is.close();
                    conn.disconnect();
                } else {
                    // For any other status, a record marked complete is treated as a finished
                    // download: it reports 100, then sends what 2 after 250 ms. Otherwise what 3
                    // is sent and the record is deleted, so the next attempt starts from scratch.
                    if (compelete == 1) {
                        progress = 100;
                        Message msg = new Message();
                        msg.what = 1;
                        msg.arg1 = progress;
                        mDownloadHandler.sendMessage(msg);
                        Thread.sleep(250);
                        msg = new Message();
                        msg.what = 2;
                        msg.obj = mRetUpdate;
                        mDownloadHandler.sendMessage(msg);//// 下载完成
                    } else {
                        mDownloadHandler.sendEmptyMessage(3);
                        new File(downLoadDatPath).delete();
                    }
                }
            } catch (Exception e) {
                // Exceptions, including I/O failures mid-download, report what 3; unlike the
                // status failure above, the record file is kept.
                ThrowableExtension.printStackTrace(e);
                mDownloadHandler.sendEmptyMessage(3);
            }

        }
    };
}
