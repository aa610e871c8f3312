/*
 * Shows a rotating circular menu of categories loaded from the server. initView wires the menu's
 * callbacks, and initData sends a request with type "0". processSuccess appends the returned
 * entries to list and passes that list to the menu. Tapping an item opens the category list for
 * the entry at the same index, and tapping the centre opens that screen in search mode.
 */
package com.calnenix.android.storesecretary.pinzhong.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseFragment;
import com.calnenix.android.storesecretary.component.CircleMenuLayout;
import com.calnenix.android.storesecretary.pinzhong.activity.PinzhongTypeListActivity;
import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingData;
import com.calnenix.android.storesecretary.pinzhong.request.MenuPingRequest;
import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingResponse;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.BackGroudView;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class PinzhongFragment extends BaseFragment implements IProcessCallback{

	private CircleMenuLayout mCircleMenuLayout;

	private String[] mItemTexts = new String[] { "大象 ", "机械", "求职招聘",
			"加工信息", "打板市场", "天柰座" };
	private int[] mItemImgs = new int[] { R.drawable.one, R.drawable.two,
			R.drawable.six, R.drawable.five, R.drawable.three, R.drawable.four};
	
	private BackGroudView mBackGroudView;
	
	private List<MenuPingData> list = new ArrayList<MenuPingData>();
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.fragment_pinzhong;
	}

	@Override
	protected void initView() {
		mCircleMenuLayout = (CircleMenuLayout) rootView.findViewById(R.id.id_menulayout);
		mBackGroudView = (BackGroudView) rootView.findViewById(R.id.image_view);
		mCircleMenuLayout.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {
			
			@Override
			public void itemClick(View view, int pos) {
				// pos is used as an index into the same list that was handed to the menu, so
				// positions follow the loaded order.
				MenuPingData item = list.get(pos);
				if(item != null){
					Intent intent = new Intent(view.getContext(), PinzhongTypeListActivity.class);
					intent.putExtra("type_id", String.valueOf(item.getId()));
					intent.putExtra("type_name", item.getName());
					startActivity(intent);
				}
				
			}
			
			@SuppressLint("NewApi")
			@Override
			public void roatAngle(float angle) {
				// The background turns by the same angle as the menu. NewApi is suppressed because
				// View.setRotation needs API level 11.
				mBackGroudView.setRotation(angle);
			}
			
			@Override
			public void itemCenterClick(View view) {
				
				Intent intent = new Intent(view.getContext(), PinzhongTypeListActivity.class);
				// An id of "-1" together with the name 搜索 opens the list screen as a search.
				intent.putExtra("type_id", "-1");
				intent.putExtra("type_name", "搜索");
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		getMenuAction();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void getMenuAction(){
		sendRequest(this, MenuPingRequest.class, new String[]{"type"}, new String[]{"0"}, false);
	}

	@Override
	public void processFail(Uri arg0, Exception arg1) {
		
	}

	@Override
	public void processSuccess(Uri arg0, Object arg1) {
		if (isMatch(arg0, MenuPingRequest.class)) {
			MenuPingRequest result = (MenuPingRequest)arg1;
			// Only status 200 counts as success; any other status only shows a toast.
			if(200 == result.getStatus()){
				MenuPingResponse response = result.getData();
				// addAll appends rather than replaces, so each successful response adds its
				// entries after the existing ones before the menu is refreshed.
				list.addAll(response.getList());
				
				mCircleMenuLayout.setMenuItemIconsAndTexts(list);
			}else{
				Helper.showToast("请求失败");
			}
			
		}
	}

	
}
