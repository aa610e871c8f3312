/*
 * Lets the user pick one or more company categories from a list loaded from the server and returns
 * the picks to the caller. Categories chosen earlier arrive as the "list" extra and are kept in
 * selectDatas. They are marked as chosen once the server list loads. Tapping a row toggles both
 * that row's choose flag and its entry in selectDatas. The confirm button returns selectDatas
 * under "list" with RESULT_OK and will not close the screen while nothing is picked.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.me.adapter.ChooseCompanyTypeAdapter;
import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingData;
import com.calnenix.android.storesecretary.qiye.request.MenuQiyeRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompanyTypeActivity extends BaseActivity implements View.OnClickListener, IProcessCallback {

    private List<MenuPingData> datas = new ArrayList<>();
    private PullToRefreshListView listView;
    private TextView right_txt;
    private ChooseCompanyTypeAdapter mColorAdapter;
    private MenuPingData mColor = null;
    /**
     * Picks to return to the caller; they are matched to rows by id, not by object identity.
     */
    private List<MenuPingData> selectDatas=new ArrayList<>();

    @Override
    public void initView() {
        initTitle("企业分类");
        right_txt = (TextView) findViewById(R.id.right_txt);
        right_txt.setOnClickListener(this);
        right_txt.setVisibility(View.VISIBLE);
        listView = (PullToRefreshListView) findViewById(R.id.pulltorefreshview);
        // Pulling is disabled, so the list loads only once, from initData.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        mColorAdapter = new ChooseCompanyTypeAdapter(this_, datas);
        listView.setAdapter(mColorAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 skips the header row the pull-to-refresh ListView puts before the
                // data, so the first data row arrives as position 1.
                setTypeChoose(datas.get(position-1));
            }
        });
    }

    private void setTypeChoose(MenuPingData mColor) {
        // Looks up where the tapped id sits in selectDatas so it can be removed when the row is
        // being unchosen.
        int index=-1;
        for(int i=0;i<selectDatas.size();i++){
            if(selectDatas.get(i).getId()==mColor.getId()){
                index=i;
                break;
            }
        }

        // mColor.isChoose() is read before color.setChoose runs, and when color is mColor itself
        // that call flips the tapped row.
        for (MenuPingData color: datas) {
            if(mColor.getId()==color.getId()){
                if(mColor.isChoose()) {
                    selectDatas.remove(index);
                }else{
                    selectDatas.add(mColor);
                }
                color.setChoose(!mColor.isChoose());
            }
        }
        mColorAdapter.notifyDataSetChanged();
    }

    /**
     * Marks the rows whose id appears in selectDatas; it only sets flags to true and never clears
     * them.
     */
    public void setTypeChoose() {
        for (MenuPingData color: datas) {
            for(MenuPingData seClor:selectDatas){
                if(seClor.getId()==color.getId()){
                    color.setChoose(true);
                }
            }
        }
        mColorAdapter.notifyDataSetChanged();
    }
    /**
     * Sets every row's flag to isAll and leaves selectDatas unchanged.
     */
    private void setAllsetlect(boolean isAll) {
        for (MenuPingData color : datas) {
            color.setChoose(isAll);
        }
        mColorAdapter.notifyDataSetChanged();
    }
    @Override
    public void initData() {
        // A missing or empty extra leaves selectDatas empty.
        ArrayList<MenuPingData> list=(ArrayList<MenuPingData>)getIntent().getSerializableExtra("list");
        if(list!=null&&list.size()>0){
            selectDatas.addAll(list);
        }
        getMenuAction();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_company_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.right_txt:
                // An empty selection keeps the screen open and shows a toast.
                if (selectDatas!=null&&selectDatas.size()>0){
                    Intent intent =new Intent();
                    // The list is passed as Serializable, and the caller reads it back under the
                    // same "list" key.
                    intent.putExtra("list",(Serializable) selectDatas);
                    setResult(Activity.RESULT_OK,intent);
                    CompanyTypeActivity.this.finish();
                }else{
                    Helper.showToast("请选择所属分类");
                }
                break;
        }
    }

    @Override
    public void processSuccess(Uri uri, Object response) {
        mLoadingDialog.dismiss();
        if (isMatch(uri, MenuQiyeRequest.class)){
            MenuQiyeRequest request=(MenuQiyeRequest)response;
            if (200 == request.getStatus()) {
                if (request.getData().getList()!=null&&request.getData().getList().size()>0){
                    // Rows are appended first and then marked from selectDatas, so earlier picks
                    // show as chosen.
                    datas.addAll(request.getData().getList());
                    setTypeChoose();
                    mColorAdapter.notifyDataSetChanged();
                }
            } else {
                Helper.showToast(request.message);
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception exception) {
        mLoadingDialog.dismiss();
        if (isMatch(uri, MenuQiyeRequest.class)){
            Helper.showToast("请求失败，请检查网络");
        }
    }

    private void getMenuAction() {
        // The request is sent with no parameters.
        sendRequest(this, MenuQiyeRequest.class, new String[]{}, new String[]{},true);
    }
}
