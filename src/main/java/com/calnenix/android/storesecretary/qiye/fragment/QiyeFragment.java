/*
 * Shows up to six enterprise categories on a circular menu. initData sends a MenuQiRequest with
 * type "1". A 200 response appends at most six entries to list and hands them to the menu, any
 * other status shows a toast, and a failed request changes nothing. Tapping item pos opens
 * QiyeListActivity for list entry pos, and the center opens it in search mode. Turning the menu
 * rotates the background view by the same angle.
 */
package com.calnenix.android.storesecretary.qiye.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseFragment;
import com.calnenix.android.storesecretary.component.CircleMenuLayout;
import com.calnenix.android.storesecretary.pinzhong.request.MenuPingData;
import com.calnenix.android.storesecretary.pinzhong.request.MenuPingResponse;
import com.calnenix.android.storesecretary.qiye.activity.QiyeListActivity;
import com.calnenix.android.storesecretary.qiye.request.MenuQiRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.BackGroudView;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业 -----> 第二级列表
 */
public class QiyeFragment extends BaseFragment implements IProcessCallback {
	private CircleMenuLayout mCircleMenuLayout;
	private BackGroudView mBackGroudView;

	private String[] mItemTexts = new String[] { "大象 ", "机械", "求职招聘", "加工信息", "打板市场", "天枰座" };
	private int[] mItemImgs = new int[] { R.drawable.one, R.drawable.two,
			R.drawable.six, R.drawable.five, R.drawable.three, R.drawable.four };
	/**
	 * Shared state: the response handler fills it, and the click listener looks up tapped
	 * positions in it.
	 */
	private List<MenuPingData> list = new ArrayList<MenuPingData>();

	@Override
	protected int getLayoutResourceId() {
		return R.layout.fragment_qiye;
	}

	@Override
	protected void initView() {
		mCircleMenuLayout = (CircleMenuLayout) rootView.findViewById(R.id.id_menulayout);
		mBackGroudView = (BackGroudView) rootView.findViewById(R.id.image_view);
		mCircleMenuLayout.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {

			@Override
			public void itemClick(View view, int pos) {
				Intent it = new Intent(view.getContext(), QiyeListActivity.class);
				it.putExtra("kind_id", String.valueOf(list.get(pos).getId()));
				it.putExtra("kind_name", list.get(pos).getName());
				startActivity(it);
			}

			@Override
			public void itemCenterClick(View view) {
				Intent it = new Intent(view.getContext(), QiyeListActivity.class);
				// "-1" with the name "搜索" marks this entry as a search rather than a category.
				it.putExtra("kind_id", "-1");
				it.putExtra("kind_name", "搜索");
				startActivity(it);
			}

			// setRotation needs API level 11; the annotation only silences lint's check.
			@SuppressLint("NewApi")
			@Override
			public void roatAngle(float angle) {
				mBackGroudView.setRotation(angle);
			}

		});
	}

	// 第一步，获取企业的一级数据
	private void getMenuAction() {
		sendRequest(this, MenuQiRequest.class, new String[] { MenuQiRequest.TYPE }, new String[] { "1" }, false);
	}

	@Override
	protected void initData() {
		getMenuAction();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void processFail(Uri uri, Exception error) {

	}

	@Override
	public void processSuccess(Uri uri, Object response) {
		if (isMatch(uri, MenuQiRequest.class)) {
			MenuQiRequest res = (MenuQiRequest) response;
			if (200 == res.getStatus()) {
				MenuPingResponse r = res.getData();
				List<MenuPingData> l = r.getList();
				if (l != null && l.size() > 0) {
					// E.g. 9 entries add the first 6, and 4 entries add all 4; subList is only a
					// view, but addAll copies its elements.
					list.addAll(l.subList(0, Math.min(6, l.size())));		// 最多显示前6个
				}
				// Runs even when no entries came back, and passes the current list as it is.
				mCircleMenuLayout.setMenuItemIconsAndTexts(list);		// 显示
			} else {
				Helper.showToast("请求失败");
			}
		}
	}

}
