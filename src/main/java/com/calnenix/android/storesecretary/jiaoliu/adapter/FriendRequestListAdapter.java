/*
 * Shows incoming friend and group requests as list rows and lets the user accept or decline the
 * pending ones. getView reuses rows through a ViewHolder tag, binds the avatar, nickname and
 * reason, then switches on the message status: actionable statuses get click handlers, while
 * settled statuses show a disabled grey label. A click runs the IM SDK call on a new background
 * thread, writes the new status to the local invite table through a lazily created DAO, and then
 * posts to the main looper to update the row and the in-memory InviteMessage. The list passed in
 * is held by reference, so status changes made here are visible to the caller.
 */
package com.calnenix.android.storesecretary.jiaoliu.adapter;

import android.content.ContentValues;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.im.db.InviteMessage;
import com.calnenix.android.storesecretary.im.db.InviteMessgeDao;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FriendRequestListAdapter extends BaseAdapter
{
	/**
	 * Backing rows; getCount and getItem read it directly, so it must not be null, and changes
	 * made outside need notifyDataSetChanged.
	 */
	private List<InviteMessage> list;
	/**
	 * Created on the first getView call, since the adapter only gets a Context from the parent
	 * ViewGroup; the click threads reuse this instance.
	 */
	private InviteMessgeDao inviteMessageDao = null;

	public FriendRequestListAdapter(List<InviteMessage> list)
	{
		this.list = list;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int i)
	{
		return list.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		// The row position doubles as the id, so ids are not stable when the list changes.
		return i;
	}

	@Override
	public View getView(int i, View view, final ViewGroup viewGroup)
	{
		if (inviteMessageDao == null)
		{
			inviteMessageDao = new InviteMessgeDao(viewGroup.getContext());
		}
		View convertView = view;
		ViewHolder holder;
		if (convertView==null){
			holder = new ViewHolder();
			LayoutInflater mInInflater = LayoutInflater.from(viewGroup.getContext());
			// Inflated with a null root, so the row root's layout_ attributes are not resolved
			// against the ListView.
			convertView = mInInflater.inflate(R.layout.item_activity_friend_request_list,null,false);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.imv_level = (ImageView) convertView.findViewById(R.id.imv_level);
			holder.button = (TextView) convertView.findViewById(R.id.txv_button);
			holder.no_agree_button = (TextView) convertView.findViewById(R.id.no_agree_button);
			holder.instro = (TextView) convertView.findViewById(R.id.instro);
			// The holder is stored as the tag so a recycled convertView skips the findViewById
			// lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final InviteMessage item = (InviteMessage) getItem(i);
		String imageUrl = item.getAvatar();
		// With no avatar URL, clearing Glide first stops a pending load for the row's previous
		// item from replacing the default image on a recycled view.
		if (TextUtils.isEmpty(imageUrl))
		{
			Glide.with(viewGroup.getContext()).clear(holder.avatar);
			holder.avatar.setImageResource(R.drawable.default_image);
		}
		else
		{
			Glide.with(viewGroup.getContext())
					.load(imageUrl)
					.into(holder.avatar);
		}
		final TextView button = holder.button;
		holder.nameView.setText(item.getNickName());
		holder.imv_level.setVisibility(View.GONE);
		holder.instro.setText(item.getReason());

		final InviteMessage.InviteMessageStatus status = item.getStatus();
		// Hidden up front so a recycled row does not keep the decline button; only the BEINVITEED
		// case shows it again.
		holder.no_agree_button.setVisibility(View.GONE);
		switch (status)
		{
			// Both accept and decline are offered for this status.
			case BEINVITEED:
			{
				button.setEnabled(true);
				button.setText("接受");
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(final View view)
					{
						// 同意好友请求或者群申请
						new Thread(new Runnable()
						{
							@Override
							public void run()
							{
								try
								{
									// A null group id marks a contact invitation; otherwise
									// item.getFrom() is the applicant to the group
									// item.getGroupId().
									if (item.getGroupId() == null)
										EMClient.getInstance().contactManager().acceptInvitation(item.getFrom());
									else
										EMClient.getInstance().groupManager().acceptApplication(item.getFrom(), item.getGroupId());

									// The status column stores the enum ordinal, so reordering
									// InviteMessageStatus would change the meaning of rows already
									// saved. The database is written only after the SDK call
									// returns without an exception.
									ContentValues values = new ContentValues();
									values.put("status", InviteMessage.InviteMessageStatus.AGREED.ordinal());
									inviteMessageDao.updateMessage(item.getId(), values);
									// SDK and database work stay off the main thread, and view
									// changes must go back through the main looper.
									new Handler(Looper.getMainLooper()).post(new Runnable()
									{
										@Override
										public void run()
										{
											// Updating the in-memory item makes a later rebind
											// take the AGREED branch, matching the database.
											item.setStatus(InviteMessage.InviteMessageStatus.AGREED);
											// view is the clicked accept button, the same TextView
											// captured as button.
											view.setBackgroundDrawable(null);
											view.setEnabled(false);
											((TextView) view).setText("已同意");
											((TextView) view).setTextColor(Color.parseColor("#999999"));
											holder.no_agree_button.setVisibility(View.GONE);
										}
									});
								}
								catch (HyphenateException e)
								{
									// On an SDK failure neither the database nor the row changes,
									// so the request stays actionable.
									e.printStackTrace();
								}
							}
						}).start();
					}
				});
				holder.no_agree_button.setVisibility(View.VISIBLE);
				holder.no_agree_button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(final View view)
					{
						// 拒绝好友请求或者群申请
						new Thread(new Runnable()
						{
							@Override
							public void run()
							{
								try
								{
									if (item.getGroupId() == null)
										EMClient.getInstance().contactManager().declineInvitation(item.getFrom());
									else
										EMClient.getInstance().groupManager().declineApplication(item.getFrom(), item.getGroupId(),"");

									ContentValues values = new ContentValues();
									values.put("status", InviteMessage.InviteMessageStatus.REFUSED.ordinal());
									inviteMessageDao.updateMessage(item.getId(), values);
									new Handler(Looper.getMainLooper()).post(new Runnable()
									{
										@Override
										public void run()
										{
											item.setStatus(InviteMessage.InviteMessageStatus.REFUSED);
											// The accept button, captured as button, shows the
											// refused label. The clicked view is the decline
											// button, which gets hidden.
											button.setBackgroundDrawable(null);
											button.setEnabled(false);
											button.setText("已拒绝");
											button.setTextColor(Color.parseColor("#999999"));
											holder.no_agree_button.setVisibility(View.GONE);
										}
									});
								}
								catch (HyphenateException e)
								{
									e.printStackTrace();
								}
							}
						}).start();
					}
				});
				break;
			}
			// Settled statuses disable the button and show a grey label without setting a
			// listener.
			case BEAGREED:
			{
				button.setBackgroundDrawable(null);
				button.setEnabled(false);
				button.setText("已通过");
				button.setTextColor(Color.parseColor("#999999"));
				break;
			}
			// This status offers only accept, and it always goes through contactManager whatever
			// the group id.
			case BEAPPLYED:
			{
				button.setEnabled(true);
				button.setText("接受");
				button.setTextColor(Color.parseColor("#999999"));
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(final View view)
					{
						// 同意好友请求
						new Thread(new Runnable()
						{
							@Override
							public void run()
							{
								try
								{
									EMClient.getInstance().contactManager().acceptInvitation(item.getFrom());

									ContentValues values = new ContentValues();
									values.put("status", InviteMessage.InviteMessageStatus.AGREED.ordinal());
									inviteMessageDao.updateMessage(item.getId(), values);
									new Handler(Looper.getMainLooper()).post(new Runnable()
									{
										@Override
										public void run()
										{
											item.setStatus(InviteMessage.InviteMessageStatus.AGREED);
											view.setBackgroundDrawable(null);
											view.setEnabled(false);
											((TextView) view).setText("已同意");
										}
									});
								}
								catch (HyphenateException e)
								{
									e.printStackTrace();
								}
							}
						}).start();
					}
				});
				break;
			}
			case REFUSED:  //已经拒绝的
			{
				button.setBackgroundDrawable(null);
				button.setEnabled(false);
				button.setText("已拒绝");
				button.setTextColor(Color.parseColor("#999999"));
				break;
			}
			case BEREFUSED:
			{
				button.setBackgroundDrawable(null);
				button.setEnabled(false);
				button.setText("未通过");
				button.setTextColor(Color.parseColor("#999999"));
				break;
			}
			case AGREED:  //已经同意的
			{
				button.setBackgroundDrawable(null);
				button.setEnabled(false);
				button.setText("已同意");
				button.setTextColor(Color.parseColor("#999999"));
				break;
			}
			default:
				break;
		}
		return convertView;
	}
	private static class ViewHolder {
		CircleImageView avatar;
		TextView nameView;
		TextView headerView;
		public TextView no_agree_button;//拒绝按钮
		ImageView imv_level;
		TextView button;
		TextView instro;
	}
}
