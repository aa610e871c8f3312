/*
 * Manages the voice listening cache under the SDK's storage root: the cache directory path,
 * per-url file names built from the url's MD5, recreating a file, matching names and clearing the
 * directory. The cache root is computed once on first use and kept in a static field, so every
 * later path is built from that first result.
 */
package com.baidu.navisdk.ui.navivoice.utils;

import com.baidu.navisdk.util.common.FileUtils;
import com.baidu.navisdk.util.common.GlInfoUtil;
import com.baidu.navisdk.util.common.Md5Util;
import com.baidu.navisdk.util.common.StorageUtils;

import java.io.File;
import java.io.IOException;

public class VoiceFileUtils {

    private static String cacheDir;

    /**
     * 重新创建文件,已存在则先删除,父文件夹不存在则创建
     * @param path 文件的绝对路径,不是文件夹
     * @throws IOException create file failed
     */
    public static void recreateFile(String path) throws IOException {
        File file = new File(path);
        // An existing file is deleted and recreated in the same place; missing parent folders are
        // created only when the file does not yet exist.
        if(file.exists()){
          file.delete();
        } else{
            File parentDir = file.getParentFile();
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
        }

        file.createNewFile();
    }

    /**
     * 检测url和本地的文件名称是否匹配，适用于单个url和文件的匹配，批量check需创建对应数据结构保存然后在自行遍历多次调用
     * @param url 网络url
     * @param filePath 文件路径
     * @return 匹配结果，true匹配，false不匹配
     */
    public static boolean isFileNameMatch(String url, String filePath){
        // Identical references or equal strings count as a match without touching the file system.
        if((url != filePath) && (url == null || !url.equals(filePath))){
            File file = new File(filePath);
            if(file != null){
                String fileName = file.getName();
                // Otherwise the file name must start with the url's MD5; for example, a path
                // ending in md5(url).mp3 matches that url.
                String md5UrlName = Md5Util.toMd5(url);
                if((fileName != null) && fileName.startsWith(md5UrlName)){
                    return true;
                }

            }

            return false;
        }
        return true;
    }

    public static File getVoiceListeningDir(){
        File dir = new File(getCacheFilePath("VoiceListening"));

        return dir;
    }

    /**
     * 按规则拼接url对应path
     * @param prefixPath 源文件夹地址
     * @param url 网络地址
     * @return url对应path
     */
    public static File buildFilePath(String prefixPath, String url){
        try {
            // houzhui is the text from the last dot to the end, dot included. A url with no dot,
            // or a null url, throws here, and the catch returns null.
            String houzhui = url.substring(url.lastIndexOf("."), url.length());
            String md5name = Md5Util.toMd5(url);
            String filename = prefixPath + File.separator + md5name + houzhui;

            return new File(filename);
        } catch(Exception e){
            return null;
        }

    }

    /**
     * 清理文件夹中的所有缓存
     * @throws IOException delete失败等IOException
     */
    public static void clearListeningCache() throws IOException {
        File parent = VoiceFileUtils.getVoiceListeningDir();
        // A missing directory means nothing to clear.
        if(parent != null && parent.exists()){
            FileUtils.deleteAll(parent.getAbsolutePath());
        }
    }

    public static String getCacheFilePath(String fileName){
        if(cacheDir == null){
            // Built lazily once and reused by every later call.
            cacheDir = StorageUtils.getStorageRoot() + File.separator + GlInfoUtil.getInstance().getAppFolderName() + File.separator + "baiduvoicedata";
        }
        return cacheDir + File.separator + fileName;
    }
}
