/*
 * Shows the details of one special-offer listing and lets the user collect it, call its contacts,
 * chat with the seller, share it or open a map to its addresses. The listing id comes from the
 * launching intent. requestDetail sends it, and processSuccess stores the reply in data before
 * fillData fills the views and the two preview lists. The collect toggle, the phone dialog and the
 * bottom dialog all read the state that fillData leaves behind: data, collectionId,
 * companyDataList and contactsData. Every collect or cancel that succeeds reloads the detail, so
 * fillData runs again and rebuilds that state.
 */
package com.calnenix.android.storesecretary.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calnenix.android.storesecretary.BNMainActivity;
import com.calnenix.android.storesecretary.BannerImageHolder;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.home.model.CompanyData;
import com.calnenix.android.storesecretary.home.model.ContactsData;
import com.calnenix.android.storesecretary.home.model.TeJiaData;
import com.calnenix.android.storesecretary.home.request.TeJiaDetailRequest;
import com.calnenix.android.storesecretary.index.LoginActivity;
import com.calnenix.android.storesecretary.jiaoliu.activity.JiaoliuActivity;
import com.calnenix.android.storesecretary.qiye.QiyeDetailNewActivity;
import com.calnenix.android.storesecretary.qiye.adapter.AddrAdapter;
import com.calnenix.android.storesecretary.qiye.adapter.PersonInfoAdapter;
import com.calnenix.android.storesecretary.qiye.request.CallMSGRequest;
import com.calnenix.android.storesecretary.qiye.request.CancelCollectionRequest;
import com.calnenix.android.storesecretary.qiye.request.CollectionRequest;
import com.calnenix.android.storesecretary.qiye.request.WeizhanRequest;
import com.calnenix.android.storesecretary.util.GlideUtil;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.util.ShareHelper;
import com.calnenix.android.storesecretary.widget.banner.ConvenientBanner;
import com.calnenix.android.storesecretary.widget.banner.holder.ViewHolderCreator;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Request results come back through processSuccess and processFail, matched by request class. Taps
 * on the header buttons go through onClick.
 */
public class TeJiaDetailsActivity extends BaseActivity implements IProcessCallback, View.OnClickListener {

    /**
     * The listing id from the intent extra "id". It is sent as "id" in the detail and collection
     * requests and as "company_id" in requestweizhanDetail.
     */
    private String id;
    private ImageView tv_collect_num;
    private TextView tv_collect_num_tv;
    /**
     * Stays null until the first detail reply with status 200 arrives, so the handlers that read
     * it check for null first.
     */
    private TeJiaData data;
    private RecyclerView rv_person, rv_addr;
    private PersonInfoAdapter personInfoAdapter;
    private AddrAdapter addrAdapter;
    /**
     * Full address list: the company address first, then each contact that has an address. The
     * bottom dialog shows all of it, while the inline adapter gets at most two.
     */
    List<CompanyData> companyDataList = new ArrayList<>();
    List<ContactsData> contactsData = new ArrayList<>();
    private ContactsData detailData;
    private TextView tv_price, tv_guige, tv_num, tv_pinzhong, tv_company_name, tv_zhuying, tv_weishou, tv_yishou, tv_certification, tv_views, tv_tag;
    private ImageView iv_img, iv_certification_status;
    /**
     * "1" means not collected, so the next tap collects; "2" means collected, so the next tap
     * cancels. fillData sets it from is_favorite, and it is flipped before each request is
     * answered.
     */
    private String collectionId;
    private TextView tv_collect;
    private ConvenientBanner convenientBanner;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_tejia_details;
    }

    @Override
    public void initView() {
        id = getIntent().getStringExtra("id");
        // The "name" extra becomes the title when present; otherwise a fixed default title is
        // used. fillData later copies this title into tv_pinzhong.
        if (getIntent().getStringExtra("name") != null) {
            initTitle(getIntent().getStringExtra("name"));
        } else {
            initTitle("特价详情");
        }
        convenientBanner = findViewById(R.id.convenientBanner);
        tv_certification = findViewById(R.id.tv_certification);
        tv_views = findViewById(R.id.tv_views);
        tv_collect_num_tv = findViewById(R.id.tv_collect_num_tv);
        tv_collect_num = findViewById(R.id.tv_collect_num);
        tv_collect = findViewById(R.id.tv_collect);
        iv_certification_status = findViewById(R.id.iv_certification_status);
        tv_pinzhong = findViewById(R.id.tv_pinzhong);
        tv_tag = findViewById(R.id.tv_tag);
        tv_price = findViewById(R.id.tv_price);
        tv_guige = findViewById(R.id.tv_guige);
        tv_num = findViewById(R.id.tv_num);
        tv_weishou = findViewById(R.id.tv_weishou);
        tv_yishou = findViewById(R.id.tv_yishou);
        iv_img = findViewById(R.id.iv_img);
        tv_company_name = findViewById(R.id.tv_company_name);
        tv_zhuying = findViewById(R.id.tv_zhuying);
        rv_person = findViewById(R.id.rv_person);
        rv_addr = findViewById(R.id.rv_addr);
        personInfoAdapter = new PersonInfoAdapter(this);
        rv_person.setAdapter(personInfoAdapter);
        // A tap on a child view in a contact row opens the call confirmation for that contact's
        // phone.
        personInfoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ContactsData data = (ContactsData) adapter.getData().get(position);
                showPhoneDialog(TeJiaDetailsActivity.this, data.phone);

            }
        });
        addrAdapter = new AddrAdapter();
        rv_addr.setAdapter(addrAdapter);
        // A tap on an address row opens the map screen with that row's coordinates converted to
        // double extras.
        addrAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CompanyData data = (CompanyData) adapter.getData().get(position);
                Intent intent = new Intent(TeJiaDetailsActivity.this, BNMainActivity.class);
                intent.putExtra("longitude", Double.valueOf(data.getLongitude()).doubleValue());
                intent.putExtra("latitude", Double.valueOf(data.getLatitude()).doubleValue());
                startActivity(intent);
            }
        });
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.tv_collect).setOnClickListener(this);
        findViewById(R.id.iv_im).setOnClickListener(this);
        findViewById(R.id.tv_more_person).setOnClickListener(this);
        findViewById(R.id.tv_more_addr).setOnClickListener(this);
        // The heart icon runs the same collect toggle as the tv_collect button.
        tv_collect_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestQiyeCollection();
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For request code 4, this acts only when the first permission was granted and the detail
        // has loaded. Without company data, the map screen opens with no address or coordinate
        // extras.
        if (requestCode == 4) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (data != null){
                    //打开地图
                    Intent intent = new Intent(this, BNMainActivity.class);
                    if (ObjectUtils.isNotEmpty(data.company)) {
                        intent.putExtra("address",data.company.getAddress());
                        intent.putExtra("longitude",  Double.valueOf(data.company.getLongitude()).doubleValue());
                        intent.putExtra("latitude", Double.valueOf(data.company.getLatitude()).doubleValue());
                    }
                    startActivity(intent);
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    public void initData() {
        // The single network load of the screen; every later refresh comes from the collect
        // handlers calling requestDetail again.
        requestDetail();
    }

    private void requestDetail() {
        // keys and values are parallel arrays. A logged-out user sends an empty user_token. The
        // "detail" tag is the one processSuccess matches on.
        String keys[] = new String[]{"id", "user_token"};
        String values[];
        if (!TextUtils.isEmpty(spf.getString("token", ""))) {
            values = new String[]{id, spf.getString("token", "")};
        } else {
            values = new String[]{id, ""};
        }
        sendRequest(this, TeJiaDetailRequest.class, keys, values, true, "detail");

    }

    private void showPhoneDialog(final Context context, final String mobile) {
        // Without a login, the login screen opens with request code 100 and no dialog is shown.
        if (!spf.getBoolean("loginStatus", false)) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("from", "main");
            startActivityForResult(intent, 100);
            return;
        }
        View dialogContent = LayoutInflater.from(context).inflate(R.layout.dialog_goods_down, null, false);
        final Dialog dialog = new Dialog(context, R.style.dialog_custom);
        // Outside taps do not close the dialog, so it only closes through its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogContent);
        TextView txv_content = dialogContent.findViewById(R.id.txv_content);
        txv_content.setText("点击确定，拨打电话：" + mobile);
        Button btn_cancel = dialogContent.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btn_commit = dialogContent.findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog closes before the call. ACTION_CALL dials directly and needs
                // CALL_PHONE. If that permission is missing, it is requested and the method
                // returns without dialing, so the user has to confirm again after granting it.
                Uri uri = Uri.parse("tel:" + mobile);
                Intent callIntent = new Intent(Intent.ACTION_CALL, uri);
                if (ActivityCompat.checkSelfPermission(TeJiaDetailsActivity.this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    Log.e("13...","6666666666666");
                    ActivityCompat.requestPermissions(this_,
                            new String[] { Manifest.permission.CALL_PHONE }, 1);
                    return;
                }
                context.startActivity(callIntent);
                // Runs only after the call intent has started, so the number is reported just for
                // calls that were placed.
                requestMobile(mobile);
            }
        });

        dialog.show();
    }
    private void requestweizhanDetail(String type) {
        // Sends the listing id as company_id and always an empty supply_id. processSuccess has no
        // branch for WeizhanRequest, so only dissDialog runs when its reply arrives.
        String keys[] = new String[]{"company_id", "type", "user_token", "supply_id"};
        String values[];
        if (!TextUtils.isEmpty(spf.getString("token", ""))) {
            values = new String[]{id, type, spf.getString("token", ""), ""};
        } else {
            values = new String[]{id, type, "", ""};
        }
        sendRequest(this, WeizhanRequest.class, keys, values, false);
    }

    private void requestMobile(String mobile) {
        // Reports the dialed number together with the user token, which is empty when logged out.
        String keys[] = new String[]{"user_token", "mobile"};
        String values[];
        if (!TextUtils.isEmpty(spf.getString("token", ""))) {
            values = new String[]{spf.getString("token", ""), mobile};
        } else {
            values = new String[]{"", mobile};
        }
        sendRequest(this, CallMSGRequest.class, keys, values, false);
    }
    /**
     * collectionId is flipped before the response arrives. On success, processSuccess sets the
     * same value again and reloads the detail. On failure, processFail flips it back. The "5"
     * value is the type code sent with both requests.
     */
    private void requestQiyeCollection() {
        if (spf.getBoolean("loginStatus", false)) {
            // Example: after fillData sees is_favorite 0, collectionId is "1", so a tap sends
            // CollectionRequest and sets "2". A second tap before the reply then sees "2" and
            // sends the cancel.
            if ("1".equals(collectionId)) {
                collectionId = "2";
                sendRequest(this, CollectionRequest.class, new String[]{"user_token", "type", "id"}, new String[]{spf.getString("token", ""), "5", id});
            } else {
                collectionId = "1";
                sendRequest(this, CancelCollectionRequest.class, new String[]{"user_token", "type", "id"}, new String[]{spf.getString("token", ""), "5", id});
            }
        } else {
            // A logged-out tap only goes to the login screen, and collectionId stays unchanged.
            toLoginActivity("collection");
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share:
                doShareInfo();
                break;
            case R.id.tv_collect:
                requestQiyeCollection();
                break;
            case R.id.iv_im:
                // Chat needs a login plus all three of camera, storage and coarse location. If any
                // is missing, all three are requested with code 1 and nothing opens, so the user
                // must tap again. With data still null, the tap does nothing.
                if (spf.getBoolean("loginStatus", false)) {
                    if ((ContextCompat.checkSelfPermission(TeJiaDetailsActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                            &&(ContextCompat.checkSelfPermission(TeJiaDetailsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                            &&(ContextCompat.checkSelfPermission(TeJiaDetailsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                        if(data != null){
                            // Chat needs the seller's user_hx_id; without one, a toast is shown
                            // instead.
                            if(!TextUtils.isEmpty(data.user_hx_id)){
                                Intent intent = new Intent(this, JiaoliuActivity.class);
                                intent.putExtra("userId", data.user_hx_id);
                                intent.putExtra("userName", data.name);
                                intent.putExtra("toAvatar", data.cover_url);
                                startActivity(intent);
                            }else {
                                Helper.showToast("未绑定用户");
                            }

                        }
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                    }
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("from", "item");
                    startActivity(intent);
                }
                break;
            case R.id.tv_more_person:
                // type must be set before showBottomDialog, which reads it to pick the contact
                // list (0) or the address list (1).
                type=0;
                showBottomDialog();
                break;
            case R.id.tv_more_addr:
                type=1;
               showBottomDialog();
                break;
        }
    }

    private void doShareInfo() {
        // Sharing does nothing until the detail has loaded. share_url fills several of the share
        // arguments.
        if (data == null) {
            return;
        }
        ShareHelper.showShare(this, data.name, data.share_url, "石材秘书-全球石材行业搜索引擎", data.cover_url, data.share_url, "", "石材秘书", data.share_url);
    }

    @Override
    public void processSuccess(Uri uri, Object response) {
        // The progress dialog closes on every reply. The three isMatch checks are separate ifs,
        // each handling its own request class.
        dissDialog();
        if (isMatch(uri, TeJiaDetailRequest.class, "detail")) {
            TeJiaDetailRequest request = (TeJiaDetailRequest) response;
            if (200 == request.getStatus()) {
                data = request.getData();
                // Errors thrown while filling are caught and printed to standard output. Views set
                // before the failure keep their values; for example, a null company fails at the
                // views text after the banner was already set.
                try {
                    fillData();
                }catch (Exception e){
                    System.out.print(e.getMessage());
                }

            } else {
                Helper.showToast(request.getMessage());
            }
        }
        if (isMatch(uri, CollectionRequest.class)) {
            CollectionRequest request = (CollectionRequest) response;
            if (200 == request.getStatus()) {
                tv_collect.setText("取消收藏");
                Helper.showToast("收藏成功");
                // This sets the same value the optimistic flip already set, then reloads the
                // detail to refresh the counts, the heart icon and the lists.
                collectionId = "2";
                requestDetail();
            } else {
                Helper.showToast(request.getMessage());
            }
        }
        if (isMatch(uri, CancelCollectionRequest.class)) {
            CancelCollectionRequest request = (CancelCollectionRequest) response;
            if (200 == request.getStatus()) {
                tv_collect.setText("收藏");
                Helper.showToast("取消成功");
                collectionId = "1";
                requestDetail();
            } else {
                Helper.showToast(request.getMessage());
            }
        }
    }

    private void fillData() {
        if (data == null) {
            return;
        }
        //banner 图片轮播图
        convenientBanner.setPages(new ViewHolderCreator<BannerImageHolder>() {
            @Override
            public BannerImageHolder createHolder() {
                return new BannerImageHolder();
            }
        }, data.cover_urls);
        convenientBanner.setPageIndicator(new int[]{R.drawable.banner_dot_normal, R.drawable.banner_dot_focus});
        // Turning starts only if it is not already running, at 3000 ms per page. onResume restarts
        // it on its own.
        if (!convenientBanner.isTurning()) {
            convenientBanner.startTurning(3000);
        }
        tv_views.setText("浏览量：" + data.company.getViews());
        tv_collect_num_tv.setText("收藏量：" + data.favorite_count);

        // A certification value of exactly 1 shows the verified icon with green text. Any other
        // value only sets grey text and leaves the icon as the layout or an earlier fill left it.
        if (data.company.getCertification() == 1) {
            iv_certification_status.setImageResource(R.drawable.company_btn_check);
            tv_certification.setTextColor(Color.parseColor("#61c061"));
            tv_certification.setText("已认证");
        } else {
            tv_certification.setTextColor(Color.parseColor("#808080"));
            tv_certification.setText("未认证");
        }
        tv_pinzhong.setText(title.getText().toString());
        tv_price.setText(data.price + "元/m2");
        tv_guige.setText(data.specification);
        // Appending "" turns the quantity into text. Passing an int to setText would make Android
        // treat it as a string resource id.
        tv_num.setText(data.quantity + "");
        // The color is chosen only when status_name is non-empty, but the text is set either way,
        // even when empty or null.
        if (ObjectUtils.isNotEmpty(data.status_name)) {
            if (data.status_name.equals("未售")) {
                tv_yishou.setTextColor(Color.parseColor("#C9CACA"));
            } else {
                tv_yishou.setTextColor(Color.parseColor("#595757"));
            }
        }
        tv_yishou.setText(data.status_name);
        // the detail is reloaded after each collect toggle, so rebuild the lists
        companyDataList.clear();
        contactsData.clear();
        // Entries without an address are skipped. Example: a company address plus contacts A with
        // an address and B without gives two entries: the company, then A.
        CompanyData data1 = new CompanyData();
        if (ObjectUtils.isNotEmpty(data.company.getAddress())){
            data1.setAddress(data.company.getAddress());
            data1.setLongitude(data.company.getLongitude());
            data1.setLatitude(data.company.getLatitude());
            companyDataList.add(data1);
        }
        for (ContactsData data : data.contacts) {
            if (ObjectUtils.isNotEmpty(data.address)){
                CompanyData data2 = new CompanyData();
                data2.setAddress(data.address);
                data2.setLongitude(data.longitude);
                data2.setLatitude(data.latitude);
                companyDataList.add(data2);
            }
        }
        // The inline list shows at most two entries. Example: five addresses leave two inline, and
        // the "more" button shows all five in the bottom dialog.
        if (companyDataList.size() > 2) {
            addrAdapter.setNewData(companyDataList.subList(0, 2));
        } else {
            addrAdapter.setNewData(companyDataList);
        }
        // Every contact is kept here, including those without an address.
        contactsData.addAll(data.contacts);
        if (contactsData.size() > 2) {
            personInfoAdapter.setNewData(contactsData.subList(0, 2));
        } else {
            personInfoAdapter.setNewData(contactsData);
        }

        // The "more" buttons hide when the preview has fewer than two rows. With exactly two rows
        // they stay visible, and nothing here makes them visible again once hidden.
        if (personInfoAdapter.getData().size() < 2) {
            findViewById(R.id.tv_more_person).setVisibility(View.GONE);
        }
        if (addrAdapter.getData().size() < 2) {
            findViewById(R.id.tv_more_addr).setVisibility(View.GONE);
        }
        // is_favorite 1 shows the cancel text and the filled heart and sets collectionId to "2";
        // any other value shows the collect state and sets "1".
        if (data.is_favorite == 1) {
            tv_collect.setText("取消收藏");
            tv_collect_num.setImageResource(R.drawable.ic_aixin);
            collectionId = "2";
        } else {
            tv_collect.setText("收藏");
            tv_collect_num.setImageResource(R.drawable.ic_wu);
            collectionId = "1";
        }
        GlideUtil.LoadImg(this, data.company.getLogo_url(), iv_img);
        tv_company_name.setText(data.company.getName());
        tv_tag.setText(data.company.getTag());
        tv_zhuying.setText(data.company.getMain_business());

        // The listener is set again on every fill, replacing the old one. isFastClick drops rapid
        // repeat taps before the company detail opens with the company's id and name.
        findViewById(R.id.layout_addr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Helper.isFastClick()) {
                    return;
                }

                Intent intent = new Intent(TeJiaDetailsActivity.this, QiyeDetailNewActivity.class);
                intent.putExtra("qiyeId", data.company.getId());
                intent.putExtra("companyName", data.company.getName());
                startActivity(intent);
            }
        });

    }


    @Override
    public void processFail(Uri uri, Exception e) {
        // This undoes the optimistic flip of a failed collect or cancel. A failed detail load only
        // shows the toast.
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
        // The banner is null until initView runs. startTurning is called on every resume, even if
        // turning is already running.
        if (convenientBanner!=null){
            convenientBanner.startTurning(3000);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (convenientBanner!=null){
            // Turning stops while the screen is paused and restarts in onResume.
            convenientBanner.stopTurning();
        }
    }
    /**
     * Set by the two "more" buttons: 0 shows contacts, 1 shows addresses.
     */
    private int type;
    private void showBottomDialog() {
        // A full-width sheet anchored to the bottom. Unlike the inline previews, it lists every
        // contact or every address.
        final Dialog dialog = new Dialog(TeJiaDetailsActivity.this, R.style.DialogTheme);
        View view = View.inflate(TeJiaDetailsActivity.this, R.layout.dialog_custom_layout, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final RecyclerView rv_show = view.findViewById(R.id.rv_show);
        // Contact rows here respond to whole-row taps, unlike the inline list, which listens for
        // child-view taps.
        if (type==0){
            PersonInfoAdapter adapter = new PersonInfoAdapter(this);
            rv_show.setAdapter(adapter);
            adapter.setType(1);
            adapter.setNewData(contactsData);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ContactsData data = (ContactsData) adapter.getData().get(position);
                    showPhoneDialog(TeJiaDetailsActivity.this,data.phone);
                }
            });
        }else {
            AddrAdapter adapter = new AddrAdapter();
            rv_show.setAdapter(adapter);
            adapter.setNewData(companyDataList);
            adapter.setType(1);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    CompanyData data = (CompanyData) adapter.getData().get(position);
                    Intent intent = new Intent(TeJiaDetailsActivity.this, BNMainActivity.class);
                    intent.putExtra("longitude", Double.valueOf(data.getLongitude()).doubleValue());
                    intent.putExtra("latitude", Double.valueOf(data.getLatitude()).doubleValue());
                    startActivity(intent);
                }
            });
        }

        dialog.show();
        // The listener sits on the inflated root view, so a tap on the sheet outside the list rows
        // closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
