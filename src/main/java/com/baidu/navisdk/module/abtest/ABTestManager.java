/*
 * Caches AB-test records as text files under an abtest directory and uploads them in one batch.
 * Callers get a file path from getCacheFilePath and fill the file with writeFile. When the network
 * is up, uploadHistoryCache reads each non-empty recent file through readCacheFiles and wraps each
 * file's JSON with buildRecord. The wrapped records go into one ABTestBatch, which upload posts.
 * After a reported success, files older than the static referenceTime are deleted, so
 * setReferenceTime should run first. While referenceTime stays at 0, no file is deleted for its
 * age.
 */
package com.baidu.navisdk.module.abtest;

import com.baidu.navisdk.comapi.statistics.NaviStatistics;
import com.baidu.navisdk.framework.FrameworkContext;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.StringUtils;
import com.baidu.navisdk.util.common.GlInfoUtil;
import com.baidu.navisdk.util.common.FileUtils;
import com.baidu.navisdk.util.common.NetworkUtils;
import com.baidu.navisdk.util.http.center.HttpRequestConfig;
import com.baidu.navisdk.util.http.center.EmptyHttpCallback;
import com.baidu.navisdk.util.http.center.HttpManager;
import com.baidu.navisdk.util.http.center.HttpParamUtils;
import com.baidu.navisdk.util.http.center.NameValuePair;
import com.baidu.navisdk.util.http.center.ParamItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ABTestManager {
    /**
     * Created on the first getInstance call under the class lock; the null check is repeated
     * inside the lock so two racing callers still create only one instance.
     */
    private static ABTestManager instance;

    /**
     * Static and shared by every caller; readCacheFiles and deleteExpiredFiles compare it directly
     * with File.lastModified milliseconds.
     */
    private static long referenceTime;

    /**
     * Filled once, on the first upload, with the statistics base parameters plus isSession=1, then
     * reused by every later upload.
     */
    private List<ParamItem> baseParams = new ArrayList<>();

    /**
     * Handed to NaviStatistics.addDynamicParams on each upload before its items are copied into
     * the request.
     */
    private List<ParamItem> extraParams = new ArrayList<>();


    public static ABTestManager getInstance() {

        if (instance == null) {
            synchronized (ABTestManager.class) {
                if (null == instance) {
                    instance = new ABTestManager();
                }
            }
        }

        return instance;
    }


    /**
     * 设置离线缓存文件上传时的对比时间
     */
    public void setReferenceTime(long time) {
        referenceTime = time;
    }

    /**
     * Builds the request from the dynamic, base and batch parameters in that order and posts it
     * without common headers. It returns the batch's succeeded flag as read once post returns. A
     * null or empty batch returns false and sends nothing.
     */
    public boolean upload(ABTestBatch batch) {

        if (batch == null || batch.size() == 0) {
            LogUtil.e("ABTest", "push params is null");
            return false;
        }

        // Resets the shared upload URL to the default before this post.
        NaviStatistics.uploadUrl = NaviStatistics.defaultUrl;

        List<ParamItem> list = new ArrayList<ParamItem>();
        if (baseParams.isEmpty()) {
            NaviStatistics.addBaseParams(baseParams);
            baseParams.add(new NameValuePair("isSession", "1"));
        }
        // 需要动态更新的参数
        NaviStatistics.addDynamicParams(extraParams);

        if (extraParams != null) {
            list.addAll(extraParams);
        }

        // 使用统计基础参数
        list.addAll(baseParams);

        // ab感受参数
        list.addAll(batch.getParams());

        HttpRequestConfig callConfig = new HttpRequestConfig();
        callConfig.addCommonHeaders = false;

        HashMap<String, String> pushParams = HttpParamUtils.toMap(list);

        HttpManager.getInstance().post(NaviStatistics.uploadUrl, pushParams,
                new EmptyHttpCallback() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        LogUtil.e("ABTest", "onSuccess().statusCode=" + statusCode);

                        // Status 200 and -1 both count as accepted; any other status leaves the
                        // flag unchanged, which is false for a fresh batch.
                        if (statusCode == 200 || statusCode == -1) {
                            batch.succeeded = true;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String strErrorMsg, Throwable throwable) {
                        LogUtil.e("ABTest", "onFailure().statusCode=" + statusCode);

                        batch.succeeded = false;
                    }
                }, callConfig);

        return batch.succeeded;
    }

    /**
     * Wraps one cached object, for example {"tm":"12345"}, into
     * {"lt":1,"tm":12345,"act":60001,"ActParam":{"tm":"12345"}}. If "tm" is missing or is not an
     * int string, it returns the empty string.
     */
    public String buildRecord(JSONObject jsonData) {

        JSONObject object;
        String dataStr = "";
        String time;

        try {
            time = jsonData.getString("tm");
            int tm = Integer.parseInt(time);
            object = new JSONObject();
            object.put("lt", 1);
            object.put("tm", tm);
            object.put("act", 60001);
            object.put("ActParam", jsonData);
            dataStr = object.toString();

        } catch (Exception e) {

            long currentTime = System.currentTimeMillis() / 1000;
        }

        return dataStr;
    }

    /**
     * 读取缓存路径下的，并上传
     */
    public void uploadHistoryCache() {

        // 联网时检查离线缓存目录是否有内容需要上传
        if (!NetworkUtils.isNetworkConnected(FrameworkContext.getInstance().getContext())) {
            return;
        }

        String cacheDir = getCacheDirectory();
        File dirFile = new File(cacheDir);

        //读取离线缓存文件
        List<String> cacheList = readCacheFiles(dirFile);

        String dataStr;

        // An empty or missing cache directory ends the method without a request.
        if (!cacheList.isEmpty()) {
            ABTestBatch batch = new ABTestBatch();

            for (String data : cacheList) {

                // An entry that is not valid JSON is skipped without stopping the loop.
                try {
                    JSONObject dataObject = new JSONObject(data);
                    dataStr = buildRecord(dataObject);
                    batch.addRecord(dataStr);
                } catch (Exception e) {
                    //do nothing
                }
            }

            // No request is made when every entry was skipped.
            if (batch.size() > 0) {
                boolean ret = upload(batch);
                LogUtil.e("ABTest", "uploadHistoryCacheFile end, result :" + ret);

                //请求成功，清除上传的离线文件
                if (ret) {
                    // This removes only the files modified before referenceTime, so files written
                    // after it stay for a later run.
                    deleteExpiredFiles(dirFile);
                }
            }
        }
    }

    /**
     * 将数据写入指定文件
     */
    public void writeFile(File file, String cacheData, boolean isAppend) {

        // Does nothing unless the file already exists, which getCacheFilePath ensures. With
        // isAppend false the old content is replaced.
        if (file == null || !file.exists()) {
            return;
        }

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file, isAppend);
            byte[] data = cacheData.getBytes("utf-8");
            fileOutputStream.write(data);
            fileOutputStream.flush();
        } catch (Exception e) {
            LogUtil.printException("ABTest", e);
            return;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    LogUtil.e("ABTest", e.getMessage());
                }
            }
        }
    }

    /**
     * 读取离线缓存数据，将离线缓存数据的实体集合传给外部使用
     */
    private List<String> readCacheFiles(File dirFile) {

        // Returns one string per usable file; a null, missing or non-directory argument yields an
        // empty list.
        List<String> cacheFiles = new ArrayList<>();

        if (dirFile == null || !dirFile.exists() || !dirFile.isDirectory()) {
            return cacheFiles;
        }

        File[] files = dirFile.listFiles();

        if (files == null || files.length <= 0) {
            return cacheFiles;
        }

        BufferedReader reader = null;
        for (File file : files) {
            if (file == null || !file.exists()) {
                continue;
            }

            try {
                // 空文件和过期文件直接删除
                if (file.length() > 0) {
                    long fileTime = file.lastModified();
                    // Files older than 120960000 ms before referenceTime are deleted. For example,
                    // with referenceTime 200000000 and lastModified 50000000, the gap is
                    // 150000000, so the file is deleted.
                    if (referenceTime - fileTime <= 120960000L) {
                        reader = new BufferedReader(new FileReader(file));
                    } else {
                        file.delete();
                        continue;
                    }
                } else {
                    file.delete();
                    continue;
                }

                StringBuilder sb = new StringBuilder();
                String line = null;
                // Lines are joined with no separator, and reading stops at the first empty line,
                // so content after a blank line is dropped.
                while ((line = reader.readLine()) != null) {
                    String tmp = line;
                    if (tmp != null && !tmp.equals("")) {
                        sb.append(tmp);
                    } else {
                        break;
                    }
                }

                if (!StringUtils.isEmpty(sb.toString())) {
                    cacheFiles.add(sb.toString());
                }
            } catch (Exception e) {
                LogUtil.e("ABTest", e.getMessage());
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        LogUtil.e("ABTest", e.getMessage());
                    }
                    // Reset so that, when the next file is skipped with continue, its finally
                    // block does not close this reader a second time.
                    reader = null;
                }
            }
        }

        return cacheFiles;
    }

    /**
     * 轮询离线文件，将过期文件清理掉
     */
    private void deleteExpiredFiles(File dirFile) {
        if (dirFile == null || !dirFile.exists() || !dirFile.isDirectory()) {
            return;
        }

        File[] files = dirFile.listFiles();

        for (File file : files) {
            if (file == null || !file.exists()) {
                continue;
            }

            // This deletes any file modified before referenceTime, whether or not it was uploaded.
            if (file.lastModified() < referenceTime) {
                deleteFile(file.getAbsolutePath());
            }
        }
    }

    /**
     * Errors from FileUtils.delete are ignored, so a file that fails to delete stays for the next
     * run.
     */
    public void deleteFile(String filePath) {
        try {
            FileUtils.delete(filePath);
        } catch (IOException e) {
            // do nothing
        }
    }

    /**
     * 获取缓存目录
     */
    public String getCacheDirectory() {
        // Yields the GlInfoUtil root path followed by /abtest.
        StringBuilder sb = new StringBuilder();
        sb.append(GlInfoUtil.getInstance().getRootPath());
        sb.append("/abtest");
        return sb.toString();
    }


    /**
     * 获取指定文件的离线文件路径
     */
    public String getCacheFilePath(String fileName) {
        // Returns <cache dir>/<fileName>.txt, creating the directory and an empty file when they
        // are missing. An existing file is kept as is, and if creation fails the error is only
        // printed and the path is still returned.
        File dirFile = new File(getCacheDirectory());

        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        File file = new File(dirFile.getAbsolutePath(), fileName + ".txt");
        try {
            file.createNewFile();//在目录下创建对应的文件
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file.getAbsolutePath();
    }
}
