/*
 * Shows one member's card for the id passed in the Intent's "imid" extra. initData sends a
 * ContactInfoDetailRequest, and processSuccess keeps the returned ContactInfoDetail in infoDetail
 * and fills the views from it. infoDetail is the state every later action reads. The main button
 * opens a chat for a friend or sends a Hyphenate friend request for anyone else. Tapping the phone
 * number opens a confirm dialog that places the call once the user is logged in and CALL_PHONE is
 * granted. The remark row opens FriendRemarkActivity, and its result replaces the remark text.
 */
package com.calnenix.android.storesecretary.jiaoliu.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.im.DemoHelper;
import com.calnenix.android.storesecretary.im.db.InviteMessgeDao;
import com.calnenix.android.storesecretary.im.db.UserDao;
import com.calnenix.android.storesecretary.index.LoginActivity;
import com.calnenix.android.storesecretary.jiaoliu.request.ContactInfoDetail;
import com.calnenix.android.storesecretary.jiaoliu.request.ContactInfoDetailRequest;
import com.calnenix.android.storesecretary.me.activity.FriendRemarkActivity;
import com.calnenix.android.storesecretary.me.activity.ProductManagerActivity;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.PicassorView;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

//会员名片详情

public class MemberCardActivity extends BaseActivity implements IProcessCallback, View.OnClickListener {
    private TextView btn, tv_nickname, tv_friend_remark, tv_suoshu, tv_addr, tv_mobile;
    private EditText et_remark;
    private CircleImageView imgv_user_picture;
    private LinearLayout ly_background;
    private SharedPreferences spf;
    private List<String> imageList = new ArrayList<>();
    /**
     * Taken from the launching Intent; it is used for the detail request and as the target of
     * addContact and deleteContact. Chat and remark screens get infoDetail.getImid() instead.
     */
    private String imid = "";
    /**
     * Set only in processSuccess on status 200. The btn and tv_mobile handlers and the item
     * listener check it for null, so those taps do nothing until data has arrived.
     */
    private ContactInfoDetail infoDetail = null;
    private View rl_friend_remark;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_member_card;
    }

    @Override
    public void initView() {
        // The "userData" preferences supply the token, the own "rlId" and "loginStatus" read
        // below.
        spf = getSharedPreferences("userData", Context.MODE_PRIVATE);
        imid = getIntent().getStringExtra("imid");
        initTitle("名片详情");

        rl_friend_remark=findViewById(R.id.rl_friend_remark);
        et_remark = (EditText) findViewById(R.id.et_remark);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_friend_remark= (TextView) findViewById(R.id.tv_friend_remark);
        tv_suoshu = (TextView) findViewById(R.id.tv_suoshu);
        tv_addr = (TextView) findViewById(R.id.tv_addr);
        tv_mobile= (TextView) findViewById(R.id.tv_mobile);
        tv_mobile.setOnClickListener(this);
        imgv_user_picture = (CircleImageView) findViewById(R.id.imgv_user_picture);
        btn = (TextView) findViewById(R.id.btn);
        btn.setOnClickListener(this);

        ly_background= (LinearLayout) findViewById(R.id.ly_background);

        findViewById(R.id.rl_friend_remark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MemberCardActivity.this,FriendRemarkActivity.class);
                intent.putExtra("imid",infoDetail.getImid());
                // Request code 900 is matched in onActivityResult, which shows the new remark.
                startActivityForResult(intent,900);
            }
        });
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled remark screen leaves the shown remark unchanged.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 900:
                    // Only the TextView changes; infoDetail keeps the remark it was loaded with.
                    tv_friend_remark.setText(data.getStringExtra("name"));
                    break;

            }
        }
    }


    @Override
    public void processSuccess(Uri uri, Object result) {
        // The loading dialog is dismissed for any request, before the uri is matched.
        mLoadingDialog.dismiss();
        if (isMatch(uri, ContactInfoDetailRequest.class)) {
            ContactInfoDetailRequest resultEntity = (ContactInfoDetailRequest) result;
            // Only status 200 counts as success. Any other status shows the server's message and
            // keeps the previous infoDetail.
            if (200 == resultEntity.getStatus()) {
                infoDetail = resultEntity.getData();
                fillData();
            } else {
                Helper.showToast(resultEntity.getMessage());
            }
        }

    }

    @Override
    public void processFail(Uri uri, Exception error) {
        mLoadingDialog.dismiss();
        if (isMatch(uri, ContactInfoDetailRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn:
                // With no detail loaded yet the tap is ignored.
                if(infoDetail!=null) {
                    if (infoDetail.isIs_friend()) {//已经是好友
                        // The card's imid is compared with the user's own rlId, so the user cannot
                        // open a chat with themselves.
                        if(infoDetail.getImid().equals(spf.getString("rlId",""))){
                            Helper.showToast("不能跟自己聊天");
                            return;
                        }

                        Intent intent = new Intent(this, JiaoliuActivity.class);
                        // JiaoliuActivity gets the peer id, nickname and avatar URL as userId,
                        // userName and toAvatar.
                        intent.putExtra("userId", infoDetail.getImid());
                        intent.putExtra("userName", infoDetail.getNickname());
                        intent.putExtra("toAvatar", infoDetail.getAvatar());
                        startActivity(intent);
                    } else {//加为好友
                        // et_remark is visible only for non-friends (see fillData), so it carries
                        // the request reason.
                        String reason = et_remark.getText().toString();
                        try {
                            // addContact is called on the click thread. On failure the error is
                            // logged and shown, and the screen stays open.
                            EMClient.getInstance().contactManager().addContact(imid, reason);
                            // The screen closes only after addContact returns without throwing.
                            Helper.showToast("请求已发送");
                            finish();
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                            Helper.showToast("请求发送失败");
                        }
                    }
                }
                break;
            case R.id.tv_mobile://打电话
                // Needs loaded detail and a non-empty mobile; otherwise taps on the number do
                // nothing.
                if(infoDetail!=null && infoDetail.getCompany_info().getMobile()!=null && !TextUtils.isEmpty(infoDetail.getCompany_info().getMobile())){
                    showPhoneDialog(this,infoDetail.getCompany_info().getMobile());
                }
                break;
        }
    }


    //自定义拨打电话弹窗
    private void showPhoneDialog(final Context context, final String mobile){
        // A user who is not logged in is sent to LoginActivity with from=main and no dialog is
        // shown. Request code 100 has no case in onActivityResult, so the user taps the number
        // again after logging in.
        if(!spf.getBoolean("loginStatus", false)){
            Intent intent=new Intent(MemberCardActivity.this, LoginActivity.class);
            intent.putExtra("from","main");
            startActivityForResult(intent,100);
            return;
        }

        View view= LayoutInflater.from(context).inflate(R.layout.dialog_goods_down,null,false);
        final Dialog dialog=new Dialog(context,R.style.dialog_custom);
        // Outside touches do not close the dialog, so it closes through its cancel or confirm
        // button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        TextView txv_content= (TextView) view.findViewById(R.id.txv_content);
        txv_content.setText("点击确定，"+"拨打电话："+mobile);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Builds a URI such as "tel:12345" for mobile "12345".
                Uri telPhoneUri=Uri.parse("tel"+":"+mobile);
                // ACTION_CALL dials straight away without the system dialer, so the app needs the
                // CALL_PHONE permission at runtime. Without it the permission is requested and no
                // call is started.
                if (ActivityCompat.checkSelfPermission(MemberCardActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MemberCardActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 2);
                    return;
                }
                Intent phoneIntent=new Intent(Intent.ACTION_CALL,telPhoneUri);
                context.startActivity(phoneIntent);
            }
        });
        dialog.show();
    }

    //请求数据
    private void requestData() {
        // Keys and values pair by position: user_token takes the saved token and imid takes the id
        // from the Intent.
        sendRequest(this, ContactInfoDetailRequest.class, new String[]{"user_token", "imid"},
                new String[]{spf.getString("token", ""), imid});
    }

    private void fillData() {
        // Returns early so the views keep their layout defaults when no detail is set.
        if (infoDetail == null) {
            return;
        }
        tv_nickname.setText(infoDetail.getNickname());
        String mobile=infoDetail.getCompany_info().getMobile();
        tv_mobile.setText(mobile);

        tv_friend_remark.setText(infoDetail.getRemark());
        // An empty avatar shows the default circle image and the default blurred background.
        // Otherwise Glide loads the URL into the circle view only, and the background stays as the
        // layout sets it.
        if(TextUtils.isEmpty(infoDetail.getAvatar())){
            imgv_user_picture.setImageResource(R.drawable.default_image_circle);
            ly_background.setBackgroundResource(R.drawable.default_image_fuzzy);
        }else {
            Glide.with(this).load(infoDetail.getAvatar()).into(imgv_user_picture);
        }

        Log.e("kmy","是否为自己的好友=="+infoDetail.isIs_friend());
        // This branch mirrors onClick: a friend sees "send message" and the remark row, and a
        // non-friend sees "add friend" and the reason field.
        if (infoDetail.isIs_friend()) {//是好友
            btn.setText("发送信息");
            et_remark.setVisibility(View.GONE);
            rl_friend_remark.setVisibility(View.VISIBLE);
        } else {
            btn.setText("加为好友");
            et_remark.setVisibility(View.VISIBLE);
            rl_friend_remark.setVisibility(View.GONE);
        }
        tv_suoshu.setText(infoDetail.getCompany_info().getCompany_name());
        tv_addr.setText(infoDetail.getCompany_info().getAddress());
    }

    /**
     * Adapts a list of image URLs; each cell shows an image and its own position number.
     */
    public class MyGridViewAdapter extends BaseAdapter {
        Context context;
        List<String> imageList;

        public MyGridViewAdapter(Context context, List<String> imageList) {
            this.context = context;
            this.imageList = imageList;
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object getItem(int i) {
            return imageList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("WrongViewCast")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new cell is inflated with a ViewHolder stored as its tag. Recycled cells reuse
            // that holder instead of calling findViewById again.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_pinzhong_style_second, null);
                holder.picassorView = (PicassorView) view.findViewById(R.id.picassorView);
                holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // An empty URL shows the default_friend drawable. Any other URL has the suffix from
            // Helper.getOssEndText(320, 205) appended before Picasso loads it.
            if (TextUtils.isEmpty(imageList.get(i))) {
                holder.picassorView.setImageResource(R.drawable.default_friend);
            } else {
                Picasso.with(context).load(imageList.get(i) + Helper.getOssEndText(320, 205)).into(holder.picassorView);
            }
            // The text is the position itself, so the first cell reads "0".
            holder.tv_content.setText("" + i);
            return view;
        }

        class ViewHolder {
            PicassorView picassorView;
            TextView tv_content;
        }
    }


    /**
     * Runs on a new thread. It deletes the contact on the Hyphenate server, then from the local
     * UserDao, the invite messages and DemoHelper's in-memory contact list. It then posts 2001 to
     * the handler and broadcasts action_contact_changed. An exception at any step skips the rest,
     * with no toast, and the screen stays open.
     */
    private void deleteContact() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    EMClient.getInstance().contactManager().deleteContact(imid);
                    // remove user from memory and database
                    UserDao dao = new UserDao(MemberCardActivity.this);
                    dao.deleteContact(imid);
                    InviteMessgeDao messgeDao = new InviteMessgeDao(MemberCardActivity.this);
                    messgeDao.deleteMessage(imid);
                    DemoHelper.getInstance().getContactList().remove(imid);
                    // The toast and finish go through the handler so they run on the main thread,
                    // not on this worker.
                    handler.sendEmptyMessage(2001);
                    LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(new Intent("action_contact_changed"));
                } catch (Exception e) {

                }
            }
        }).start();
    }

    /**
     * A Handler built without a Looper binds to the creating thread's looper. This field is set
     * while the activity is constructed on the main thread, so handleMessage runs there.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 2001){
                Helper.showToast("删除成功");
                finish();
            }
        }
    };

    /**
     * Opens ProductManagerActivity for the card's company and passes qiye_name. qiye_id is added
     * only when company_id is non-empty and must be decimal digits, for example "42" becomes 42.
     */
    AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if(infoDetail!=null && infoDetail.getCompany_info()!=null){
                Intent intent=new Intent(MemberCardActivity.this, ProductManagerActivity.class);
                if(!TextUtils.isEmpty(infoDetail.getCompany_info().getCompany_id())){
                    intent.putExtra("qiye_id",Integer.valueOf(infoDetail.getCompany_info().getCompany_id()).intValue());
                }
                intent.putExtra("qiye_name",infoDetail.getCompany_info().getCompany_name());
                startActivity(intent);
            }
        }
    };
}
