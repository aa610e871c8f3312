/*
 * Shows a two-column photo grid from a StoneData list passed through newInstance arguments.
 * Tapping a photo opens the picture browser with every URL the adapter currently holds and the
 * tapped index. The request callbacks handle MenuPingRequest results by building a category list
 * headed by an entry named 全部.
 */
package com.calnenix.android.storesecretary.qiye.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calnenix.android.storesecretary.PictureBrowseActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseFragment;
import com.calnenix.android.storesecretary.home.FullyGridLayoutManager;
import com.calnenix.android.storesecretary.home.SpacesItemDecoration;
import com.calnenix.android.storesecretary.home.model.StoneData;
import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingData;
import com.calnenix.android.storesecretary.pinzhong.request.MenuPingRequest;
import com.calnenix.android.storesecretary.qiye.adapter.QiyePhotoAdapter;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.view.MyGridView;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class QiyePhotoFragment extends BaseFragment implements IProcessCallback {
    private QiyePhotoAdapter qiyePhotoAdapter;
    private View noResultTip;

    /**
     * Category entries: a leading 全部 entry followed by the entries from the server.
     */
    List<MenuPingData> dataList = new ArrayList<>();
    /**
     * After a successful response this points to the same list object as dataList, not to a copy.
     */
    List<MenuPingData> tempList = new ArrayList<>();

    /**
     * Read from arguments; 0 when the one-argument newInstance was used, because Bundle.getInt
     * defaults to 0.
     */
    private int type;

    @Override protected int getLayoutResourceId() {
        return R.layout.rv_list;
    }

    @Override protected void initData() {

    }

    /**
     * Stores only the photo list; type then reads as 0 and "categorys" is absent.
     */
    public static QiyePhotoFragment newInstance(ArrayList<StoneData> list) {
        QiyePhotoFragment fragment = new QiyePhotoFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", list);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also stores a category list and the type alongside the photos.
     */
    public static QiyePhotoFragment newInstance(ArrayList<StoneData> list, int type, ArrayList<StoneData> categorys) {
        QiyePhotoFragment fragment = new QiyePhotoFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", list);
        args.putSerializable("categorys", categorys);
        args.putInt("type", type);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        MyGridView rv_category = (MyGridView) rootView.findViewById(R.id.rv_category);
        noResultTip = rootView.findViewById(R.id.noResultTip);
        type = getArguments().getInt("type");
        RecyclerView rv_list = (RecyclerView) rootView.findViewById(R.id.rv_list);
        qiyePhotoAdapter = new QiyePhotoAdapter();
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(activity, 2, GridLayoutManager.VERTICAL,
                false);
        // 4 dp is converted to pixels and used as the spacing on all four sides of each cell.
        int i = Helper.convertDipToPx(activity, 4);
        rv_list.addItemDecoration(new SpacesItemDecoration(i, i, i, i));
        layoutManager.setAutoMeasureEnabled(true);
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(qiyePhotoAdapter);
        // An unchecked cast of the "data" argument; it is null if the key was never set.
        List<StoneData> list = (List<StoneData>) getArguments().getSerializable("data");
        qiyePhotoAdapter.setNewData(list);

        qiyePhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), PictureBrowseActivity.class);
                // The URL list is rebuilt from the adapter's current data on each click, so index
                // matches the tapped position in that order.
                ArrayList<String> urlBeans = new ArrayList<>();
                for (StoneData data : qiyePhotoAdapter.getData()) {
                    urlBeans.add(data.getPicture_url());
                }

                intent.putExtra("urls", urlBeans);
                intent.putExtra("index", position);

                getActivity().startActivity(intent);
            }
        });
    }

    @Override public void processSuccess(Uri uri, Object result) {
        mLoadingDialog.dismiss();
        if (isMatch(uri, MenuPingRequest.class)) {
            MenuPingRequest response = (MenuPingRequest) result;
            if (200 == response.getStatus()) {
                // Entries are added only for a non-empty list, with 全部 first; dataList is not
                // cleared here, so a second successful response appends another 全部 entry and the
                // list again.
                if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                    MenuPingData menuPingResponse = new MenuPingData();
                    menuPingResponse.setName("全部");
                    dataList.add(menuPingResponse);
                    dataList.addAll(response.getData().getList());
                    tempList = dataList;
                }
            }
        }
    }

    @Override public void processFail(Uri uri, Exception e) {
        // The dialog is dismissed for any failure; the toast is shown only for the menu request.
        mLoadingDialog.dismiss();
        if (isMatch(uri, MenuPingRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }
    }

    private void getMenuAction() {
        sendRequest(this, MenuPingRequest.class, new String[] {}, new String[] {}, true);
    }
}
