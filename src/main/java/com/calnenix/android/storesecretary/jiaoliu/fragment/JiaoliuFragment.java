/*
 * Builds the chat tab from four parts: header buttons that start other screens, a three-way tab
 * switch, a nested conversation list and a list of supply posts. initData attaches the
 * conversation list through the child FragmentManager and requests the first page of supply posts.
 * refreshDatas and onHiddenChanged forward to that list's refresh, and refreshGongqiuData repeats
 * the supply request. showTab swaps between the chat layout, which lives in this fragment's own
 * view, and two child pages. Those pages are added to one container and are then shown or hidden,
 * never removed.
 */
package com.calnenix.android.storesecretary.jiaoliu.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseFragment;
import com.calnenix.android.storesecretary.gongqiu.GongqiuListActivity;
import com.calnenix.android.storesecretary.gongqiu.SupplySearchActivityV2;
import com.calnenix.android.storesecretary.gongqiu.request.GongqiuKindData;
import com.calnenix.android.storesecretary.gongqiu.request.GongqiuKindListRequest;
import com.calnenix.android.storesecretary.gongqiu.request.GongqiuKindListResponse;
import com.calnenix.android.storesecretary.jiaoliu.activity.MemberCardActivity;
import com.calnenix.android.storesecretary.me.activity.EaseChatQunActivity;
import com.calnenix.android.storesecretary.me.activity.MyChatActivity;
import com.calnenix.android.storesecretary.qiye.activity.QiyeDetailActivity;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页第三个标签“交流”：“聊天”页上面是官方群入口和最近的聊天（ConversationListFragment），下面是最新的供应信息，
 * 旁边“搜索”进入供求搜索（SupplySearchActivityV2），“更多”进入供求列表（GongqiuListActivity，可发布）；
 * “官方活动”“资讯”两页是 OfficialFragment、NewsFragment，第一次点开时才建。
 * 右上角“好友”进入聊天首页（会话、通讯录、设置）。
 * 收到新消息时 HomeActivity 调 refreshDatas 刷新会话，供求有变动时调 refreshGongqiuData 重新请求供应信息
 */
public class JiaoliuFragment extends BaseFragment implements IProcessCallback {
    /** GongqiuKindListRequest 的 flag：0 供应，1 求购 */
    private static final String FLAG_SUPPLY = "0";

    /**
     * Set in initData, so it is null before initData runs; refreshDatas checks for that.
     */
    private ConversationListFragment conversationListFragment;
    /**
     * layoutChat holds the chat content in this fragment's own layout. layoutPage is the container
     * that the child pages are added to.
     */
    private View layoutChat, layoutPage;
    /**
     * Index 0 is chat, 1 is official and 2 is news. The same index is used for pages and for
     * showTab's argument.
     */
    private TextView[] tabs;
    /**
     * pages[0] always stays null, because the chat tab is layoutChat and not a fragment. Slots 1
     * and 2 are filled the first time their tab is shown.
     */
    private Fragment[] pages;
    private TextView txvGongqiuEmpty;
    /**
     * Replaced whole on each successful reply. A failed request leaves the last shown posts in
     * place.
     */
    private final List<GongqiuKindData> gongqiuList = new ArrayList<>();
    private GongqiuAdapter gongqiuAdapter;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_jiaoliu;
    }

    @Override
    protected void initView() {
        rootView.findViewById(R.id.txv_jiaoliu_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MyChatActivity.class));
            }
        });
        rootView.findViewById(R.id.txv_jiaoliu_gongqiu_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SupplySearchActivityV2.class));
            }
        });
        rootView.findViewById(R.id.txv_jiaoliu_gongqiu_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), GongqiuListActivity.class));
            }
        });
        rootView.findViewById(R.id.txv_jiaoliu_hall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), EaseChatQunActivity.class));
            }
        });
        layoutChat = rootView.findViewById(R.id.layout_jiaoliu_chat);
        layoutPage = rootView.findViewById(R.id.layout_jiaoliu_page);
        tabs = new TextView[]{(TextView) rootView.findViewById(R.id.txv_jiaoliu_tab_chat),
                (TextView) rootView.findViewById(R.id.txv_jiaoliu_tab_official),
                (TextView) rootView.findViewById(R.id.txv_jiaoliu_tab_news)};
        pages = new Fragment[tabs.length];
        for (int i = 0; i < tabs.length; i++) {
            // Copied to a final local so each listener keeps its own tab index rather than the
            // loop's last value.
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTab(index);
                }
            });
        }
        txvGongqiuEmpty = (TextView) rootView.findViewById(R.id.txv_gongqiu_empty);
        ListView listView = (ListView) rootView.findViewById(R.id.listview_jiaoliu_gongqiu);
        gongqiuAdapter = new GongqiuAdapter();
        listView.setAdapter(gongqiuAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPoster(gongqiuList.get(position));
            }
        });
    }

    @Override
    protected void initData() {
        // 恢复时子 FragmentManager 已放回原来的会话列表，不再添加第二个
        conversationListFragment = (ConversationListFragment) getChildFragmentManager().findFragmentById(R.id.layout_jiaoliu_conversation);
        if (conversationListFragment == null) {
            conversationListFragment = new ConversationListFragment();
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the risk of that add not being kept on restore.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.layout_jiaoliu_conversation, conversationListFragment)
                    .commitAllowingStateLoss();
        }
        // Posts load once here; later reloads in this class come only through refreshGongqiuData.
        requestGongqiu();
    }

    /**
     * 新消息：刷新会话列表
     */
    @Override
    public void refreshDatas() {
        if (conversationListFragment != null) {
            conversationListFragment.refresh();
        }
    }

    /**
     * 供求有变动（发布、删除）：重新请求供应信息
     */
    public void refreshGongqiuData() {
        requestGongqiu();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 切回本标签时会话可能已有新消息
        if (!hidden) {
            refreshDatas();
        }
    }

    /**
     * 0 聊天，1 官方活动，2 资讯
     */
    private void showTab(int index) {
        // A single transaction carries every add, show and hide, so the page change is applied at
        // once.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Starts at 1 because slot 0 has no fragment. Example: a first tap on 1 creates and adds
        // OfficialFragment; a later tap on 2 hides pages[1] and adds NewsFragment; a tap on 0
        // hides both and only swaps the layouts below.
        for (int i = 1; i < pages.length; i++) {
            if (i == index && pages[i] == null) {
                // With three tabs, the only slots reached here are 1 and 2, so any slot other than
                // 1 becomes the news page. Adding a tab means extending this choice.
                pages[i] = i == 1 ? new OfficialFragment() : new NewsFragment();
                transaction.add(R.id.layout_jiaoliu_page, pages[i]);
            } else if (pages[i] != null) {
                if (i == index) {
                    transaction.show(pages[i]);
                } else {
                    transaction.hide(pages[i]);
                }
            }
        }
        transaction.commitAllowingStateLoss();
        // The chat area and the page container are set opposite to each other, so exactly one of
        // them is visible.
        layoutChat.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        layoutPage.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < tabs.length; i++) {
            // Every tab's color is reset on each call, so only the selected index keeps the
            // highlight color.
            tabs[i].setTextColor(Color.parseColor(i == index ? "#00814d" : "#666666"));
        }
    }

    private void requestGongqiu() {
        // Sends an empty kind id, the supply flag and page 1. Only this first page is ever
        // requested here.
        sendRequest(this, GongqiuKindListRequest.class,
                new String[]{GongqiuKindListRequest.KIND_ID, GongqiuKindListRequest.FLAG, "page"},
                new String[]{"", FLAG_SUPPLY, "1"}, false);
    }

    /**
     * 发布人有企业时打开企业详情，否则打开发布人的会员名片
     */
    private void openPoster(GongqiuKindData item) {
        Intent intent = new Intent();
        // A company_id of 0 is taken to mean the poster has no company, so the member card is
        // opened by imid instead.
        if (item.getCompany_id() == 0) {
            intent.setClass(getActivity(), MemberCardActivity.class);
            intent.putExtra("imid", item.getImid());
        } else {
            intent.setClass(getActivity(), QiyeDetailActivity.class);
            intent.putExtra("qiye_id", item.getCompany_id());
        }
        startActivity(intent);
    }

    @Override
    public void processSuccess(Uri uri, Object response) {
        if (isMatch(uri, GongqiuKindListRequest.class)) {
            GongqiuKindListRequest request = (GongqiuKindListRequest) response;
            // Only status 200 touches the list. Any other status leaves the posts as they are and
            // shows the server's message.
            if (200 == request.getStatus()) {
                GongqiuKindListResponse data = request.getData();
                gongqiuList.clear();
                // A null data or a null list is treated as an empty page, which clears the posts
                // and shows the empty text.
                if (data != null && data.getList() != null) {
                    gongqiuList.addAll(data.getList());
                }
                gongqiuAdapter.notifyDataSetChanged();
                // The text is reset here because an earlier failure may have left the failure
                // message in the hint.
                txvGongqiuEmpty.setText(R.string.jiaoliu_gongqiu_empty);
                txvGongqiuEmpty.setVisibility(gongqiuList.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                Helper.showToast(request.getMessage());
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        if (isMatch(uri, GongqiuKindListRequest.class)) {
            // The failure text appears only when nothing is listed. Posts from earlier stay
            // visible, and the failure is reported only by the toast.
            txvGongqiuEmpty.setText(R.string.jiaoliu_request_fail);
            txvGongqiuEmpty.setVisibility(gongqiuList.isEmpty() ? View.VISIBLE : View.GONE);
            Helper.showToast(getString(R.string.jiaoliu_request_fail));
        }
    }

    private class GongqiuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return gongqiuList.size();
        }

        @Override
        public Object getItem(int position) {
            return gongqiuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jiaoliu_gongqiu, parent, false);
            }
            // Each view is set on every call, so a recycled row shows only this item. create_time
            // is shown exactly as the server sent it.
            GongqiuKindData item = gongqiuList.get(position);
            ((TextView) convertView.findViewById(R.id.txv_gongqiu_title)).setText(item.getTitle());
            ((TextView) convertView.findViewById(R.id.txv_gongqiu_company)).setText(item.getCompany_name());
            ((TextView) convertView.findViewById(R.id.txv_gongqiu_date)).setText(item.getCreate_time());
            return convertView;
        }
    }
}
