/*
 * Shows one company's details, fetched from the server using an id that comes in the launching
 * intent. initData reads the id and sends a detail request. processSuccess stores the response in
 * data, and fillDatas copies it into the title, contact rows, up to three product thumbnails and
 * the banner. collectionId holds the tag sent with the next favourite request: fillDatas sets it
 * from the server's state, and each successful favourite response flips it along with the
 * title-bar text. Chat, phone, web-link and address taps all read the stored data; the phone path
 * goes through a confirm dialog and a permission check before dialling.
 */
package com.calnenix.android.storesecretary.qiye.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.WebCommonActivity;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.home.request.BannerData;
import com.calnenix.android.storesecretary.qiye.request.QiyeCollectionRequest;
import com.calnenix.android.storesecretary.qiye.request.QiyeDetailData;
import com.calnenix.android.storesecretary.qiye.request.QiyeDetailRequest;
import com.calnenix.android.storesecretary.qiye.request.WeizhanRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.util.MapUtil;
import com.calnenix.android.storesecretary.widget.BannerView;
import com.calnenix.android.storesecretary.widget.PicassorView;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Request results come back through processSuccess and processFail, and isMatch compares the
 * response URI with each request class to tell them apart.
 */
public class QiyeDetailActivity extends BaseActivity implements IProcessCallback, View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<LinearLayout> {

	private LinearLayout layout_image_show;
	private ImageView imv_im_button,imv_local_button;
	private ImageButton titleLeft;
	private PicassorView picassor_image_show0,picassor_image_show1,picassor_image_show2;
	private BannerView banner_view;
	private View view_instro_detail;
	/**
	 * Stays -1 until initData parses the intent extra; every request and the product-list intent
	 * send this value.
	 */
	private int qiye_id = -1;
	private TextView titleName,titleRight,txv_name,txv_mobile,txv_company,txv_address,
	txv_company_url,txv_zhuying_content,txv_instro_content;
	/**
	 * Null until the first successful detail response, which is why the click handlers check it
	 * before use.
	 */
	private QiyeDetailData data = null;
	/**
	 * Tag sent with the favourite request: "1" adds the company to favourites and "2" removes it.
	 */
	private String collectionId = "1";
	/**
	 * Built on the first call prompt and reused by later ones.
	 */
	private Dialog dialog;
	
	/**
	 * fillDatas sets this to true when the company has no product pictures and to false when it
	 * has some.
	 */
	private boolean isZhuyingEmpty = false;

	/**
	 * Receives message 999, which each pull gesture posts one second later.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;

		}
	};

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_pinzhong_details;
	}

	@Override
	public void initView() {
		// 按钮初始化
		titleLeft = (ImageButton) findViewById(R.id.title_back);
		titleLeft.setOnClickListener(this);
		titleRight = (TextView) findViewById(R.id.right_txt);
		titleRight.setOnClickListener(this);
		titleRight.setText("收藏");
		titleRight.setVisibility(View.VISIBLE);
		// 标题
		titleName = (TextView) findViewById(R.id.title_name);
		// 轮播图
		banner_view = (BannerView) findViewById(R.id.banner_view);
		banner_view.setAllowClicked(true);

		txv_name = (TextView) findViewById(R.id.txv_name);

		imv_im_button = (ImageView) findViewById(R.id.imv_im_button);
		imv_im_button.setOnClickListener(this);

		txv_mobile = (TextView) findViewById(R.id.txv_mobile);
		txv_mobile.setOnClickListener(this);
		txv_company = (TextView) findViewById(R.id.txv_company);
		txv_address = (TextView) findViewById(R.id.txv_address);
		txv_address.setOnClickListener(this);
		
		imv_local_button = (ImageView) findViewById(R.id.imv_local_button);
		imv_local_button.setOnClickListener(this);

		view_instro_detail = findViewById(R.id.view_instro_detail);
		view_instro_detail.setOnClickListener(this);
		txv_zhuying_content = (TextView) findViewById(R.id.txv_zhuying_content);
		txv_instro_content = (TextView) findViewById(R.id.txv_instro_content);
		
		
		layout_image_show = (LinearLayout) findViewById(R.id.layout_image_show);
		// Fields numbered 0 to 2 are bound to layout ids numbered 1 to 3.
		picassor_image_show0 = (PicassorView) findViewById(R.id.picassor_image_show1);
		picassor_image_show1 = (PicassorView) findViewById(R.id.picassor_image_show2);
		picassor_image_show2 = (PicassorView) findViewById(R.id.picassor_image_show3);
		
		txv_company_url = (TextView) findViewById(R.id.txv_company_url);
		txv_company_url.setOnClickListener(this);
	}

	@Override
	public void initData() {
	    MyApplication.getInstance().startLocal();
		List<BannerData> dataList = new ArrayList<BannerData>();
		// An empty list leaves the banner blank until the detail response arrives.
		banner_view.init(dataList, true);
		
		// The callers put the id as a number or as text; either is read.
		qiye_id = Integer.parseInt(String.valueOf(getIntent().getExtras().get("qiye_id")));
		
		// The reply is handled in processSuccess, which calls fillDatas.
		requestQiyeDetail();
	}

	/**
	 * Does nothing while data is null. On success it rebuilds the banner and resets the favourite
	 * state from the server's answer.
	 */
	private void fillDatas() {
		if (null != data) {
			titleName.setText(data.getCompany_name());
			txv_name.setText(data.getName());
			txv_mobile.setText(data.getMobile());
			txv_company.setText(data.getCompany_name());
			
			txv_address.setText(data.getAddress());
			
			txv_company_url.setText(data.getMicro_web_url());

			// The online flag picks which chat icon is shown.
			if (data.isOnline()) {
				imv_im_button.setImageResource(R.drawable.ic_liaotian_1);
			} else {
				imv_im_button.setImageResource(R.drawable.ic_liaotian_2);
			}

			List<BannerData> dataList = new ArrayList<BannerData>();
			boolean isShowDot=false;
			data.getPictures();
			txv_zhuying_content.setText(data.getMain_business());
			txv_instro_content.setText(data.getDescription());
			
			List<String> product_pictures= data.getProduct_pictures();
			if (null != product_pictures && product_pictures.size() > 0) {
				isZhuyingEmpty = false;
				int width = Helper.getScreenWidth(this);
				// Each thumbnail is a square one ninth of the screen width, so a 1080 px wide
				// screen gives 120 px squares.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( width/9, width/9 );
				layout_image_show.setVisibility(View.VISIBLE);
				int imgWidth = 60;
				int imgHeight = 60;
				// 第1表图片
				picassor_image_show0.setImagePath(product_pictures.get(0) + Helper.getOssEndText(imgWidth, imgHeight) );
				picassor_image_show0.setVisibility(View.VISIBLE);
				picassor_image_show0.setLayoutParams(params);

				// 第2表图片
				if (product_pictures.size() > 1) {
					picassor_image_show1.setImagePath(product_pictures.get(1) + Helper.getOssEndText(imgWidth, imgHeight) );
					picassor_image_show1.setVisibility(View.VISIBLE);
					picassor_image_show1.setLayoutParams(params);
				}
				
				// 第3表图片
				if (product_pictures.size() > 2) {
					picassor_image_show2.setImagePath(product_pictures.get(2) + Helper.getOssEndText(imgWidth, imgHeight) );
					picassor_image_show2.setVisibility(View.VISIBLE);
					picassor_image_show2.setLayoutParams(params);
				}
				
				// 初始化轮播图
				for (String picture : product_pictures) {
					BannerData bd = new BannerData();
					bd.setPicture_url(picture);
					bd.setType("3");
					dataList.add(bd);
				}
				
			}else{
				// With no product pictures, the banner gets exactly one entry: the logo URL, or
				// the default image's resource id as text when the logo is empty.
				if (TextUtils.isEmpty(data.getLogo_url())) {
					BannerData bd = new BannerData();
					bd.setPicture_url(R.drawable.default_image+"");
					bd.setType("3");
					dataList.add(bd);
				}else{
					BannerData bd = new BannerData();
					bd.setPicture_url(data.getLogo_url());
					bd.setType("3");
					dataList.add(bd);
				}
				isZhuyingEmpty = true;
			}

			// Dots appear only with more than one entry: three pictures show dots, a lone logo
			// does not.
			if (dataList.size() > 1) {
				isShowDot = true;
			}
			banner_view.init(dataList, isShowDot);
			banner_view.setAllowClicked(true);
			
			String collection = data.getCollection();
			// "Yes" means the company is already a favourite, so the next tap sends "2" to remove
			// it.
			if ("Yes".equals(collection)) {
				titleRight.setText("取消收藏");
				collectionId = "2";
			}else{
				titleRight.setText("收藏");
				collectionId = "1";
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imv_im_button:
			// Opens chat with the company's chat id, logo, name and online flag, but only once
			// details have loaded.
			if (null != data) {
				MyApplication.getInstance().intentQiye2ChatActivity(this, data.getLr_id(), data.getLogo_url(),
						data.getCompany_name(), data.isOnline());
			}
			break;
		case R.id.txv_mobile://拨打电话
			String mobile = txv_mobile.getText().toString();
			// The number is read back from the view, so it is empty until fillDatas has run.
			if (!TextUtils.isEmpty(mobile)) {
				showCallDialog(mobile);
			}
			break;
		case R.id.txv_company_url:
			String url = txv_company_url.getText().toString();
			if (!TextUtils.isEmpty(url)) {
				Intent itWeb = new Intent(this, WebCommonActivity.class);
				itWeb.putExtra("title", data.getCompany_name());
				itWeb.putExtra("url", url);
				startActivity(itWeb);
			}else{
				// With no bound site, a toast is shown and a statistics request of type "1" is
				// sent.
				Helper.showToast("该企业未绑定微站，您可以联系石材秘书官方客服或拨打客服电话");
				requestweizhanDetail("1");
			}
			break;
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.view_instro_detail:
			Intent itQiyeProductList = new Intent(this, QiyeProductListActivity.class);
			// The product list gets the same company id; the name is added only when details have
			// loaded.
			itQiyeProductList.putExtra("qiye_id", qiye_id);
			if (null != data) {
				itQiyeProductList.putExtra("qiye_name", data.getCompany_name());
			}
			startActivity(itQiyeProductList);
			break;
		case R.id.right_txt:
			// The login check happens inside requestQiyeCollection.
			requestQiyeCollection();
			break;
		case R.id.txv_address://定位
		case R.id.imv_local_button:
			if (null != data) {
				// Both coordinate pairs go to the map helper: the user's position as kept by the
				// application (location was started in initData), then the company's position.
				MapUtil.openBaiduMap(MyApplication.getInstance().getLongitude()+"", MyApplication.getInstance().getLatitude()+"", data.getCompany_name(), data.getAddress(), this, data.getLongitude(), data.getLatitude());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A result with request code 999 whose "from" extra is "collection" sends the favourite
		// request again. That extra matches the tag that requestQiyeCollection passes to
		// toLoginActivity.
		if (999 == requestCode && RESULT_OK == resultCode) {
			if (null != intent) {
				String tag = intent.getStringExtra("from");
				if ("collection".equals(tag)) {
					requestQiyeCollection();
				}
			}
		}
	}

	@Override
	public void processFail(Uri uri, Exception exception) {
		// The loading dialog is closed on failure; the screen keeps whatever it was already
		// showing.
		mLoadingDialog.dismiss();
		isMatch(uri, QiyeDetailRequest.class);
		isMatch(uri, QiyeCollectionRequest.class);
	}

	@Override
	public void processSuccess(Uri uri, Object response) {
		mLoadingDialog.dismiss();
		// Both checks run because either request type can arrive here.
		if (isMatch(uri, QiyeDetailRequest.class)) {
			QiyeDetailRequest request = (QiyeDetailRequest) response;
			if (200 == request.getStatus()) {
				data = request.getData();
				fillDatas();
			}
		}
		if (isMatch(uri, QiyeCollectionRequest.class)) {
			QiyeCollectionRequest request = (QiyeCollectionRequest) response;
			if (200 == request.getStatus()) {
				// The flip is based on the tag that was just sent: after an add ("1"), the button
				// offers removal. A non-200 status leaves the state unchanged and shows the
				// server's message.
				if ("1".equals(collectionId)) {
					titleRight.setText("取消收藏");
					collectionId = "2";
					Helper.showToast("恭喜您已经收藏该企业");
				}else{
					titleRight.setText("收藏");
					Helper.showToast("取消成功");
					collectionId = "1";
				}
			} else {
				Helper.showToast(request.getMessage());
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<LinearLayout> refreshView) {
		Helper.showToast("下拉刷新中");
		// Both pull directions only show a toast and post message 999 after one second.
		handler.sendEmptyMessageDelayed(999, 1000);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<LinearLayout> refreshView) {
		Helper.showToast("上拉加载更多");
		handler.sendEmptyMessageDelayed(999, 1000);
	}

	private void requestQiyeDetail() {
		Class<QiyeDetailRequest> c = QiyeDetailRequest.class;
		String[] params = new String[] { "id" };
		// The id is sent as text; it is -1 if the intent carried none.
		String[] values = new String[] { String.valueOf(qiye_id) };
		sendRequest(this, c, params, values);
	}
	//微站及拨打电话统计
	private void requestweizhanDetail(String type) {
		Class<WeizhanRequest> c = WeizhanRequest.class;
		String[] params = new String[] { "company_id","type" };
		String[] values = new String[] { String.valueOf(qiye_id),type };
		// Type "1" is sent when a web link is missing and "2" after a call is placed.
		sendRequest(this, c, params, values,false);
	}

	private void requestQiyeCollection() {
		// Logged-out users go to login with the tag "collection" instead; onActivityResult then
		// sends the request again.
		if (MyApplication.getInstance().isLogin()) {
			Class<QiyeCollectionRequest> c = QiyeCollectionRequest.class;
			String[] params = new String[] { "user_token", "company_id", "tag" };
			// The current collectionId decides whether the server adds or removes the favourite.
			String[] values = new String[] { MyApplication.getInstance().getToken(), String.valueOf(qiye_id), collectionId };
			sendRequest(this, c, params, values);
		}else {
			toLoginActivity("collection");
		}
	}
	
	private void showCallDialog(final String mobile) {
		if (null == dialog) {
			dialog = new Dialog(this, R.style.dialog_custom);
			dialog.setCanceledOnTouchOutside(false);
		}
		dialog.show();
		// A fresh layout is inflated on every call and replaces the dialog's content, so the shown
		// number is always the one just tapped.
		View layout = LayoutInflater.from(this).inflate(R.layout.dialog_goods_down, null, false);

		TextView txv_content = (TextView) layout.findViewById(R.id.txv_content);
		txv_content.setText("点击确定，拨打电话：\n" + mobile);
		Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button btn_commit = (Button) layout.findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// ACTION_CALL dials at once without showing the dialer. The call is recorded with
				// statistics type "2" only after confirming. Without CALL_PHONE the permission is
				// requested and no call is started.
				if (ActivityCompat.checkSelfPermission(QiyeDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					// Request code 2 asks for CALL_PHONE; the dialog is already closed by this
					// point, so granting the permission does not start the call.
					ActivityCompat.requestPermissions(QiyeDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 2);
					return;
				}
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile)));
				requestweizhanDetail("2");
			}
		});
		dialog.setContentView(layout);
	}
}
