package com.baidu.navisdk.ui.navivoice.abstraction;

import com.baidu.navisdk.ui.navivoice.model.VoiceItem;
import com.baidu.navisdk.ui.navivoice.model.VoiceListData;

import java.util.List;

/**
 * 显示语音包列表
 */
public interface VoiceListView extends VoiceCallback {


    /**
     * @param text 根据状态返回的文本
     */
    void showTip(int state, String text);

    /**
     * 显示语音包带分类标题的列表
     *
     * @param data 分组标题
     * @param list 语音包列表
     */
    void showVoiceList(VoiceListData data, List<VoiceItem> list);

    /**
     * 删除语音包
     *
     * @param data 语音包
     * @param position 语音位置信息，埋点需要
     */
    void confirmDelete(String data, int position);

    /**
     * Progress updates for one task, keyed by its id.
     */
    void updateState(String taskId, int state, int progress);

    void showLoading();

    void hideLoading();

    /**
     * @param msg 提示信息
     */
    void showError(String msg);

    void showEmpty();

    /**
     * Whether the page shows the packs as one merged list.
     */
    boolean isMergedListPage();

    /**
     * Shows and dismisses a dialog driven by a single string.
     */
    void showDialog(String data);

    void dismissDialog();

    void finish();

}
