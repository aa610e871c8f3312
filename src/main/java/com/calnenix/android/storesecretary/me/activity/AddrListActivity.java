/*
 * Shows the user's addresses in a list loaded by AddrRequest, and the launching intent decides
 * what a tap does. With an int extra "type" above 0, the tapped address is handed back to the
 * caller as a result. Otherwise a tap opens AddAddrActivity to edit that address. The title-bar
 * "新增" button opens the same screen to add an address, and both launches use request code 300, so
 * a RESULT_OK return reloads the list through initData. Tapping a child view inside a row makes
 * that address the default through EditAddrPostRequest.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.me.adapter.AddrAdapter;
import com.calnenix.android.storesecretary.me.model.AddrData;
import com.calnenix.android.storesecretary.me.request.AddrRequest;
import com.calnenix.android.storesecretary.me.request.EditAddrPostRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

public class AddrListActivity extends BaseActivity implements IProcessCallback {

	private TextView txvTitleRight;
	private RecyclerView rv_list;
	private AddrAdapter addrAdapter;

	@Override
	public void initView() {
		initTitle("收货地址");

		txvTitleRight = (TextView) findViewById(R.id.right_txt);
		txvTitleRight.setVisibility(View.VISIBLE);
		txvTitleRight.setText("新增");
		txvTitleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddrListActivity.this, AddAddrActivity.class);
				startActivityForResult(intent, 300);
			}
		});

		addrAdapter = new AddrAdapter();
		rv_list = (RecyclerView) findViewById(R.id.rv_list);
		rv_list.setLayoutManager(new LinearLayoutManager(this));
		rv_list.setAdapter(addrAdapter);
		addrAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					AddrData addrData = addrAdapter.getData().get(position);
				// The extra defaults to 0, so a launch without "type" falls into the edit branch
				// below.
				if(getIntent().getIntExtra("type", 0)>0){
					Intent intent = new Intent();
					// The returned "name" prefers positioning_address and falls back to address
					// when positioning_address is null or empty; "area_id" is filled from the
					// address id.
					if(ObjectUtils.isNotEmpty(addrData.positioning_address)){
						intent.putExtra("name", addrData.positioning_address);
					}else {
						intent.putExtra("name", addrData.address);
					}
					intent.putExtra("area_id", addrData.id);
					intent.putExtra("longitude", addrData.longitude);
					intent.putExtra("latitude", addrData.latitude);
					setResult(RESULT_OK, intent);
					finish();
				}else {
					Intent intent = new Intent(AddrListActivity.this, AddAddrActivity.class);
					intent.putExtra("item", addrData);
					startActivityForResult(intent, 300);
				}
			}
		});
		addrAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				// Default flags are changed in memory first: every row is cleared to 0 and the
				// tapped row set to 1, so exactly one row is marked. The screen is redrawn only
				// when the edit request answers with status 200.
				AddrData addrData = (AddrData) adapter.getData().get(position);
				for (AddrData data : addrAdapter.getData()) {
					data.is_default = 0;
				}
				addrData.is_default = 1;
				String[] keys = new String[]{"user_token", "id", "is_default"};
				String[] values = new String[]{getToken(), addrData.id, "1"};
				sendRequest(AddrListActivity.this, EditAddrPostRequest.class, keys, values, true);

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an add or an edit started from an item tap that returned RESULT_OK reloads.
		if (resultCode == RESULT_OK && requestCode == 300) {
			initData();
		}
	}

	@Override
	public void initData() {
		String[] keys = new String[]{"user_token"};
		String[] values = new String[]{getToken()};
		// Sends only the token and no page parameters, and processSuccess swaps the adapter's rows
		// for the returned list.
		sendRequest(this, AddrRequest.class, keys, values, true);
	}

	@Override
	public void processSuccess(Uri uri, Object data) {
		// The loading dialog is closed for every response before the URI is matched, so both
		// request types dismiss it.
		mLoadingDialog.dismiss();
		if (isMatch(uri, AddrRequest.class)) {
			AddrRequest response = (AddrRequest) data;
			if (200 == response.getStatus()) {
				addrAdapter.setNewData(response.getData());
			} else {
				Helper.showToast(response.getMessage());
			}
		}
		if (isMatch(uri, EditAddrPostRequest.class)) {
			EditAddrPostRequest response = (EditAddrPostRequest) data;
			if (200 == response.getStatus()) {
				// The rows already hold the new default flags set in the child-click handler, so a
				// redraw is enough and no reload is sent.
				addrAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void processFail(Uri uri, Exception error) {
		mLoadingDialog.dismiss();
		// Only a failed list load shows the network toast; a failed default change just closes the
		// dialog.
		if (isMatch(uri, AddrRequest.class)) {
			Helper.showToast("网络不给力，请检查网络");
		}
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_common_rv_list;
	}

}
