/*
 * A search box: a vertical LinearLayout holding one EditText, with a PopupWindow of suggestions
 * that drops down below it. Each non-empty edit goes to the IContentCallback as a match request,
 * and clearing the text calls returnBack and hides the popup. The owner answers by passing matches
 * to showPopupWindow, which refills the datas list behind SearchAdapter and shows the popup.
 * Tapping a row sends that word as a search request and closes the popup.
 */
package com.calnenix.android.storesecretary.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.util.Helper;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 搜索框，附带输入联想功能
 * 
 */
public class SearchView extends LinearLayout
{
	private Context context;

	private EditText editText;

	private SearchAdapter adapter;
	
	/**
	 * Suggestion strings behind SearchAdapter; created in initPopupWindow and refilled in place so
	 * the adapter always reads the same list.
	 */
	private List<String> datas;
	
	/**
	 * The popup's no-data view; showPopupWindow hides it when results arrive, and tapping it
	 * closes the popup and reopens the keyboard.
	 */
	private View empty_image = null;

	private PopupWindow popupWindow;
	
	private View.OnFocusChangeListener focusListener = null;

	public SearchView(Context context)
	{
		super(context);
		init(context);
	}

	@SuppressLint("NewApi")
	public SearchView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	public SearchView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	/**
	 * 初始化，此控件仅仅展示搜索框，所以直接设置控件属性
	 * 
	 * @param context
	 */
	private void init(Context context)
	{
		this.context = context;

		// A fixed 50 dp height with weight 1 is applied in code rather than read from attributes.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, Helper.convertDipToPx(context, 50));
		layoutParams.weight = 1;
		setLayoutParams(layoutParams);
		setOrientation(VERTICAL);

		// The EditText is built in code, 40 dp tall, with the search icon drawn at its left edge.
		editText = new EditText(context);
		LinearLayout.LayoutParams editText_layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, Helper.convertDipToPx(
						context, 40));
		editText.setLayoutParams(editText_layoutParams);
		editText.setBackgroundResource(R.drawable.bg_common_search_edt);
		Drawable drawable = getResources().getDrawable(
				R.drawable.ic_serch);
		   // / 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                           drawable.getMinimumHeight());
		editText.setCompoundDrawables(drawable,
				null, null, null);

		editText.setCompoundDrawablePadding(Helper.convertDipToPx(context, 10));
		editText.setHint("请输入关键字");
		editText.setHintTextColor(Color.parseColor("#cccccc"));
		editText.setTextSize(14);

		addView(editText);

		editText.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Every edit that leaves text, even a single character, sends a match request; the
				// reply is expected to come back through showPopupWindow.
				if(s.length()>0){
					if(callback != null){
						
						callback.sendMatchRequest(s.toString());
					}
				}
				else{
					if(callback != null){
						callback.returnBack();
					}
					// The popup is created at the end of init, so it exists before the user can
					// type.
					popupWindow.dismiss();
				}
			}
		});
		
		initPopupWindow(context);
	}
	
	IContentCallback callback;
	
	public void setCallback(IContentCallback callback){
		this.callback = callback;
	}
	
	public interface IContentCallback{
		public void sendMatchRequest(String keyWord);
		public void sendSearchRequest(String keyWord);
		public void returnBack();
	}
	
	public void closePopupView(){
		if(popupWindow!=null){
			popupWindow.dismiss();
		}
	}
	
	/**
	 * Old rows are cleared and the adapter is refreshed before the new list is copied in, so stale
	 * suggestions never stay visible; focus then returns to the EditText so typing can go on.
	 */
	public void showPopupWindow(List<String> list){
		if(popupWindow == null){
			initPopupWindow(context);
		}
		datas.clear();
		adapter.notifyDataSetChanged();
		// An empty or null list only clears the rows. The popup isn't shown, so an open popup
		// stays open with no rows until it is dismissed.
		if(list!=null&&list.size()>0){
			for(String str:list){
				datas.add(str);
			}
			empty_image.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			popupWindow.showAsDropDown(editText);
			editText.requestFocus();
		}
	}
	
	private void initPopupWindow(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		View popWindowView = inflater.inflate(R.layout.view_popup_search, null, false);
		
		ListView listView = (ListView) popWindowView.findViewById(R.id.listView);
		
		empty_image = popWindowView.findViewById(R.id.view_no_data);
		
		empty_image.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				// The SearchView is made focusable so requestFocus can succeed before the keyboard
				// is forced open.
				setFocusable(true);
				setFocusableInTouchMode(true);
				requestFocus();
				Helper.forceShowKeyboard(getContext(),view);
			}
		});
		
		datas = new ArrayList<String>();
		adapter = new SearchAdapter();
		listView.setAdapter(adapter);
		
		// The popup is as wide as the screen and always 150 dp tall, whatever the number of rows.
		popupWindow = new PopupWindow(popWindowView, Helper.getScreenWidth(context), Helper.convertDipToPx(context, 150));
		popupWindow.setTouchable(true);

		// 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
		// 设置好参数之后再show
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	/**
	 * setText fires afterTextChanged, so a non-empty word also sends a match request, and an empty
	 * one calls returnBack and dismisses the popup.
	 */
	public void setText(String word){
		if (editText != null){
			editText.setText(word);
		}
	}
	
	public EditText getEditText()
	{
		return editText;
	}
	
	/**
	 * The listener is attached to the EditText, so it hears focus changes of the text field, not
	 * of the SearchView.
	 */
	public void setFocusListener(View.OnFocusChangeListener listener){
		this.focusListener = listener;
		editText.setOnFocusChangeListener(listener);
	}
	
	class SearchAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new TextView is built for every row and convertView is not reused.
			TextView textView = new TextView(context);
			
			textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			
			int padding = Helper.convertDipToPx(context, 10);
			textView.setPadding(padding, padding, padding, padding);
			textView.setTextColor(Color.parseColor("#666666"));
			textView.setTextSize(14);
			textView.setText(datas.get(position));
			textView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// The row captures its final position, so a tap sends the word at that index,
					// then closes the popup.
					callback.sendSearchRequest(datas.get(position));
					popupWindow.dismiss();
				}
			});
			return textView;
		}
	}
	
	private class ViewHolder{
		TextView title;
	}


}
