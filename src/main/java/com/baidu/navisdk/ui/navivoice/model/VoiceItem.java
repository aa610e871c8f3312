/*
 * Model for one voice package, built either from a server JSON object or from a Bundle, with a
 * nested Audition that holds preview URLs per audio format. parseFromJson fills most fields and
 * passes the child_voices object to Audition.parseFromJson. fromBundle fills a smaller set of
 * fields and sets the item's DownloadBean to a fixed finished state. Equality and hashing use only
 * id, so hash-based collections treat two items with the same id as one package whatever their
 * other fields hold.
 */
package com.baidu.navisdk.ui.navivoice.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.navisdk.util.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音包数据Bean
 */
public class VoiceItem {

    private String id;
    private String name;
    private String voiceUrl;
    private String imageUrl;
    private String gifUrl;
    private String pic;
    private String videoUrl;
    private String md5;
    private String videoMd5;
    private String tag;
    //标签样式
    private String symbol;
    private String link;
    private String subType;
    private String recommendImageUrl;
    private int size;
    private int downloadNum;
    @Deprecated
    private int imageType;
    private int auditionStatus = 0;
    private boolean isRecommend = false;
    /**
     * Each item starts with its own DownloadBean, so changing status on one item affects another
     * only if setDownload makes them share an instance.
     */
    private DownloadBean download = new DownloadBean();
    /**
     * The non-null default lets getAudition be used even when child_voices is missing or the item
     * came from fromBundle.
     */
    private Audition audition = new Audition();

    /**
     * 从json构造item
     */
    public static VoiceItem parseFromJson(String json) {
        // The item is created before parsing, so every path returns a non-null item, even when the
        // JSON is bad.
        VoiceItem voiceItem = new VoiceItem();
        try {
            // If this constructor throws on malformed text, the catch only logs, and the caller
            // gets an item with every field at its default.
            JSONObject jsonObject = new JSONObject(json);
            // Only id and tag get an explicit empty-string fallback; the other optString calls use
            // the library's default for absent keys.
            voiceItem.id = jsonObject.optString("id", "");
            voiceItem.name = jsonObject.optString("name");
            voiceItem.voiceUrl = jsonObject.optString("voice_url");
            voiceItem.imageUrl = jsonObject.optString("image_url");
            voiceItem.imageType = jsonObject.optInt("image_type");
            voiceItem.pic = jsonObject.optString("pic");
            voiceItem.videoUrl = jsonObject.optString("video_url");
            voiceItem.downloadNum = jsonObject.optInt("download_num");
            // The JSON key description fills the tag field, not a separate description field.
            voiceItem.tag = jsonObject.optString("description", "");
            voiceItem.size = jsonObject.optInt("size");
            voiceItem.md5 = jsonObject.optString("md5");
            voiceItem.videoMd5 = jsonObject.optString("video_md5");
            voiceItem.link = jsonObject.optString("link");
            voiceItem.recommendImageUrl = jsonObject.optString("recommend_image_url");
            voiceItem.gifUrl = jsonObject.optString("gif_url");
            // This step runs last because getString throws when child_voices is absent. That throw
            // skips only this step, so earlier fields stay filled and audition keeps its empty
            // default. getString hands over the nested object as text, which
            // Audition.parseFromJson parses again.
            voiceItem.audition = Audition.parseFromJson(jsonObject.getString("child_voices"));
        } catch (JSONException e) {
            // Parse failures are only logged; callers cannot tell a failed parse from JSON that
            // lacks these keys.
            LogUtil.e("voice_page", "jsonObject parse error");
        }
        return voiceItem;
    }

    /**
     * 从Bundle构造，仅保存几个必要字段，视为已下载完成
     */
    public static VoiceItem fromBundle(Bundle bundle) {
        VoiceItem voiceItem = new VoiceItem();
        // Requires a non-null bundle. Bundle.getString returns null for absent keys, so unlike
        // parseFromJson there is no empty-string fallback here.
        voiceItem.id = bundle.getString("TASKID");
        voiceItem.size = (int) bundle.getLong("SIZE");
        voiceItem.downloadNum = bundle.getInt("DOWNLOAD_CNT");
        // Status 4 with progress 100 is set on every item built this way, whatever the bundle
        // contains.
        voiceItem.getDownload().setStatus(4);
        voiceItem.getDownload().setProgress(100);
        voiceItem.name = bundle.getString("NAME");
        voiceItem.tag = bundle.getString("DESCRIPTION");
        voiceItem.voiceUrl = bundle.getString("DOWNLOAD_URL");
        voiceItem.imageUrl = bundle.getString("IMAGE_URL");
        voiceItem.md5 = bundle.getString("MD5");
        voiceItem.subType = bundle.getString("SUB_TYPE");
        // Only the mp3 slot is filled, so getPlayUrl returns LISTEN_URL when it is non-empty and
        // otherwise returns null, because ogg stays unset.
        voiceItem.getAudition().mp3 = bundle.getString("LISTEN_URL");
        return voiceItem;
    }

    /**
     * List版
     *
     * @param bundleList VoiceItemDataBean类的Bundle
     */
    public static List<VoiceItem> fromBundleList(List<Bundle> bundleList) {
        List<VoiceItem> list = new ArrayList<>();
        // Null or empty input gives a new empty, modifiable list instead of null, so callers can
        // iterate or add to the result directly.
        if (bundleList == null || bundleList.isEmpty()) {
            return list;
        }
        // The output keeps input order, with one item per bundle.
        for (Bundle bundle : bundleList) {
            list.add(fromBundle(bundle));
        }
        return list;
    }

    /**
     * 查找List，返回匹配ID的对象
     */
    public static VoiceItem findById(List<VoiceItem> list, String id) {
        // Returns null for a null list or when nothing matches. TextUtils.equals treats two nulls
        // as equal, so a null id matches the first item whose id is null.
        if (list == null)
            return null;
        // A linear scan that returns the first match, so with duplicate ids the later entries are
        // never returned.
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getId(), id)) {
                return list.get(i);
            }
        }
        return null;
    }

    /**
     * 底图url
     */
    public String getRecommendImageUrl() {
        return recommendImageUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Audition getAudition() {
        return audition;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getLink() {
        return link;
    }

    public String getSubType() {
        return subType;
    }

    public int getAuditionStatus() {
        return auditionStatus;
    }

    public void setAuditionStatus(int auditionStatus) {
        this.auditionStatus = auditionStatus;
    }

    public String getVideoMd5() {
        return videoMd5;
    }

    /**
     * 标签
     */
    public String getTag() {
        return tag;
    }

    /**
     * 更新标签
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public DownloadBean getDownload() {
        return download;
    }

    public void setDownload(DownloadBean download) {
        this.download = download;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    /**
     * 动图url
     */
    public String getGifUrl() {
        return gifUrl;
    }


    public String getSymbol() {
        return pic;
    }

    @Override
    public String toString() {
        return "VoiceItemDataBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", voiceUrl='" + voiceUrl + '\'' +
                ", audition=" + audition +
                ", imageUrl='" + imageUrl + '\'' +
                ", imageType=" + imageType +
                ", videoUrl='" + videoUrl + '\'' +
                ", downloadNum=" + downloadNum +
                ", size=" + size +
                ", md5='" + md5 + '\'' +
                ", videoMd5='" + videoMd5 + '\'' +
                ", tag='" + tag + '\'' +
                ", symbol='" + symbol + '\'' +
                ", link='" + link + '\'' +
                ", auditionStatus=" + auditionStatus +
                ", download=" + download +
                ", isRecommend=" + isRecommend +
                '}';
    }

    /**
     * Identity is the id alone; name, URLs and download state are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VoiceItem that = (VoiceItem) o;
        return id.equals(that.id);
    }

    /**
     * Hashes the same id that equals compares, which keeps the two consistent.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Preview audio URLs in three formats; getPlayUrl picks one of them.
     */
    public static class Audition {

        private String wav;
        private String ogg;
        private String mp3;

        public void setMp3(String mp3) {
            this.mp3 = mp3;
        }

        public static Audition parseFromJson(String json) {
            Audition audition = new Audition();
            // On malformed JSON the catch logs and returns an Audition with all three URLs null.
            try {
                JSONObject jsonObject = new JSONObject(json);
                audition.mp3 = jsonObject.optString("mp3");
                // The ogg value comes from the upper-case key OGG, while mp3 and wav use
                // lower-case keys.
                audition.ogg = jsonObject.optString("OGG");
                audition.wav = jsonObject.optString("wav");
            } catch (JSONException e) {
                LogUtil.e("voice_page", "json parse error");
            }
            return audition;
        }

        /**
         * 获取支持的最佳格式
         */
        public String getPlayUrl() {
            // The preference order is mp3, then wav, then ogg. For example, an empty mp3 with a
            // set wav returns wav. ogg is returned without a check, so the result is empty or null
            // when all three are unset.
            if (!TextUtils.isEmpty(mp3)) {
                return mp3;
            }
            else if (!TextUtils.isEmpty(wav)) {
                return wav;
            }
            return ogg;
        }
    }

}
