/*
 * Shows the detail page of one supply, purchase or special-offer post, chosen by the "supplyId"
 * intent extra, with its comments in a pull-up-to-load list under a header view. initView builds
 * the header and list, and initData starts the detail request and the first comment-page request.
 * Every response comes back through processSuccess or processFail, which branch on isMatch against
 * the request class. Share, chat, navigation and dial actions read detailData, filled by the
 * detail response, and skip their work while it is null. pageNo, lastNo and discussList hold the
 * paging state, and commentId and otherName hold the reply target until a publish succeeds.
 */
package com.calnenix.android.storesecretary.gongqiu;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.BNMainActivity;
import com.calnenix.android.storesecretary.BannerImageHolder;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.gongqiu.adapter.DiscussAdapter;
import com.calnenix.android.storesecretary.gongqiu.model.DiscussListData;
import com.calnenix.android.storesecretary.gongqiu.model.GongqiuDetailData;
import com.calnenix.android.storesecretary.gongqiu.request.DiscussListRequest;
import com.calnenix.android.storesecretary.gongqiu.request.GongqiuDetailRequest;
import com.calnenix.android.storesecretary.gongqiu.request.PublishDiscussRequest;
import com.calnenix.android.storesecretary.home.model.BannerData;
import com.calnenix.android.storesecretary.index.LoginActivity;
import com.calnenix.android.storesecretary.jiaoliu.activity.JiaoliuActivity;
import com.calnenix.android.storesecretary.qiye.request.CallMSGRequest;
import com.calnenix.android.storesecretary.qiye.request.WeizhanRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.util.ShareHelper;
import com.calnenix.android.storesecretary.widget.banner.ConvenientBanner;
import com.calnenix.android.storesecretary.widget.banner.holder.ViewHolderCreator;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * One object handles button clicks, network results (IProcessCallback) and the list's
 * pull-to-refresh events, so all three share the fields below.
 */
public class GongqiuDetailActivity extends BaseActivity implements View.OnClickListener, IProcessCallback
, PullToRefreshBase.OnRefreshListener2<ListView>{
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    /**
     * 0, 1 or 2 picks the title and label icon in initView; any other value leaves both as the
     * layout sets them.
     */
    private int type;
    /**
     * Sent as supply_id in the detail, comment-list, publish and call-report requests.
     */
    private String supplyId;
    /**
     * Null until the first detail response with status 200 arrives.
     */
    private GongqiuDetailData detailData = null;
    private ConvenientBanner convenientBanner;
    private TextView tv_create_time;
    private TextView tv_browse;
    private ImageView iv_certification_status;
    private TextView tv_certification;
    private ImageView iv_share;
    private ImageView iv_type;
    private TextView tv_title;
    private TextView tv_desc;
    private TextView tv_person_name;
    private TextView tv_mobile;
    private LinearLayout ly_contact2;
    private LinearLayout ly_contact3;
    private TextView tv_mobile2;
    private TextView tv_mobile3;
    private LinearLayout ly_address;
    private TextView tv_address;
    private TextView tv_replyNum;
    private SharedPreferences spf;
    private View headView;
    private DiscussAdapter discussAdapter;
    /**
     * Shared by reference with DiscussAdapter, so it is changed in place and the adapter is told
     * through notifyDataSetChanged.
     */
    private List<DiscussListData> discussList = new ArrayList<>();
    private EditText et_discuss;
    private int total = 0;
    /**
     * Page last requested or loaded. onPullUpToRefresh raises it before a request, processFail
     * lowers it again, and a successful list response overwrites it with the server's
     * current_page.
     */
    private int pageNo = 1;
    /**
     * Last page reported by the server. It starts at 1, so a pull-up before any list response
     * reports that there is no more data.
     */
    private int lastNo = 1;
    /**
     * Sent as comment_id when publishing; an empty value means the comment does not reply to
     * another comment.
     */
    private String commentId = "";
    /**
     * Name of the commenter being replied to. It decides whether a reply prefix is added to the
     * text sent.
     */
    private String otherName = "";

    /**
     * Message 2001 ends the refresh spinner. onPullUpToRefresh posts it with a 300 ms delay, so
     * the spinner is not closed inside the refresh callback itself.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2001:
                    pullToRefreshListView.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_gongqiu_details;
    }

    @Override
    public void initView() {
        // The "userData" preferences supply the token, loginStatus and nickName that the login
        // checks below read.
        spf = getSharedPreferences("userData", MODE_PRIVATE);
        // A missing extra gives 0, so the page is then shown as a supply post.
        type = getIntent().getIntExtra("type",0);
        supplyId = getIntent().getStringExtra("supplyId");
        pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pulltorefreshview);
        // Only a pull from the bottom triggers a refresh, which is why onPullDownToRefresh is
        // empty.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshListView.setOnRefreshListener(this);
        listView = pullToRefreshListView.getRefreshableView();
        // initHeadView must run here, before setAdapter and before the type switch below, since
        // the switch uses iv_type from the header. Passing false as isSelectable keeps the header
        // from acting as a selectable list item.
        listView.addHeaderView(initHeadView(),null, false);
        discussAdapter = new DiscussAdapter(this, discussList);
        listView.setAdapter(discussAdapter);

        et_discuss = (EditText)findViewById(R.id.et_discuss);
        TextView tv_sendDiscuss = (TextView)findViewById(R.id.tv_sendDiscuss);
        tv_sendDiscuss.setOnClickListener(this);

        if(type ==0){
            initTitle("供应详情");
            iv_type.setImageResource(R.drawable.lab_giv);
        }else if(type ==1){
            initTitle("求购详情");
            iv_type.setImageResource(R.drawable.lab_buy);
        }else if(type ==2){
            initTitle("特价详情");
            iv_type.setImageResource(R.drawable.lab_special);
        }

        // Tapping a comment makes it the reply target for the next send.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(Helper.isFastClick()){
                    return;
                }
                // An empty token stops the selection and shows the re-login toast.
                String token = spf.getString("token","");
                if(!TextUtils.isEmpty(token)){
                    if(discussList.size()>0){
                        // offset past the list's two header views
                        commentId = discussList.get(position-2).getComment_id();
                        // commentId and otherName are set before the self check, so tapping one's
                        // own comment still records both. The send path then leaves out the reply
                        // prefix because otherName equals the nickname.
                        otherName = discussList.get(position-2).getUser_name();
                        if(discussList.get(position-2).getUser_name().equals(spf.getString("nickName",""))){
                            Helper.showToast("不能评论自己的消息");
                        }else{
                            // The hint uses the same "回复name:" form that onClick later puts before
                            // the text.
                            et_discuss.setHint("回复"+discussList.get(position-2).getUser_name()+":");
                        }
                    }
                }else{
                    Helper.showToast("登录超时，请重新登录");
                }
            }
        });
    }

    /**
     * Inflates the header only once and caches it in headView. It fills the view fields that
     * fillDatas and onClick rely on, and attaches their click and long-press listeners.
     */
    private View initHeadView(){
        if(headView == null){
            headView = LayoutInflater.from(this).inflate(R.layout.head_gongqiu_detail,null,false);

            convenientBanner = (ConvenientBanner)headView.findViewById(R.id.convenientBanner);
            tv_create_time = (TextView)headView.findViewById(R.id.tv_create_time);
            tv_browse = (TextView)headView.findViewById(R.id.tv_browse);
            ImageView iv_im = (ImageView)headView.findViewById(R.id.iv_im);
            iv_im.setOnClickListener(this);
            iv_certification_status = (ImageView)headView.findViewById(R.id.iv_certification_status);
            tv_certification = (TextView)headView.findViewById(R.id.tv_certification);
            iv_share = (ImageView)headView.findViewById(R.id.iv_share);
            iv_share.setOnClickListener(this);

            iv_type = (ImageView)headView.findViewById(R.id.iv_type);
            tv_title = (TextView)headView.findViewById(R.id.tv_title);
            tv_desc = (TextView)headView.findViewById(R.id.tv_desc);

            tv_person_name = (TextView)headView.findViewById(R.id.tv_person_name);

            tv_mobile = (TextView)headView.findViewById(R.id.tv_mobile);
            // A long press copies the shown number to the clipboard. Returning false reports the
            // long press as not consumed.
            tv_mobile.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // 得到剪贴板管理器
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(tv_mobile.getText());
                    Toast.makeText(GongqiuDetailActivity.this, "已复制", Toast.LENGTH_SHORT).show();
                    return false;
                }
            });

            ly_contact2 = (LinearLayout)headView.findViewById(R.id.ly_contact2);
            ly_contact3 = (LinearLayout)headView.findViewById(R.id.ly_contact3);
            tv_mobile2 = (TextView)headView.findViewById(R.id.tv_mobile2);
            tv_mobile2.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // 得到剪贴板管理器
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(tv_mobile2.getText());
                    Toast.makeText(GongqiuDetailActivity.this, "已复制", Toast.LENGTH_SHORT).show();
                    return false;
                }
            });

            tv_mobile3 = (TextView)headView.findViewById(R.id.tv_mobile3);
            tv_mobile3.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // 得到剪贴板管理器
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(tv_mobile3.getText());
                    Toast.makeText(GongqiuDetailActivity.this, "已复制", Toast.LENGTH_SHORT).show();
                    return false;
                }
            });

            // Each phone row passes the number shown in its matching text view to showPhoneDialog.
            LinearLayout ly_mobile = (LinearLayout)headView.findViewById(R.id.ly_mobile);
            ly_mobile.setOnClickListener(this);
            LinearLayout ly_mobile2 = (LinearLayout)headView.findViewById(R.id.ly_mobile2);
            ly_mobile2.setOnClickListener(this);
            LinearLayout ly_mobile3 = (LinearLayout)headView.findViewById(R.id.ly_mobile3);
            ly_mobile3.setOnClickListener(this);

            // The address row opens navigation; fillDatas hides it when the post has no address.
            ly_address = (LinearLayout)headView.findViewById(R.id.ly_address);
            ly_address.setOnClickListener(this);
            tv_address = (TextView)headView.findViewById(R.id.tv_address);

            tv_replyNum = (TextView)headView.findViewById(R.id.tv_replyNum);
        }
        return headView;
    }

    @Override
    public void initData() {
        // "0" is treated as an invalid id: no request is sent and the page stays empty. Otherwise
        // both requests go out together, and their responses are handled on their own in whatever
        // order they arrive.
        if(supplyId.equals("0")){
            Helper.showToast("系统错误");
        }else{
            requestDetails();
            requestDiscussList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Banner auto-turning every 3000 ms is started here and stopped in onPause, so it only
        // runs while the page is in the foreground.
        if(convenientBanner!=null)
            convenientBanner.startTurning(3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(convenientBanner!=null)
            convenientBanner.stopTurning();
    }

    @Override
    public void onClick(View v) {

        // One debounce covers every button handled in this method.
        if(Helper.isFastClick()){
            return;
        }

        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.iv_im:

                // Chat needs a login and three runtime permissions. If any permission is missing,
                // the request goes out with code 1, and onRequestPermissionsResult opens the chat
                // once all three are granted.
                if(spf.getBoolean("loginStatus",false)){
                    if ( (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED)
                            && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED)
                            && (ContextCompat.checkSelfPermission(this , Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED)) {

                        if(detailData != null){
                            if(!TextUtils.isEmpty(detailData.getImid())){
                                Intent intent = new Intent(this, JiaoliuActivity.class);
                                intent.putExtra("userId", detailData.getImid());
                                // The first entry of the creator-name list is used as the chat
                                // partner's name.
                                intent.putExtra("userName", detailData.getCreator_user_name().get(0));
                                intent.putExtra("toAvatar", detailData.getUser_avatar());
                                startActivity(intent);
                            }else{
                                Helper.showToast("未绑定用户");
                            }
                        }
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.ACCESS_COARSE_LOCATION},
                                1);
                    }


                }else{
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("from","item");
                    startActivity(intent);
                }

                break;
            case R.id.iv_share:
                doShareInfo();
                break;
            case R.id.ly_mobile:
                // Trimmed empty text, such as before the detail has loaded, means there is no
                // number to dial, so nothing happens.
                if(!TextUtils.isEmpty(tv_mobile.getText().toString().trim())){
                    showPhoneDialog(GongqiuDetailActivity.this,tv_mobile.getText().toString().trim());
                }
                break;
            case R.id.ly_mobile2:
                if(!TextUtils.isEmpty(tv_mobile2.getText().toString().trim())){
                    showPhoneDialog(GongqiuDetailActivity.this,tv_mobile2.getText().toString().trim());
                }
                break;
            case R.id.ly_mobile3:
                if(!TextUtils.isEmpty(tv_mobile3.getText().toString().trim())){
                    showPhoneDialog(GongqiuDetailActivity.this,tv_mobile3.getText().toString().trim());
                }
                break;
            case R.id.ly_address:
                // Navigation asks for coarse location with request code 4; the grant is handled in
                // onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(this , Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},4);

                }else{
                    if(detailData != null){
                        Intent intent = new Intent(GongqiuDetailActivity.this, BNMainActivity.class);
                        intent.putExtra("address", detailData.getCompany_address());
                        // Longitude and latitude arrive as strings and are parsed with
                        // Double.valueOf, so they must hold numeric text.
                        intent.putExtra("longitude",Double.valueOf(detailData.getLongitude()).doubleValue());
                        intent.putExtra("latitude",Double.valueOf(detailData.getLatitude()).doubleValue());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_sendDiscuss:
                if(spf.getBoolean("loginStatus",false)){
                    if(!TextUtils.isEmpty(et_discuss.getText().toString().trim())){
                        // With no reply target, or with oneself as target, the text is sent as
                        // typed. Otherwise it gets the prefix "回复name:". commentId is sent in both
                        // cases.
                        if(TextUtils.isEmpty(otherName) ||  otherName.equals(spf.getString("nickName",""))){
                            requestPublishDiscuss(et_discuss.getText().toString().trim());
                        }else{
                            requestPublishDiscuss("回复"+otherName+":"+et_discuss.getText().toString().trim());
                        }
                    }else{
                        Helper.showToast("请输入评论");
                    }
                }else{
                    Intent intent = new Intent(GongqiuDetailActivity.this, LoginActivity.class);
                    intent.putExtra("from","item");
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 comes from the chat button and code 4 from the address row. Code 1 needs all
        // three results granted; for code 4 grantResults[0] decides. Unlike the button path, this
        // path does not check that getImid() is non-empty.
        if(requestCode == 1 && grantResults != null && grantResults.length > 0 ) {
            if(grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                if(detailData != null){
                    Intent intent = new Intent(this, JiaoliuActivity.class);
                    intent.putExtra("userId", detailData.getImid());
                    intent.putExtra("userName", detailData.getCreator_user_name().get(0));
                    intent.putExtra("toAvatar", detailData.getUser_avatar());
                    startActivity(intent);
                }
            }
            return;
        }else if(requestCode == 4 && grantResults != null && grantResults.length > 0 ){
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if(detailData != null){
                    Intent intent = new Intent(GongqiuDetailActivity.this, BNMainActivity.class);
                    intent.putExtra("address", detailData.getCompany_address());
                    intent.putExtra("longitude",Double.valueOf(detailData.getLongitude()).doubleValue());
                    intent.putExtra("latitude",Double.valueOf(detailData.getLatitude()).doubleValue());
                    startActivity(intent);
                }
            }
        }
        // Unmatched codes and code 4 reach the superclass handler; code 1 has already returned.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Without a login, opens the login screen for result 100 and shows no dialog. Otherwise
     * Confirm places the call directly with ACTION_CALL, but only when CALL_PHONE is already
     * granted; if not, Confirm just closes the dialog. A call that starts sends two reports:
     * requestweizhanDetail with type "4", and requestMobile with the number.
     */
    private void showPhoneDialog(Context context,final String mobile) {
        if(!spf.getBoolean("loginStatus",false)){
            Intent intent = new Intent(GongqiuDetailActivity.this, LoginActivity.class);
            intent.putExtra("from","main");
            startActivityForResult(intent,100);
            return;
        }
        View v1 = LayoutInflater.from(context).inflate(R.layout.dialog_goods_down, null, false);
        final Dialog dialog = new Dialog(context, R.style.dialog_custom);
        // Only the two buttons close the dialog; touching outside it does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v1);
        TextView txv_content = (TextView) v1.findViewById(R.id.txv_content);
        txv_content.setText("点击确定，拨打电话："+mobile);
        Button btn_cancel = (Button) v1.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btn_commit = (Button) v1.findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                final Uri uri = Uri.parse("tel:" + mobile);
                final Intent intent = new Intent(Intent.ACTION_CALL, uri);
                if (ActivityCompat.checkSelfPermission(GongqiuDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Every caller passes this activity as context.
                context.startActivity(intent);
                requestweizhanDetail("4");
                requestMobile(mobile);

            }
        });
        dialog.show();
    }

    @Override
    public void processFail(Uri requestUrl, Exception error) {
        mLoadingDialog.dismiss();
        pullToRefreshListView.onRefreshComplete();

        if(isMatch(requestUrl, DiscussListRequest.class) && pageNo > 1){
            pageNo--;
        }
        if(isMatch(requestUrl, GongqiuDetailRequest.class) || isMatch(requestUrl, PublishDiscussRequest.class)
                || isMatch(requestUrl, DiscussListRequest.class)){
            Helper.showToast("请求失败，请检查网络");
        }
    }

    @Override
    public void processSuccess(Uri requestUrl, Object data) {
        mLoadingDialog.dismiss();
        pullToRefreshListView.onRefreshComplete();

        // Status 200 means success; any other status shows the server's message instead.
        if(isMatch(requestUrl, GongqiuDetailRequest.class)){
            GongqiuDetailRequest detailRequest = (GongqiuDetailRequest) data;
            if (200 == detailRequest.getStatus()) {

                detailData = detailRequest.getData();
                fillDatas();
            } else {
                Helper.showToast(detailRequest.getMessage());
            }
        }
        if(isMatch(requestUrl, PublishDiscussRequest.class)){
            PublishDiscussRequest publishDiscussRequest = (PublishDiscussRequest) data;
            if (200 == publishDiscussRequest.getStatus()) {
                et_discuss.setText("");
                commentId = "";
                otherName = "";
                Helper.showToast("评论成功");
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                // The list is refetched from page 1, where the new comment stands first.
                pageNo = 1;
                requestDiscussList();
            } else {
                Helper.showToast(publishDiscussRequest.getMessage());
            }
        }
        if(isMatch(requestUrl, DiscussListRequest.class)){
            DiscussListRequest discussListRequest = (DiscussListRequest) data;
            if (200 == discussListRequest.getStatus()) {
                total = discussListRequest.getData().getTotal();
                // The server's page number replaces the local one, and page 1 clears the list
                // before adding to it. For example, with 3 pages (30 comments) loaded, a refetch
                // of page 1 leaves 10 comments.
                pageNo = discussListRequest.getData().getCurrent_page();
                lastNo = discussListRequest.getData().getLast_page();
                if(pageNo ==1)
                    discussList.clear();
                if(discussListRequest.getData().getList() != null
                        && discussListRequest.getData().getList().size()>0){
                    discussList.addAll(discussListRequest.getData().getList());
                    // The reply count shows how many comments are loaded, not the server total. It
                    // only changes when a page brings items.
                    tv_replyNum.setText("回复("+discussList.size()+")");
                }
                discussAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fills the header from detailData. The banner is built only when there are pictures, so
     * getPictures must not return null.
     */
    private void fillDatas() {
        if(detailData == null){
            return;
        }

        List<BannerData> bannerDatas = new ArrayList<BannerData>();
        if(detailData.getPictures().size()>0){
            for(int i=0;i<detailData.getPictures().size();i++){
                BannerData bannerData = new BannerData();
                bannerData.setPicture_url(detailData.getPictures().get(i));
                bannerData.setTitle("");
                bannerData.setType("3");
                bannerDatas.add(bannerData);
            }
            convenientBanner.setPages(new ViewHolderCreator<BannerImageHolder>() {
                @Override
                public BannerImageHolder createHolder() {
                    return new BannerImageHolder();
                }
            }, bannerDatas);
            convenientBanner.setPageIndicator(new int[]{R.drawable.banner_dot_normal, R.drawable.banner_dot_focus});
            // onResume may already have started the turning; this check avoids starting it twice.
            if(!convenientBanner.isTurning()){
                convenientBanner.startTurning(3000);
            }
        }

        tv_create_time.setText(detailData.getUpdate_time());
        tv_browse.setText("浏览数："+detailData.getBrowsing_number());
        tv_title.setText(detailData.getTitle());
        tv_desc.setText(detailData.getDescription());
        // Like the chat intent, this takes the first entry of the creator-name list.
        tv_person_name.setText(detailData.getCreator_user_name().get(0));

        String mobi = detailData.getCreator_user_phone();
        // Only the first number is filled here; tv_mobile2 and tv_mobile3 keep whatever the layout
        // gives them.
        tv_mobile.setText(mobi);


        if(!TextUtils.isEmpty(detailData.getCompany_address())){
            ly_address.setVisibility(View.VISIBLE);
            tv_address.setText(detailData.getCompany_address());
        }else{
            ly_address.setVisibility(View.GONE);
        }


        // Only auth_status "2" shows the certified label and green text; any other value shows the
        // uncertified state.
        if (detailData.getAuth_status().equals("2")) {

            iv_certification_status.setVisibility(View.VISIBLE);
            iv_certification_status.setImageResource(R.drawable.lab_certification);
            tv_certification.setTextColor(Color.parseColor("#61c061"));
            tv_certification.setText("已认证");
        } else {

            iv_certification_status.setVisibility(View.GONE);
            iv_certification_status.setImageResource(R.drawable.lab_no_certification);
            tv_certification.setTextColor(Color.parseColor("#808080"));
            tv_certification.setText("未认证");
        }
    }



    /**
     * The share URL is passed in three argument slots and the image argument is null; nothing
     * happens before the detail has loaded.
     */
    private void doShareInfo() {
        if (detailData == null) {
            return;
        }




        ShareHelper.showShare(this, detailData.getTitle(),detailData.getShare_url(),
                detailData.getDescription(), null,
                detailData.getShare_url(), "", "石材秘书", detailData.getShare_url());
    }

    /**
     * Logs the id at error level, then asks for the post details.
     */
    private void requestDetails() {
        Log.e("qrs","supplyID=="+supplyId);
        sendRequest(this, GongqiuDetailRequest.class,
                new String[]{"supply_id"},
                new String[]{String.valueOf(supplyId)},
                true);
    }

    /**
     * Does nothing when there is no token, even though the send path only checks loginStatus.
     */
    private void requestPublishDiscuss(String s){
        String token = spf.getString("token", "");
        if(!TextUtils.isEmpty(token))
            sendRequest(this, PublishDiscussRequest.class,
                    new String[]{"user_token","supply_id","content","comment_id"},
                    new String[]{spf.getString("token", ""), String.valueOf(supplyId),s,commentId},
                    true);
    }

    /**
     * Asks for page pageNo, with ten comments per page.
     */
    private void requestDiscussList(){

        sendRequest(this, DiscussListRequest.class,
                new String[]{"supply_id","page","limit"},
                new String[]{String.valueOf(supplyId),String.valueOf(pageNo),"10"},
                true);
    }

    /**
     * The type parameter hides the field of the same name. company_id is always sent empty, and
     * the token is sent empty when there is no login.
     */
    private void requestweizhanDetail(String type) {

        String[] key = new String[]{"company_id", "type","user_token","supply_id"};
        String token = spf.getString("token", "");
        if(!TextUtils.isEmpty(token)){
            sendRequest(this, WeizhanRequest.class,
                    key,
                    new String[]{"", type,spf.getString("token", ""),supplyId},
                    false);
        }else{
            sendRequest(this, WeizhanRequest.class,
                    key,
                    new String[]{"", type,"",supplyId},
                    false);
        }
    }

    /**
     * Reports the dialed number, with an empty token when there is no login.
     */
    private void requestMobile(String mobile) {

        String[] key = new String[]{"user_token", "mobile"};
        String token = spf.getString("token", "");
        if(!TextUtils.isEmpty(token)){
            sendRequest(this, CallMSGRequest.class,
                    key,
                    new String[]{spf.getString("token", ""),mobile},
                    false);
        }else{
            sendRequest(this, CallMSGRequest.class,
                    key,
                    new String[]{"",mobile},
                    false);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // More pages exist only while lastNo is greater than pageNo. For example, with lastNo 3
        // and pageNo 3 the toast appears and the spinner is closed through handler message 2001.
        if(lastNo>pageNo){
            pageNo++;
            requestDiscussList();
        }else{
            Helper.showToast("没有更多数据");
            handler.sendEmptyMessageDelayed(2001, 300);
        }
    }
}
