/*
 * Searches users by nickname or phone number and lists the matches; tapping a match opens
 * MemberCardActivity for that user. The keyboard's search action calls doSearch, which sends
 * SearchInfoRequest with the saved token through sendRequest, and the reply arrives in
 * processSuccess or processFail. The fragment and AddContactListAdapter share one list instance,
 * so results are replaced in place and then announced with notifyDataSetChanged. initView must run
 * before initData, because initData attaches the adapter to the ListView found in initView.
 */
package com.calnenix.android.storesecretary.jiaoliu.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseFragment;
import com.calnenix.android.storesecretary.jiaoliu.activity.MemberCardActivity;
import com.calnenix.android.storesecretary.jiaoliu.adapter.AddContactListAdapter;
import com.calnenix.android.storesecretary.jiaoliu.request.FriendInfoData;
import com.calnenix.android.storesecretary.jiaoliu.request.SearchInfoRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class AddFriendFragment extends BaseFragment implements IProcessCallback, AdapterView.OnItemClickListener{
    private ListView listView;
    private TextView emptyText;
    private AddContactListAdapter adapter = null;
    /**
     * Shared with the adapter and never reassigned; it is only cleared and refilled.
     */
    private List<FriendInfoData> list = new ArrayList<>();
    private EditText editText;
    private SharedPreferences spf;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_add_friend;
    }

    @Override
    protected void initView() {
        // The request token is read from the private userData preferences.
        spf = getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        editText = (EditText) rootView.findViewById(R.id.edit_note);
        // The text input type accepts both nicknames and phone numbers.
        editText.setInputType(InputType.TYPE_CLASS_TEXT);

        emptyText = (TextView) rootView.findViewById(R.id.txv_result_empty);

        listView = (ListView) rootView.findViewById(R.id.search_list);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyword is trimmed, so input made only of spaces counts as empty and shows a
                // toast instead of searching.
                String keyword = editText.getText().toString().trim();
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    if (!TextUtils.isEmpty(keyword)){
                        doSearch(keyword);
                    }else {
                        Helper.showToast("请输入用户昵称或手机号");
                    }
                }
                // Returning false leaves the event unconsumed, so the IME's default handling still
                // runs after a search.
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        adapter = new AddContactListAdapter(list);
        listView.setAdapter(adapter);

        adapter.setType(1);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Intent intent = new Intent(getActivity(), MemberCardActivity.class);

        // The tapped entry's imid is the only data passed to MemberCardActivity.
        intent.putExtra("imid",list.get(position).getImid());
        startActivity(intent);
    }

    public void doSearch(String note){
        // Keys and values pair by position: user_token gets the saved token, or an empty string if
        // none is stored, and key gets the search text.
        sendRequest(this, SearchInfoRequest.class, new String[]{"user_token","key"},
                new String[]{spf.getString("token",""),note});

    }
    @Override
    public void processFail(Uri uri, Exception e) {
        // The loading dialog is closed on any failure, but only a search failure shows the network
        // toast.
        mLoadingDialog.dismiss();
        if (isMatch(uri,SearchInfoRequest.class)){
            Helper.showToast("请求失败，请检查网络");
        }
    }

    @Override
    public void processSuccess(Uri uri, Object response) {
        mLoadingDialog.dismiss();
        if (isMatch(uri,SearchInfoRequest.class)){
            SearchInfoRequest searchInfoRequest = (SearchInfoRequest) response;
            // Only status 200 touches the list; any other status shows the server's message and
            // keeps the earlier results.
            if (200==searchInfoRequest.getStatus()){
                // The list is cleared before adding, so a new search replaces earlier results; a
                // null or empty data list leaves it empty and shows the empty-state text.
                list.clear();
                if (searchInfoRequest.getData()!=null && searchInfoRequest.getData().size()>0){
                    list.addAll(searchInfoRequest.getData());
                    emptyText.setVisibility(View.GONE);
                }else {
                    emptyText.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }else {
                Helper.showToast(searchInfoRequest.getMessage());
            }
        }
    }
}
