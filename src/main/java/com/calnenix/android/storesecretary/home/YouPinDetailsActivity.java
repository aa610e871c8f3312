/*
 * Shows one item's details (name, price, size, area, quantity), its contact, a picture banner and
 * three tabs of pictures. All of this comes from a single detail request for the id given in the
 * launching intent. initData sends that request, processSuccess stores the result in data, and
 * fillData builds every view from it. The favourite state lives in collectionId ("1" not
 * favourite, "2" favourite). fillData sets it, requestQiyeCollection flips it before each add or
 * cancel request, and processFail restores it; a successful add or cancel reloads the details.
 * Calling a contact goes through a confirmation dialog and a CALL_PHONE check, then the number is
 * reported to the server.
 */
package com.calnenix.android.storesecretary.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calnenix.android.storesecretary.BannerImageHolder;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.home.model.BannerData;
import com.calnenix.android.storesecretary.home.model.ContactsData;
import com.calnenix.android.storesecretary.home.model.StoneData;
import com.calnenix.android.storesecretary.home.request.YouPinDetailRequest;
import com.calnenix.android.storesecretary.index.LoginActivity;
import com.calnenix.android.storesecretary.me.activity.CallBuyerActivity;
import com.calnenix.android.storesecretary.me.model.YouPinData;
import com.calnenix.android.storesecretary.qiye.adapter.MyPagerAdapter;
import com.calnenix.android.storesecretary.qiye.adapter.PersonInfo2Adapter;
import com.calnenix.android.storesecretary.qiye.fragment.QiyePhotoFragment;
import com.calnenix.android.storesecretary.qiye.request.CallMSGRequest;
import com.calnenix.android.storesecretary.qiye.request.CancelCollectionRequest;
import com.calnenix.android.storesecretary.qiye.request.CollectionRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.banner.ConvenientBanner;
import com.calnenix.android.storesecretary.widget.banner.holder.ViewHolderCreator;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class YouPinDetailsActivity extends BaseActivity implements IProcessCallback, View.OnClickListener {

    private ConvenientBanner convenientBanner;
    private TabLayout tab;
    private ViewPager view_pager;
    private RecyclerView rv_person;
    private TextView tv_collect, tv_pinzhong, tv_price, tv_guige, tv_num, tv_mianji;
    private PersonInfo2Adapter personInfoAdapter;
    /**
     * Reused contact list. fillData clears it and adds the seller before passing it to the
     * adapter.
     */
    List<ContactsData> contactsData = new ArrayList<>();
    /**
     * id comes from the intent extra "id" and is sent by the detail and favourite requests.
     * collectionId holds the favourite flag as "1" or "2" and stays null until fillData first
     * runs.
     */
    private String id, collectionId;
    private ContactsData detailData;

    private ImageView tv_collect_num;
    /**
     * Latest detail result. fillData does nothing while it is null.
     */
    private YouPinData data;


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_youpin_details;
    }


    public void initView() {
        id = getIntent().getStringExtra("id");
        initTitle("优品");
        convenientBanner = findViewById(R.id.convenientBanner);
        tv_collect_num = findViewById(R.id.tv_collect_num);
        tv_collect = findViewById(R.id.tv_collect);
        tv_pinzhong = findViewById(R.id.tv_pinzhong);
        tv_price = findViewById(R.id.tv_price);
        tv_guige = findViewById(R.id.tv_guige);
        tv_num = findViewById(R.id.tv_num);
        tv_mianji = findViewById(R.id.tv_mianji);
        rv_person = findViewById(R.id.rv_person);
        personInfoAdapter = new PersonInfo2Adapter(this);
        rv_person.setAdapter(personInfoAdapter);
        // Tapping a child view in a contact row offers to call that contact's phone.
        // showPhoneDialog sends logged-out users to login instead.
        personInfoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ContactsData data = (ContactsData) adapter.getData().get(position);
                showPhoneDialog(YouPinDetailsActivity.this, data.phone);
            }
        });
        findViewById(R.id.tv_collect).setOnClickListener(this);
        findViewById(R.id.iv_im).setOnClickListener(this);
        findViewById(R.id.tv_call_buyer).setOnClickListener(this);
        // The heart icon toggles the favourite in the same way as tv_collect.
        tv_collect_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestQiyeCollection();
            }
        });
        tab = findViewById(R.id.tab);
        view_pager = findViewById(R.id.view_pager);
    }

    @Override
    public void initData() {
        requestDetail();
    }

    /**
     * Sends the stored token when there is one, otherwise an empty token, so guests can load
     * details too. The "detail" tag is what processSuccess matches on.
     */
    private void requestDetail() {
        String[] keys = {"id", "user_token"};
        if (!TextUtils.isEmpty(spf.getString("token", ""))) {
            sendRequest(this, YouPinDetailRequest.class, keys, new String[]{id, spf.getString("token", "")}, true, "detail");

        } else {
            sendRequest(this, YouPinDetailRequest.class, keys, new String[]{id, ""}, true, "detail");

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opening CallBuyerActivity requires login. Otherwise LoginActivity is opened with
            // from=main.
            case R.id.tv_call_buyer: {
                boolean loginStatus = spf.getBoolean("loginStatus", false);
                if (loginStatus) {
                    Intent intent = new Intent(this, CallBuyerActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("from", "main");
                    startActivity(intent);
                }
                break;
            }
            case R.id.tv_collect:
                requestQiyeCollection();
                break;
            case R.id.iv_im:

                break;
        }

    }

    /**
     * Logged-out users are sent to LoginActivity for a result with request code 100 and see no
     * dialog. Logged-in users get a dialog showing the number that cannot be closed by touching
     * outside. Cancel only closes it; confirm places the call.
     */
    private void showPhoneDialog(Context context, String mobile) {
        boolean loginStatus = spf.getBoolean("loginStatus", false);
        if (!loginStatus) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("from", "main");
            startActivityForResult(intent, 100);
            return;
        }
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_goods_down, null, false);
        final Dialog dialog = new Dialog(context, R.style.dialog_custom);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        TextView txv_content = dialogView.findViewById(R.id.txv_content);
        txv_content.setText("点击确定，拨打电话：" + mobile);

        Button btn_cancel = dialogView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btn_commit = dialogView.findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                // Without CALL_PHONE, the permission is requested with request code 1 and nothing
                // else happens. The call is not placed and the number is not reported, so the user
                // must tap a contact and confirm again after granting.
                if (ActivityCompat.checkSelfPermission(YouPinDetailsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    Log.e("13...", "6666666666666");
                    ActivityCompat.requestPermissions(this_,
                            new String[]{Manifest.permission.CALL_PHONE},
                            1);
                    // calling without the permission would throw
                    return;
                }
                // The number is reported only once the call intent has been started.
                context.startActivity(intent);
                requestMobile(mobile);
            }
        });
        dialog.show();
    }

    /**
     * Sends the dialled number with the stored token, or with an empty token if none is stored.
     * processSuccess has no branch for this response.
     */
    private void requestMobile(String mobile) {
        String[] keys = {"user_token", "mobile"};
        if (!TextUtils.isEmpty(spf.getString("token", ""))) {
            sendRequest(this, CallMSGRequest.class, keys, new String[]{spf.getString("token", ""), mobile}, false);
        } else {
            sendRequest(this, CallMSGRequest.class, keys, new String[]{"", mobile}, false);
        }
    }

    /**
     * Logged-out users go to login tagged "collection". Both the add and cancel requests send type
     * "6" with this item's id and the stored token.
     */
    private void requestQiyeCollection() {
        boolean loginStatus = spf.getBoolean("loginStatus", false);
        if (loginStatus) {
            // "1" (not a favourite) sends add, and anything else, including null before any detail
            // arrives, sends cancel. collectionId is flipped at once, before the server answers;
            // processFail flips it back if the request fails.
            if ("1".equals(collectionId)) {
                collectionId = "2";
                sendRequest(this, CollectionRequest.class, new String[]{"user_token", "type", "id"}, new String[]{spf.getString("token", ""), "6", id});
            } else {
                collectionId = "1";
                sendRequest(this, CancelCollectionRequest.class, new String[]{"user_token", "type", "id"}, new String[]{spf.getString("token", ""), "6", id});
            }
        } else {
            toLoginActivity("collection");
        }
    }

    @Override
    public void processSuccess(Uri uri, Object response) {
        dissDialog();
        if (isMatch(uri, YouPinDetailRequest.class, "detail")) {
            YouPinDetailRequest detailRequest = (YouPinDetailRequest) response;
            if (200 == detailRequest.getStatus()) {
                data = detailRequest.getData();
                try {
                    fillData();
                } catch (Exception e) {
                    System.out.print(e.getMessage());
                }
            } else {
                Helper.showToast(detailRequest.getMessage());
            }
        }
        // A confirmed add sets the cancel-favourite text and re-sets the flag to "2", which
        // requestQiyeCollection had already done. It then reloads the details so fillData redraws
        // the heart from is_favorites.
        if (isMatch(uri, CollectionRequest.class)) {
            CollectionRequest collectionRequest = (CollectionRequest) response;
            if (200 == collectionRequest.getStatus()) {
                tv_collect.setText("取消收藏");
                Helper.showToast("收藏成功");
                collectionId = "2";
                requestDetail();
            } else {
                Helper.showToast(collectionRequest.getMessage());
            }
        }
        // Mirror of the add case: the text goes back to favourite, the flag to "1", and the
        // details reload.
        if (isMatch(uri, CancelCollectionRequest.class)) {
            CancelCollectionRequest cancelCollectionRequest = (CancelCollectionRequest) response;
            if (200 == cancelCollectionRequest.getStatus()) {
                tv_collect.setText("收藏");
                Helper.showToast("取消成功");
                collectionId = "1";
                requestDetail();
            } else {
                Helper.showToast(cancelCollectionRequest.getMessage());
            }

        }
    }

    /**
     * Builds the whole screen from data. It runs again after every favourite change, so it clears
     * contactsData and builds new tab, banner and adapter lists each time instead of adding to the
     * old ones.
     */
    private void fillData() {
        if (data == null) {
            return;
        }

        tv_pinzhong.setText(data.getName());
        tv_price.setText(data.getPrice() + "元");
        tv_guige.setText(data.getSize());
        tv_mianji.setText(data.getArea());
        // Concatenating with "" passes a String, because TextView.setText(int) would treat the
        // number as a string resource id.
        tv_num.setText("" + data.getQuantity());
        contactsData.clear();
        ContactsData contactsData1 = new ContactsData();
        contactsData1.nickname = data.getUser_name();
        contactsData1.phone = data.getUser_phone();
        contactsData.add(contactsData1);
        // Caps the contact rows at the first two entries.
        if (contactsData.size() > 2) {
            personInfoAdapter.setNewData(contactsData.subList(0, 2));
        } else {
            personInfoAdapter.setNewData(contactsData);
        }

        // is_favorites 1 maps to collectionId "2" with the filled heart; any other value maps to
        // "1" with the empty heart.
        if (data.getIs_favorites() == 1) {
            tv_collect.setText("取消收藏");
            tv_collect_num.setImageResource(R.drawable.ic_aixin);
            collectionId = "2";
        } else {
            tv_collect.setText("收藏");
            tv_collect_num.setImageResource(R.drawable.ic_wu);
            collectionId = "1";
        }


        List<BannerData> bannerDataList = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        ArrayList<StoneData> defaultCoverList = new ArrayList<>();
        ArrayList<StoneData> effectCoverList = new ArrayList<>();
        ArrayList<StoneData> codeCoverList = new ArrayList<>();

        // Default covers feed both the first tab and the banner. One BannerData is added per cover
        // even when the cover has no image, so the banner and the tab keep the same count. For
        // example, three default covers, one without an image, give three tab entries and three
        // banner pages, one of them with no picture URL set.
        if (ObjectUtils.isNotEmpty(data.getDefault_cover())) {
            for (YouPinData.DefaultCoverBean item : data.getDefault_cover()) {
                StoneData obj = new StoneData();
                BannerData bannerData = new BannerData();
                if (ObjectUtils.isNotEmpty(item.getImage())) {
                    obj.setPicture_url(item.getImage());
                    bannerData.setPicture_url(item.getImage());
                }
                if (ObjectUtils.isNotEmpty(item.getItem())) {
                    obj.setName(item.getItem());
                }
                defaultCoverList.add(obj);
                bannerDataList.add(bannerData);
            }
        }
        // Effect and code covers appear only in their own tabs, never in the banner.
        if (ObjectUtils.isNotEmpty(data.getEffect_cover())) {
            for (YouPinData.EffectCoverBean item : data.getEffect_cover()) {
                StoneData obj = new StoneData();
                if (ObjectUtils.isNotEmpty(item.getImage())) {
                    obj.setPicture_url(item.getImage());
                }
                if (ObjectUtils.isNotEmpty(item.getItem())) {
                    obj.setName(item.getItem());
                }
                effectCoverList.add(obj);
            }
        }
        if (ObjectUtils.isNotEmpty(data.getCode_cover())) {
            for (YouPinData.CodeCoverBean item : data.getCode_cover()) {
                StoneData obj = new StoneData();
                if (ObjectUtils.isNotEmpty(item.getImage())) {
                    obj.setPicture_url(item.getImage());
                }
                if (ObjectUtils.isNotEmpty(item.getItem())) {
                    obj.setName(item.getItem());
                }
                codeCoverList.add(obj);
            }
        }

        // All three tabs are always created, even when a list is empty. The fragment order must
        // match the title order below.
        fragments.add(QiyePhotoFragment.newInstance(defaultCoverList));
        fragments.add(QiyePhotoFragment.newInstance(effectCoverList));
        fragments.add(QiyePhotoFragment.newInstance(codeCoverList));
        titles.add("其他板面图");
        titles.add("安装效果图");
        titles.add("码单图片");
        //viewpager适配器
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), this, fragments, titles);
        //给ViewPager设置适配器
        view_pager.setAdapter(adapter);
        //将TabLayout和ViewPager关联起来。
        tab.setupWithViewPager(view_pager);

        // Only pages are set here; no page indicator or rotation is started.
        convenientBanner.setPages(new ViewHolderCreator<BannerImageHolder>() {
            @Override
            public BannerImageHolder createHolder() {
                return new BannerImageHolder();
            }
        }, bannerDataList);

    }


    @Override
    public void processFail(Uri uri, Exception error) {
        // Undoes the flip made in requestQiyeCollection: a failed add restores "1" and a failed
        // cancel restores "2". The toast shows for every failed request, including the detail and
        // number reports.
        dissDialog();
        if (isMatch(uri, CollectionRequest.class)) {
            collectionId = "1";
        }
        if (isMatch(uri, CancelCollectionRequest.class)) {
            collectionId = "2";
        }
        Helper.showToast("网络请求失败");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // convenientBanner is null until initView runs, hence the check.
        if (convenientBanner != null) {
            convenientBanner.stopTurning();
        }
    }
}
