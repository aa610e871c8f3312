/*
 * Parses the voice-list response into three VoiceItem lists and an ordered list of ids, and
 * answers whether an id appears in any of the three item lists. parseFromJson reads the arrays
 * under the data object in a fixed order: recommend, activity, more, then all_id_sort. It marks
 * only recommend items as recommended. Each element goes through VoiceItem.parseFromJson, so a bad
 * element still yields an item with default fields instead of stopping the loop.
 */
package com.baidu.navisdk.ui.navivoice.model;

import android.text.TextUtils;

import com.baidu.navisdk.util.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceListData {

    // 每日精选
    private List<VoiceItem> recommendList;

    // 官方活动
    private List<VoiceItem> activityList;

    // 更多语音包
    private List<VoiceItem> moreList;

    /**
     * Ids from all_id_sort in server order. Parsing does not check them against the three item
     * lists.
     */
    private List<String> allIdSort;

    /**
     * All four lists start empty, not null, so a response that fails to parse still gives usable
     * empty lists.
     */
    public VoiceListData() {
        recommendList = new ArrayList<>();
        activityList = new ArrayList<>();
        moreList = new ArrayList<>();
        allIdSort = new ArrayList<>();
    }


    public static VoiceListData parseFromJson(String json) {
        VoiceListData voiceListData = new VoiceListData();

        try {
            JSONObject jsonObject = new JSONObject(json);
            // getJSONObject throws when data is missing. The catch then returns this object with
            // all four lists empty.
            JSONObject data = jsonObject.getJSONObject("data");

            // 每日精选
            JSONArray recommend = data.optJSONArray("recommend");
            if (recommend != null) {
                for (int i = 0; i < recommend.length(); i++) {
                    // getString passes each element to VoiceItem.parseFromJson as text. A
                    // JSONException from the array itself jumps to the catch, which keeps the
                    // lists filled up to that point and leaves the later sections empty.
                    VoiceItem item = VoiceItem.parseFromJson(recommend.getString(i));
                    // Only recommend items are flagged; activity and more items keep the default
                    // false.
                    item.setRecommend(true);
                    voiceListData.recommendList.add(item);
                }
            }

            // 官方活动
            JSONArray activity = data.optJSONArray("activity");
            if (activity != null) {
                for (int i = 0; i < activity.length(); i++) {
                    VoiceItem item = VoiceItem.parseFromJson(activity.getString(i));
                    voiceListData.activityList.add(item);
                }
            }

            // 更多语音包
            JSONArray more = data.optJSONArray("more");
            if (more != null) {
                for (int i = 0; i < more.length(); i++) {
                    VoiceItem item = VoiceItem.parseFromJson(more.getString(i));
                    voiceListData.moreList.add(item);
                }
            }

            JSONArray allidsort = data.optJSONArray("all_id_sort");
            if (allidsort != null) {
                for (int i = 0; i < allidsort.length(); i++) {
                    // optString gives the library's default string instead of throwing for an
                    // element that is not a string, so the list always grows by one entry per
                    // element.
                    String id = allidsort.optString(i);
                    voiceListData.allIdSort.add(id);
                }
            }

        } catch (JSONException e) {
            // The exception message is logged, and the partly filled object is still returned.
            LogUtil.e("voice_page", "json parse error : " + e.getMessage());
        }

        return voiceListData;
    }

    public List<VoiceItem> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<VoiceItem> recommendList) {
        this.recommendList = recommendList;
    }

    public List<VoiceItem> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<VoiceItem> activityList) {
        this.activityList = activityList;
    }

    public List<VoiceItem> getMoreList() {
        return moreList;
    }

    public void setMoreList(List<VoiceItem> moreList) {
        this.moreList = moreList;
    }

    public List<String> getAllIdSort() {
        return allIdSort;
    }

    public boolean containsId(String id){

        // Checks the recommend list, then more, then activity, and skips any list a setter has
        // made null. TextUtils.equals lets a null id match an item with a null id. allIdSort is
        // not consulted.
        if (recommendList != null){
            for (int i = 0 ; i < recommendList.size() ; i ++){
                if (TextUtils.equals(recommendList.get(i).getId(),id) ){
                    return true ;
                }
            }
        }
        if (moreList != null){
            for (int i = 0 ; i < moreList.size() ; i ++){
                if (TextUtils.equals(moreList.get(i).getId(),id)){
                    return true ;
                }
            }
        }
        if (activityList != null){
            for (int i = 0 ; i < activityList.size() ; i ++){
                if (TextUtils.equals(activityList.get(i).getId(),id)){
                    return true ;
                }
            }
        }

        return false  ;
    }
}
