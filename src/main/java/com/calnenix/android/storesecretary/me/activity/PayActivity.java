/*
 * Lets the user buy a VIP level for a chosen period, paying either through Alipay or with points.
 * Level and period are picked in CommonSelectActivity, started for request codes 100 and 101, and
 * a period can be picked only after a level. The price text follows the selected payment item.
 * Confirm sends PayRequest. On success, points payment finishes at once, while the Alipay path
 * passes the returned order string to PayTask on a worker thread and hands the result map to
 * mHandler.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.adapter.PaySelectAdapter;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.me.model.CommonSelectData;
import com.calnenix.android.storesecretary.me.model.PayData;
import com.calnenix.android.storesecretary.me.request.PayRequest;
import com.calnenix.android.storesecretary.pay.AuthResult;
import com.calnenix.android.storesecretary.pay.PayResult;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.Map;

public class PayActivity extends BaseActivity implements View.OnClickListener, IProcessCallback {
    private TextView tv_dengji, tv_shichang;
    private RecyclerView rv_select;
    private TextView tv_price, tv_month;
    private PaySelectAdapter paySelectAdapter;
    /**
     * dengji and shichang hold the items returned by CommonSelectActivity and stay null until
     * chosen. Confirm refuses to send while either is null.
     */
    private CommonSelectData dengji, shichang;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_pay;
    }

    @Override
    public void initView() {
        initTitle("开通VIP特权");

        tv_dengji = (TextView) findViewById(R.id.tv_dengji);
        tv_shichang = (TextView) findViewById(R.id.tv_shichang);
        rv_select = (RecyclerView) findViewById(R.id.rv_select);
        paySelectAdapter = new PaySelectAdapter();
        rv_select.setAdapter(paySelectAdapter);
        paySelectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position becomes payType: 0 for the first item added in initData and
                // 1 for the second.
                payType = position;
                PayData model = (PayData) adapter.getData().get(position);
                paySelectAdapter.setSelect(model);
                // Until a period is chosen there is no price to show, so only the selection mark
                // changes.
                if (ObjectUtils.isEmpty(shichang)) return;
                // Position 0 shows the price with a yuan sign, and position 1 shows the integral
                // value as is. A price of 30, for example, shows as ￥30.
                switch (payType) {
                    case 0:
                        tv_price.setText("￥" + shichang.price);
                        break;
                    case 1:
                        tv_price.setText(shichang.integral);
                        break;
                }
                tv_month.setText("【" + shichang.cycle_name + "】");
            }
        });


        // These views are found after the listener is attached. That works because the listener
        // reads them only when an item is tapped.
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_month = (TextView) findViewById(R.id.tv_month);

        findViewById(R.id.layout_dengji).setOnClickListener(this);
        findViewById(R.id.layout_shichang).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void initData() {
        PayData alipay = new PayData();
        alipay.img = R.drawable.ic_zfb;
        alipay.name = "支付宝";

        PayData wechat = new PayData();
        wechat.img = R.drawable.ic_jifen;
        wechat.name = "积分";
        // The second item's jifen text is the "points" int from spf, or 0 when none is stored.
        wechat.jifen = spf.getInt("points",0)+"";

        // The order of these two calls fixes the positions that payType relies on.
        paySelectAdapter.addData(alipay);
        paySelectAdapter.addData(wechat);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_dengji:
                Intent intent = new Intent(this, CommonSelectActivity.class);
                intent.putExtra("type", 0);
                startActivityForResult(intent, 100);
                break;
            case R.id.layout_shichang:
                intent = new Intent(this, CommonSelectActivity.class);
                intent.putExtra("type", 1);
                // The period picker receives the chosen item's level under "level", so a level
                // must be chosen first.
                if (dengji != null) {
                    intent.putExtra("level", dengji.level);
                    startActivityForResult(intent, 101);
                } else {
                    Helper.showToast("请先选择VIP等级");
                }
                break;
            case R.id.tv_confirm:
                if (dengji == null) {
                    Helper.showToast("请选择VIP等级");
                    return;
                }
                if (shichang == null) {
                    Helper.showToast("请选择购买时长");
                    return;
                }
                // payType starts at 0, so the request uses AliPay unless the second item was
                // tapped.
                String payType2 = "WechatPay";
                switch (payType) {
                    case 0:
                        payType2 = "AliPay";
                        break;
                    case 1:
                        payType2 = "Integral";
                        break;
                }

                // Sends the token, the pay method, dengji's level and shichang's cycle as parallel
                // name and value arrays.
                sendRequest(this, PayRequest.class, new String[]{"user_token", "pay_type", "level", "month"},
                        new String[]{getToken(), payType2, dengji.level, shichang.cycle}, true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the previous choice, because data is read only when the result is
        // RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                dengji = (CommonSelectData) data.getSerializableExtra("item");
                tv_dengji.setText("VIP" + dengji.level);
            } else if (requestCode == 101) {
                shichang = (CommonSelectData) data.getSerializableExtra("item");
                tv_shichang.setText(shichang.cycle_name);
                // A new period recomputes the price text for the current payType, in the same way
                // as the list listener.
                switch (payType) {
                    case 0:
                        tv_price.setText("￥" + shichang.price);
                        break;
                    case 1:
                        tv_price.setText(shichang.integral);
                        break;
                }
                tv_month.setText("【" + shichang.cycle_name + "】");
            }
        }
    }

    private int payType;

    @Override
    public void processSuccess(Uri uri, Object response) {
        mLoadingDialog.dismiss();
        if (isMatch(uri, PayRequest.class)) {
            PayRequest request = (PayRequest) response;
            if (200 == request.getStatus()) {
                switch (payType) {
                    case 0: // alipay
                        // On the Alipay path, the order_string entry of the response data map is
                        // cast to String and handed to PayTask.
                        Object order_string = request.getData().get("order_string");
                        final String orderInfo = (String) order_string;
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // payV2 runs on a new thread rather than the main thread. Its
                                // result map reaches the UI through mHandler.
                                PayTask alipay = new PayTask(PayActivity.this);
                                Map<String, String> result = alipay.payV2(orderInfo, true);

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                        break;
                    case 1:
                        // Points payment is complete once the server responds, so the activity
                        // returns RESULT_OK straight away.
                        Helper.showToast("支付成功");
                        setResult(RESULT_OK);
                        finish();
                        break;
                }
            } else {
                Helper.showToast(request.message);
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        // Every failure, whatever the request, shows the same network toast.
        mLoadingDialog.dismiss();
        Helper.showToast("请求失败，请检查网络");
    }

    /**
     * These are the what codes that mHandler switches on. The pay thread sends SDK_PAY_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The raw map from payV2 is wrapped in PayResult so that its status string can
                    // be read.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Helper.showToast("支付成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        setResult(RESULT_OK);
                        Helper.showToast("支付失败");
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Helper.showToast("授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()));
                    } else {
                        // 其他状态值则为授权失败
                        Helper.showToast("授权失败" + String.format("authCode:%s", authResult.getAuthCode()));

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
