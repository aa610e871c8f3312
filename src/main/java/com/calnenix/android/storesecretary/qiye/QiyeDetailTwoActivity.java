/*
 * Shows one company's details plus its paged supply list, with qiyeId taken from the launching
 * intent. initView builds a pull-to-refresh ListView whose single header holds the banner, the
 * contact rows, the company text and a horizontal product grid, and initData then sends the detail
 * request and the first supply-list page. Every reply comes back through processSuccess or
 * processFail, matched by request class (and the "detail" tag), and fills the header via fillData
 * or appends rows to newSupplyList. The collection toggle keeps its state in collectionId, which
 * changes only when fillData runs or a CollectionRequest succeeds. All taps go through one onClick
 * switch, which gates chat, calls and maps on the "loginStatus" preference and runtime
 * permissions; onRequestPermissionsResult resumes the chat and first-map actions once they are
 * granted.
 */
package com.calnenix.android.storesecretary.qiye;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.BNMainActivity;
import com.calnenix.android.storesecretary.BannerImageHolder;
import com.calnenix.android.storesecretary.PictureBrowseActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.WebCommonActivity;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.gongqiu.adapter.SupplyItemThreeAdapter;
import com.calnenix.android.storesecretary.gongqiu.model.GongqiuNewData;
import com.calnenix.android.storesecretary.gongqiu.request.GongqiuQiYeRequest;
import com.calnenix.android.storesecretary.home.model.StoneData;
import com.calnenix.android.storesecretary.index.LoginActivity;
import com.calnenix.android.storesecretary.jiaoliu.activity.JiaoliuActivity;
import com.calnenix.android.storesecretary.pinzhong.adapter.LikeStoneAdapter;
import com.calnenix.android.storesecretary.qiye.model.QiyeDetailData;
import com.calnenix.android.storesecretary.qiye.request.CallMSGRequest;
import com.calnenix.android.storesecretary.qiye.request.CollectionRequest;
import com.calnenix.android.storesecretary.qiye.request.QiyeDetailRequest;
import com.calnenix.android.storesecretary.qiye.request.WeizhanRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.util.ShareHelper;
import com.calnenix.android.storesecretary.widget.banner.ConvenientBanner;
import com.calnenix.android.storesecretary.widget.banner.holder.ViewHolderCreator;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing IProcessCallback lets each sendRequest(this, ...) report back to processSuccess or
 * processFail on this same instance; the activity is also the shared click listener and the
 * pull-to-refresh listener.
 */
public class QiyeDetailTwoActivity extends BaseActivity implements IProcessCallback, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{

    private ImageView iv_certification_status;
    private TextView tv_certification;

    private List<StoneData> stoneList = new ArrayList<>();
    private ImageView iv_tag;
    private TextView tv_name;
    private TextView tv_mobile;
    private TextView tv_address;
    private TextView tv_company_name;
    private TextView tv_micro_status;
    private TextView tv_company_introduction;
    private LinearLayout ly_micro_station,ly_contact2,ly_contact3,ly_address2,ly_address3;
    /**
     * Value sent as "tag" with the collection request: "1" while the company is not collected and
     * "2" once it is. fillData sets it from data.getCollection(), and processSuccess flips it only
     * on a 200 reply, so a failed request leaves both the label and this value unchanged.
     */
    private String collectionId="1";
    private LikeStoneAdapter likeStoneAdapter;
    private ConvenientBanner convenientBanner;
    private SharedPreferences spf;
    private GridView gv_main_stone;
    private TextView right_txt;

    /**
     * Stays null until a detail reply with status 200 arrives. The click branches that read it
     * check for null first, so taps before loading finishes do nothing.
     */
    private QiyeDetailData data;
    /**
     * Sent as "id" or "company_id" with the detail, collection, weizhan and supply-list requests;
     * the call report in requestMobile does not use it.
     */
    private String qiyeId;
    private ScrollView scoreview;
    private LinearLayout shareview;
    private ImageView shareImageView;
    /**
     * Picture URLs in the same order as stoneList, so a grid position can index into it when the
     * picture browser is opened.
     */
    private ArrayList<String> imageUrlList=new ArrayList<>();
    private TextView tv_views;
    private TextView tv_mobile2;
    private TextView tv_mobile3;
    private TextView tv_name2,tv_name3;
    private TextView tv_address2,tv_address3;
    /**
     * pageNo is sent as "page" by requestSupplyList and is then overwritten with the server's
     * current_page. A reply for page 1 clears the list before new rows are added.
     */
    private int total=0, pageNo=1, lastNo=1;
    private int type = 0;

    /**
     * The same list instance is handed to SupplyItemThreeAdapter, so it is changed in place and
     * then notifyDataSetChanged is called; swapping in a new list would leave the adapter showing
     * the old one.
     */
    private List<GongqiuNewData> newSupplyList = new ArrayList<>();
    private PullToRefreshListView refreshView;
    private ListView listView;
    private SupplyItemThreeAdapter adapter;
    /**
     * Cached header, inflated once by initHeadView; every header field is bound from it.
     */
    private View headView;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_qiye_detail_two;
    }

    @Override
    public void initView() {
        // The "userData" preferences supply "loginStatus" and "token", which the click gates and
        // all request builders read.
        spf = getSharedPreferences("userData", Context.MODE_PRIVATE);

        qiyeId = getIntent().getStringExtra("qiyeId");
        // The fixed fallback title is used only until fillData replaces it with the company name
        // from the server.
        if(getIntent().getStringExtra("companyName")!=null){
            initTitle(getIntent().getStringExtra("companyName"));
        }else {
            initTitle("企业详情");
        }

        // right_txt is the collection toggle; its label set here is a default that fillData later
        // corrects from the server's collection flag.
        right_txt = (TextView) findViewById(R.id.right_txt);
        right_txt.setVisibility(View.VISIBLE);
        right_txt.setText("收藏");
        right_txt.setOnClickListener(this);
        refreshView = (PullToRefreshListView) this.findViewById(R.id.pulltorefreshview);
        // Mode.BOTH allows both pull directions, which are routed to onPullDownToRefresh and
        // onPullUpToRefresh below.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);
        listView = refreshView.getRefreshableView();
        // The header is added before setAdapter, which older ListView versions require. Adapter
        // positions in the list are therefore offset by one header row.
        listView.addHeaderView(initHeadView());
        adapter = new SupplyItemThreeAdapter(this_, newSupplyList);
        listView.setAdapter(adapter);
        Log.e("ssss","qiyetwo");
    }

    /**
     * Inflates the header only on the first call and binds every header widget and listener; later
     * calls return the cached view without binding again.
     */
    private View initHeadView(){
        if(headView == null){

            headView = LayoutInflater.from(this_).inflate(R.layout.activity_qiye_detail_head,null,false);
            convenientBanner = (ConvenientBanner) headView.findViewById(R.id.convenientBanner);
            tv_views= (TextView) headView.findViewById(R.id.tv_views);
            ImageView iv_im= (ImageView) headView.findViewById(R.id.iv_im);
            iv_im.setOnClickListener(this);
            iv_certification_status= (ImageView) headView.findViewById(R.id.iv_certification_status);
            tv_certification = (TextView) headView.findViewById(R.id.tv_certification);
            iv_tag= (ImageView) headView.findViewById(R.id.iv_tag);
            LinearLayout ly_share= (LinearLayout) headView.findViewById(R.id.ly_share);

            ly_share.setOnClickListener(this);
            // 联系人1
            tv_name= (TextView) headView.findViewById(R.id.tv_name);
            tv_mobile= (TextView) headView.findViewById(R.id.tv_mobile);
            // Long-pressing copies whatever number fillData last put in tv_mobile to the clipboard
            // and shows a short toast; returning false leaves the long click unconsumed.
            tv_mobile.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager cmb = (ClipboardManager)QiyeDetailTwoActivity.this.getSystemService(QiyeDetailTwoActivity.this.CLIPBOARD_SERVICE);
                    cmb.setText(tv_mobile.getText());
                    Toast.makeText(QiyeDetailTwoActivity.this,"已复制",Toast.LENGTH_SHORT).show();
                    return false;
                }
            });
            tv_address= (TextView) headView.findViewById(R.id.tv_address);
            LinearLayout ly_address= (LinearLayout) headView.findViewById(R.id.ly_address);
            ly_address.setOnClickListener(this);

            tv_company_name= (TextView) headView.findViewById(R.id.tv_company_name);
            tv_company_introduction= (TextView) headView.findViewById(R.id.tv_company_introduction);
            ly_micro_station= (LinearLayout) headView.findViewById(R.id.ly_micro_station);
            ly_micro_station.setOnClickListener(this);
            tv_micro_status= (TextView) headView.findViewById(R.id.tv_micro_status);

            ly_contact2= (LinearLayout) headView.findViewById(R.id.ly_contact2);
            ly_contact3= (LinearLayout) headView.findViewById(R.id.ly_contact3);

            // The three phone rows send their taps to onClick, which opens the call dialog only
            // when that row's number is non-empty after trimming.
            LinearLayout ly_mobile= (LinearLayout) headView.findViewById(R.id.ly_mobile);
            ly_mobile.setOnClickListener(this);
            LinearLayout ly_mobile2= (LinearLayout) headView.findViewById(R.id.ly_mobile2);
            ly_mobile2.setOnClickListener(this);
            LinearLayout ly_mobile3= (LinearLayout) headView.findViewById(R.id.ly_mobile3);
            ly_mobile3.setOnClickListener(this);

            tv_name2= (TextView) headView.findViewById(R.id.tv_name2);
            tv_name3= (TextView) headView.findViewById(R.id.tv_name3);
            tv_mobile2= (TextView) headView.findViewById(R.id.tv_mobile2);
            tv_mobile2.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager cmb = (ClipboardManager)QiyeDetailTwoActivity.this.getSystemService(QiyeDetailTwoActivity.this.CLIPBOARD_SERVICE);
                    cmb.setText(tv_mobile2.getText());
                    Toast.makeText(QiyeDetailTwoActivity.this,"已复制",Toast.LENGTH_SHORT).show();
                    return false;
                }
            });
            tv_mobile3= (TextView) headView.findViewById(R.id.tv_mobile3);
            tv_mobile3.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager cmb = (ClipboardManager) QiyeDetailTwoActivity.this.getSystemService(QiyeDetailTwoActivity.this.CLIPBOARD_SERVICE);
                    cmb.setText(tv_mobile3.getText());
                    Toast.makeText(QiyeDetailTwoActivity.this, "已复制", Toast.LENGTH_SHORT).show();
                    return false;
                }
            });
            ly_address2= (LinearLayout) headView.findViewById(R.id.ly_address2);
            ly_address2.setOnClickListener(this);
            ly_address3= (LinearLayout) headView.findViewById(R.id.ly_address3);
            ly_address3.setOnClickListener(this);

            tv_address2= (TextView) headView.findViewById(R.id.tv_address2);
            tv_address3= (TextView) headView.findViewById(R.id.tv_address3);

            gv_main_stone= (GridView) headView.findViewById(R.id.gv_main_stone);

            // The adapter keeps a reference to stoneList; fillData refills that list in place and
            // setGridView then notifies the adapter.
            likeStoneAdapter = new LikeStoneAdapter(this, stoneList);
            gv_main_stone.setAdapter(likeStoneAdapter);

            // With more than one URL the whole list is passed along with the tapped index, so the
            // browser can page through it; for example, with 3 products a tap at position 2 sends
            // all 3 URLs and index 2. With a single URL only that entry is sent, read at the
            // tapped position.
            gv_main_stone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(QiyeDetailTwoActivity.this, PictureBrowseActivity.class);
                    if (imageUrlList.size() > 1) {
                        intent.putStringArrayListExtra("urls", imageUrlList);
                    } else {
                        intent.putExtra("url", imageUrlList.get(position));
                    }
                    intent.putExtra("index", position);
                    startActivity(intent);
                }
            });

            TextView tv_nameCard = (TextView) headView.findViewById(R.id.tv_nameCard);
            tv_nameCard.setOnClickListener(this);
        }
        return headView;
    }

    @Override
    public void initData() {
        // Both requests go out together; each reply is recognized by its own type in
        // processSuccess, so their order of arrival does not matter.
        requestCompanyDetail();
        requestSupplyList();
    }

    /**
     * 按主营石材数量设置横向网格的宽度和列数
     */
    private void setGridView() {
        // Width in pixels is size × (100 + 2) × density. For example, 4 products at density 2.0
        // give 4 × 102 × 2 = 816 px, columns 200 px wide and 4 columns, which lays every product
        // out in one row. An empty product list gives width 0 and 0 columns.
        int size = stoneList.size();
        int length = 100;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidth = (int) (size * (
                length + 2) * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gv_main_stone.setLayoutParams(params);
        gv_main_stone.setColumnWidth((int) (length * density)); // 设置列表项宽
        gv_main_stone.setHorizontalSpacing(3); // 设置列表项水平间距
        gv_main_stone.setStretchMode(GridView.NO_STRETCH);
        gv_main_stone.setNumColumns(size); // 设置列数量=列表集合数
        likeStoneAdapter.notifyDataSetChanged();
    }

    private static final int GPS_PERM = 0x64;
    private static final int PICTURE_PERM = 0x65;
    @Override
    public void onClick(View v) {
        // 因为多个按钮使用的是同一个监听器
        // 所以我们需要判断按钮的不同来实现不同的操作
        if (Helper.isFastClick()) return;
        switch (v.getId()) {
            case R.id.right_txt:
                requestQiyeCollection();
                break;
            case R.id.iv_im:
                // Without "loginStatus" the user is sent to LoginActivity with from="item" instead
                // of opening the chat.
                if(spf.getBoolean("loginStatus",false)){
                    // If any one of the three permissions is missing, all three are requested
                    // under code 1; in that case the chat is opened from
                    // onRequestPermissionsResult rather than here.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED ||ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED ||ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_COARSE_LOCATION},
                                1);
                    }else{
                        if(data!=null){
                            // An empty lr_id shows a toast instead of opening JiaoliuActivity.
                            if(!TextUtils.isEmpty(data.getLr_id())){
                                Intent mIntent = new Intent(QiyeDetailTwoActivity.this, JiaoliuActivity.class);
                                mIntent.putExtra("userId",data.getLr_id());
                                mIntent.putExtra("userName",data.getCompany_name());
                                mIntent.putExtra("toAvatar",data.getUser_avatar());
                                startActivity(mIntent);
                            }else{
                                Helper.showToast("未绑定用户");
                            }
                        }
                    }
                }else{
                    Intent intent = new Intent(QiyeDetailTwoActivity.this, LoginActivity.class);
                    intent.putExtra("from", "item");
                    startActivity(intent);
                }
                break;
            case R.id.ly_micro_station:
                // Before details load there is no micro-site URL to check, so the tap is ignored.
                if(data==null)break;
                if(!TextUtils.isEmpty(data.getMicro_web_url())){
                    Intent intent2 = new Intent(QiyeDetailTwoActivity.this, WebCommonActivity.class);
                    intent2.putExtra("title", data.getCompany_name());
                    intent2.putExtra("url", data.getMicro_web_url());
                    startActivity(intent2);
                }else {
                    Helper.showToast("该企业未绑定微站，您可以联系石材秘书官方客服或拨打客服电话");
                }
                break;
            case R.id.ly_mobile:
                // The number comes from the displayed text, not from data, so it matches what the
                // user sees; blank text does nothing.
                if(!TextUtils.isEmpty(tv_mobile.getText().toString().trim())){

                    showPhoneDialog(this, tv_mobile.getText().toString().trim());
                }
                break;
            case R.id.ly_mobile2:
                if(!TextUtils.isEmpty(tv_mobile2.getText().toString().trim())){
                    showPhoneDialog(this, tv_mobile2.getText().toString().trim());
                }
                break;
            case R.id.ly_mobile3:
                if(!TextUtils.isEmpty(tv_mobile3.getText().toString().trim())){
                    showPhoneDialog(this, tv_mobile3.getText().toString().trim());
                }
                break;
            case R.id.ly_address:
                // The location permission is requested under code 4. Once it is granted, the
                // coordinates from data are put as double extras "longitude" and "latitude" for
                // BNMainActivity.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            4);
                }else{
                    if(data!=null){
                        Intent intent3 = new Intent(this, BNMainActivity.class);
                        intent3.putExtra("longitude",Double.valueOf(data.getLongitude()).doubleValue());
                        intent3.putExtra("latitude",Double.valueOf(data.getLatitude()).doubleValue());
                        startActivity(intent3);
                    }
                }
                break;
            case R.id.ly_address2:

                // Uses code 5 (and 6 for the third address). These rows start BNMainActivity
                // without coordinate extras.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            5);
                }else{
                    if(data!=null){
                        Intent intent2 = new Intent(this, BNMainActivity.class);
                        startActivity(intent2);
                    }
                }
                break;
            case R.id.ly_address3:

                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            6);
                }else{
                    if(data!=null){
                        Intent intent2 = new Intent(this, BNMainActivity.class);
                        startActivity(intent2);
                    }
                }
                break;
            case R.id.tv_nameCard:
                //生成名片
                if(data!=null){
                    Intent intent4 = new Intent(this, NameCardActivity.class);
                    intent4.putExtra("companyName",data.getCompany_name());
                    intent4.putExtra("logoUrl",data.getLogo_url());
                    intent4.putExtra("description",data.getDescription());
                    intent4.putExtra("tellPhone",data.getMobile());
                    intent4.putExtra("address",data.getAddress());
                    intent4.putExtra("url_web",data.getMicro_web_url());
                    startActivity(intent4);
                }
                break;
            case R.id.ly_share:
                doShareInfo();
                break;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only codes 1 and 4 get follow-up actions. For code 1 with any results, the method
        // returns before calling super, and the chat opens only when exactly three results arrive
        // and each one, in request order (camera, storage, coarse location), is granted.
        if(requestCode==1){
            if(grantResults!=null&&grantResults.length>0){
                // All three requested permissions must be granted.
                if(grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED){
                    if(data!=null){
                        Intent mIntent = new Intent(QiyeDetailTwoActivity.this, JiaoliuActivity.class);
                        mIntent.putExtra("userId",data.getLr_id());
                        mIntent.putExtra("userName",data.getCompany_name());
                        mIntent.putExtra("toAvatar",data.getUser_avatar());
                        startActivity(mIntent);
                    }
                }
                return;
            }

        } else if (requestCode == 4) {
            // Mirrors the ly_address branch of onClick, so the map opens right after the grant
            // without another tap.
            if(grantResults!=null&&grantResults.length>0){
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    if(data!=null){
                        Intent intent2 = new Intent(this, BNMainActivity.class);
                        intent2.putExtra("longitude",Double.valueOf(data.getLongitude()).doubleValue());
                        intent2.putExtra("latitude",Double.valueOf(data.getLatitude()).doubleValue());
                        startActivity(intent2);
                    }
                }
            }
        }
        // Reached for every code except code 1 with results, including an empty result array from
        // a cancelled request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Together with onPause, this keeps the banner turning every 3000 ms only while the
        // activity is in the foreground; the null check covers a banner that has not been bound.
        if (convenientBanner != null) {
            convenientBanner.startTurning(3000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (convenientBanner != null) {
            convenientBanner.stopTurning();
        }
    }
    /**
     * A logged-out user is sent to LoginActivity with from="main" and request code 100 instead of
     * seeing a dialog. Otherwise the dialog cannot be closed by touching outside it, so it ends
     * only through its two buttons.
     */
    private void showPhoneDialog(final Context context, final String mobile) {
        if (!spf.getBoolean("loginStatus", false)) {
            Intent intent = new Intent(QiyeDetailTwoActivity.this, LoginActivity.class);
            intent.putExtra("from", "main");
            startActivityForResult(intent, 100);
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_goods_down, null, false);
        final Dialog dialog = new Dialog(context, R.style.dialog_custom);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        TextView txv_content = (TextView) view.findViewById(R.id.txv_content);
        txv_content.setText("点击确定，拨打电话：" + mobile);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btn_commit = (Button) view.findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first. If CALL_PHONE is not granted, the method returns
                // with no call placed and no reports sent; only a started call triggers the
                // weizhan "2" report and the requestMobile report.
                dialog.dismiss();
                Uri uri = Uri.parse("tel:" + mobile);
                Intent intentphone = new Intent(Intent.ACTION_CALL, uri );
                if (ActivityCompat.checkSelfPermission(QiyeDetailTwoActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                context.startActivity(intentphone);

                requestweizhanDetail("2");
                requestMobile(mobile);
            }
        });
        dialog.show();

    }
    private void doShareInfo() {
        // Sharing is ignored until details load; share_url is passed to ShareHelper in three
        // argument positions.
        if(data==null)return;
        ShareHelper.showShare(this, data.getCompany_name(), data.getShare_url(),data.getDescription(),data.getLogo_url(), data.getShare_url(), "", "石材秘书", data.getShare_url());
    }

	
    // banner,标签
    private void fillData() {
        // Called only after a successful detail reply. The title switches to the company name from
        // the server.
        if(data == null) return;
        initTitle(data.getCompany_name());
        // banner图
        List<Object> pageList = new ArrayList<>();
        // The banner gets a holder creator that builds BannerImageHolder pages and two indicator
        // dot drawables; turning starts only if it is not already running, so a repeat fill does
        // not restart it.
        convenientBanner.setPages(new ViewHolderCreator<BannerImageHolder>() {
            @Override
            public BannerImageHolder createHolder() {
                return new BannerImageHolder();
            }
        },pageList);
        convenientBanner.setPageIndicator(new int[]{R.drawable.banner_dot_normal, R.drawable.banner_dot_focus});
        if (!convenientBanner.isTurning()) {
            convenientBanner.startTurning(3000);
        }
        //浏览量
        tv_views.setText("浏览量："+data.getViews());
        //认证状态
        int certification=data.getCertification();
        if(certification==1){
            iv_certification_status.setVisibility(View.VISIBLE);
            iv_certification_status.setImageResource(R.drawable.lab_certification);
            tv_certification.setTextColor(Color.parseColor("#61c061"));
            tv_certification.setText("已认证");
        }else {
            iv_certification_status.setVisibility(View.GONE);

            iv_certification_status.setImageResource(R.drawable.lab_no_certification);
            tv_certification.setTextColor(Color.parseColor("#808080"));
            tv_certification.setText("未认证");
        }
        //联系人1
        tv_name.setText(data.getName());
        String mobile=data.getMobile();
        tv_mobile.setText(mobile);
        tv_address.setText(data.getAddress());
        //企业
        tv_company_name.setText(data.getCompany_name());
        tv_company_introduction.setText(data.getDescription());
        // The micro-site label depends only on whether the URL is empty, matching the check
        // onClick makes before opening WebCommonActivity.
        if(!TextUtils.isEmpty(data.getMicro_web_url())){
            tv_micro_status.setText("已开通，点击访问");
        }else {
            tv_micro_status.setText("该企业未绑定微站");
        }

        // stoneList is refilled only when product_arr is non-null. Each product's picture_url is
        // appended to imageUrlList in the same order, and setGridView then resizes the grid to the
        // new count.
        if(data.getProduct_arr() != null){
            stoneList.clear();
            stoneList.addAll(data.getProduct_arr());
            for(int i=0;i<stoneList.size();i++){
                imageUrlList.add(stoneList.get(i).getPicture_url());
            }
            setGridView();
        }
        // Tags "1" through "8" each select their own drawable; any other value hides iv_tag.
        if(data.getTag().equals("1")){
            iv_tag.setImageResource(R.drawable.lab_tag1);
        }else if(data.getTag().equals("2")){
            iv_tag.setImageResource(R.drawable.lab_tag2);
        }else if(data.getTag().equals("3")){
            iv_tag.setImageResource(R.drawable.lab_tag3);
        }else if(data.getTag().equals("4")){
            iv_tag.setImageResource(R.drawable.lab_tag4);
        }else if(data.getTag().equals("5")){
            iv_tag.setImageResource(R.drawable.lab_tag5);
        }else if(data.getTag().equals("6")){
            iv_tag.setImageResource(R.drawable.lab_tag6);
        }else if(data.getTag().equals("7")){
            iv_tag.setImageResource(R.drawable.lab_tag7);
        }else if(data.getTag().equals("8")){
            iv_tag.setImageResource(R.drawable.lab_tag8);
        }else {
            iv_tag.setVisibility(View.GONE);
        }
        // Only the exact string "Yes" counts as collected; anything else, including null, resets
        // the toggle to the not-collected state with value "1".
        if ("Yes".equals(data.getCollection())) {
            right_txt.setText("取消收藏");
            collectionId = "2";//收藏
        }else {
            right_txt.setText("收藏");
            collectionId = "1";
        }
    }


    @Override
    public void processSuccess(Uri uri, Object result) {
        // The loading dialog is dismissed for every reply. Each isMatch block below is a separate
        // if, so exactly the block for the reply's type runs.
        mLoadingDialog.dismiss();
        // The "detail" tag must match the last argument that requestCompanyDetail passes to
        // sendRequest.
        if (isMatch(uri, QiyeDetailRequest.class,"detail")) {
            QiyeDetailRequest mCollectionRequest = (QiyeDetailRequest) result;
            if (200 == mCollectionRequest.getStatus()) {
                data = mCollectionRequest.getData();
                fillData();
            } else {
                Helper.showToast(mCollectionRequest.getMessage());
            }
        }
        if (isMatch(uri, CollectionRequest.class)) {
            CollectionRequest mCollectionRequest = (CollectionRequest) result;
            if (200 == mCollectionRequest.getStatus()) {
                // The branch is chosen from the value that was just sent. For example, with
                // collectionId "1" a success changes the label to cancel and sets "2", so the next
                // tap sends "2".
                if("1".equals(collectionId) ){
                    right_txt.setText("取消收藏");
                    Helper.showToast("收藏成功");
                    collectionId = "2";//收藏
                }else {
                    right_txt.setText("收藏");
                    Helper.showToast("取消成功");
                    collectionId = "1";
                }
            } else {
                Helper.showToast(mCollectionRequest.getMessage());
            }
        }
        if (isMatch(uri, WeizhanRequest.class)) {
            // Only the status is read; this report changes nothing on screen.
            WeizhanRequest mCollectionRequest = (WeizhanRequest) result;
            mCollectionRequest.getStatus();
        }

        // 列表
        if (isMatch(uri, GongqiuQiYeRequest.class)) {
            GongqiuQiYeRequest response = (GongqiuQiYeRequest)result;
            if (response.getStatus() == 200) {
                // The paging fields are copied from the server. A page-1 reply clears the old rows
                // so a fresh load replaces them, while later pages append; a null or empty list
                // leaves the existing rows, and the adapter is notified on every 200 reply.
                total = response.getData().getTotal();
                pageNo = response.getData().getCurrent_page();
                lastNo = response.getData().getLast_page();
                if (pageNo == 1) { newSupplyList.clear(); }
                if (response.getData().getList() == null || response.getData().getList().size() <= 0 ) {}
                else {
                    newSupplyList.addAll(response.getData().getList());
                    Log.e("sss","sssss");
                }
                adapter.notifyDataSetChanged();
            } else {
                Helper.showToast(response.getMessage());
            }
        }

    }

    @Override
    public void processFail(Uri uri, Exception error) {
        // Failures for detail and collection requests show a network toast; failures of the other
        // requests only dismiss the loading dialog.
        mLoadingDialog.dismiss();
        if (isMatch(uri, QiyeDetailRequest.class,"detail") || isMatch(uri, CollectionRequest.class)) {
            Helper.showToast("网络不给力,请检查网络");
        }
    }

    /**
     * 企业收藏请求
     */
    private void requestQiyeCollection() {
        // Sends the stored token, qiyeId and the current collectionId; a logged-out user is sent
        // to login with the "collection" argument instead.
        if (spf.getBoolean("loginStatus", false)) {
            sendRequest(this, CollectionRequest.class, new String[]{"user_token", "company_id", "tag"}, new String[]{spf.getString("token", ""), qiyeId, collectionId});
        }else{
            toLoginActivity("collection");
        }
    }
    /**
     * 企业详情请求
     */
    private void requestCompanyDetail() {
        // Both branches send the same keys and the "detail" tag; only user_token differs, being
        // the stored token or an empty string.
        String[] param = new String[2];
        String[] value = new String[2];
        if (!TextUtils.isEmpty(spf.getString("token", ""))) {
            param[0] = "id";
            param[1] = "user_token";
            value[0] = qiyeId;
            value[1] = spf.getString("token", "");
            sendRequest(this, QiyeDetailRequest.class, param, value, false, "detail");
        } else {
            param[0] = "id";
            param[1] = "user_token";
            value[0] = qiyeId;
            value[1] = "";
            sendRequest(this, QiyeDetailRequest.class, param, value, false, "detail");
        }
    }
    /**
     * 微站企业访问明细
     */
    private void requestweizhanDetail(String typee) {
        // typee is passed through as "type" (the phone dialog sends "2"), and supply_id is always
        // sent empty.
        String[] param = new String[4];
        String[] value = new String[4];
        if (!TextUtils.isEmpty(spf.getString("token", ""))) {
            param[0] = "company_id";
            param[1] = "type";
            param[2] = "user_token";
            param[3] = "supply_id";
            value[0] = qiyeId;
            value[1] = typee;
            value[2] = spf.getString("token", "");
            value[3] = "";
            sendRequest(this, WeizhanRequest.class, param, value,false);
        } else {
            param[0] = "company_id";
            param[1] = "type";
            param[2] = "user_token";
            param[3] = "supply_id";
            value[0] = qiyeId;
            value[1] = typee;
            value[2] = "";
            value[3] = "";
            sendRequest(this, WeizhanRequest.class, param, value,false);
        }
    }

    /**
     * 拨打电话后上报被拨打的号码
     */
    private void requestMobile(String mobile) {
        // Reports the dialled number with the stored token, or an empty token when none is saved.
        String[] param = new String[2];
        String[] value = new String[2];
        if (!TextUtils.isEmpty(spf.getString("token", ""))) {
            param[0] = "user_token";
            param[1] = "mobile";
            value[0] = spf.getString("token", "");
            value[1] = mobile;
            sendRequest(this, CallMSGRequest.class, param, value,false);
        } else {
            param[0] = "user_token";
            param[1] = "mobile";
            value[0] = "";
            value[1] = mobile;
            sendRequest(this, CallMSGRequest.class, param, value,false);
        }
    }

    /**
     * 将一个View转换为一个bitmap
     */
    public Bitmap convertViewToBitmap(View v) {
        // Measuring with UNSPECIFIED and size 0 lets the view take its own preferred size, and the
        // layout then places it at the origin, so the drawing cache has real dimensions. The
        // returned bitmap is the view's drawing cache rather than a copy, and it can be null when
        // the cache cannot be built.
        Bitmap bitmap = null;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // 先测量再布局，绘制缓存才有正确的尺寸
        v.measure(widthMeasureSpec, heightMeasureSpec);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        bitmap = v.getDrawingCache();
        return bitmap;
    }
    /**
     * 名片分享
     */
    private void initshareView() {
        // The views are found in the activity layout rather than in headView. data is read without
        // a null check, so this must run only after a successful detail reply.
        TextView tv_companyNameFirst= (TextView) findViewById(R.id.tv_companyNameFirst);
        TextView tv_companyNameSecond= (TextView) findViewById(R.id.tv_companyNameSecond);
        ImageView iv_companyLogo= (ImageView) findViewById(R.id.iv_companyLogo);
        TextView tv_mainBusiness= (TextView) findViewById(R.id.tv_mainBusiness);
        TextView tv_tellPhone= (TextView) findViewById(R.id.tv_tellPhone);
        TextView tv_companyAddress= (TextView) findViewById(R.id.tv_companyAddress);

        tv_companyNameFirst.setText(data.getCompany_name());
        tv_companyNameSecond.setText(data.getCompany_name());
        if(!TextUtils.isEmpty(data.getLogo_url())){
            // The logo is loaded only when logo_url is non-empty, with the
            // Helper.getOssEndText(320, 205) suffix appended and default_friend shown as the
            // placeholder.
            Picasso.with(this).load(data.getLogo_url() + Helper.getOssEndText(320, 205)).placeholder(R.drawable.default_friend).into(iv_companyLogo);
        }
        // Descriptions longer than 30 characters are cut to their first 30 characters plus "....";
        // the prefix is added only when the text does not already contain that word. For example,
        // 40 characters without it give the prefix, then 30 characters, then "....".
        if(data.getDescription().length()>30){
            if(data.getDescription().contains("主营")){

                tv_mainBusiness.setText(data.getDescription().substring(0,30)+"....");
            }else{
                tv_mainBusiness.setText("主营："+data.getDescription().substring(0,30)+"....");
            }
        }else{
            if(data.getDescription().contains("主营")){

                tv_mainBusiness.setText(data.getDescription());
            }else{

                tv_mainBusiness.setText("主营："+data.getDescription());
            }
        }
        tv_tellPhone.setText("电话："+data.getMobile());
        tv_companyAddress.setText("地址："+data.getAddress());
    }

    //获取供求列表
    private void requestSupplyList() { //显示在最新供求数据
        // The page comes from pageNo (1 at start), and at most "10" rows are requested per page.
        sendRequest(this, GongqiuQiYeRequest.class,
                new String[]{"company_id", "page", "limit"},
                new String[]{qiyeId, String.valueOf(pageNo), "10"}, false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
