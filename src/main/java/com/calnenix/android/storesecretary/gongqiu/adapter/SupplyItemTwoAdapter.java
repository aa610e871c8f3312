/*
 * Binds a list of supply/demand posts to reusable list rows, each with author avatar, contact
 * number, description, either a picture grid or a video player, a like line and a comment list.
 * getView fills a row from one GongqiuNewData entry and wires its taps. Some taps open screens
 * directly, while phone, like and comment actions go to the host through
 * SupplyItemTwoAdapterClickListener. The host later reports results back through changeChild,
 * changeCollect and changeComments. Those methods edit the shared list in place and redraw.
 * selectedPosition links a row tap to the later changeChild call.
 */
package com.calnenix.android.storesecretary.gongqiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calnenix.android.storesecretary.PictureBrowseActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.gongqiu.model.CollectListData;
import com.calnenix.android.storesecretary.gongqiu.model.DiscussListData;
import com.calnenix.android.storesecretary.gongqiu.model.GongqiuNewData;
import com.calnenix.android.storesecretary.home.FullyGridLayoutManager;
import com.calnenix.android.storesecretary.home.SpacesItemDecoration;
import com.calnenix.android.storesecretary.me.adapter.ItemCommentAdapter;
import com.calnenix.android.storesecretary.me.adapter.ItemPhotoAdapter;
import com.calnenix.android.storesecretary.qiye.QiyeDetailNewActivity;
import com.calnenix.android.storesecretary.qiye.model.UserData;
import com.calnenix.android.storesecretary.ui.fragment.SupplyDetailsActivity;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.util.JZMediaExo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SupplyItemTwoAdapter extends BaseAdapter {

    /**
     * Preferences file "userData", read for the signed-in user's "userId" and "nickName".
     */
    private SharedPreferences spf;
    private SupplyItemTwoAdapterClickListener listener;
    private Context context;
    /**
     * Held by reference, not copied, so the change methods below edit the caller's list as well.
     */
    private List<GongqiuNewData> list;

    public void setListener(SupplyItemTwoAdapterClickListener listener) {
        this.listener = listener;
    }

    public SupplyItemTwoAdapter(Context context, List<GongqiuNewData> list) {
        this.context = context;
        this.list = list;
        // The preferences are opened once here; every bind and change call reuses this instance.
        spf = context.getSharedPreferences("userData", Context.MODE_PRIVATE);
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row index doubles as the id, so ids are not stable across inserts or removals.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated and its child views and inner adapters are set up only when no
        // recycled view is passed in. A recycled row keeps its holder, adapters and layout manager
        // through the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).
                    inflate(R.layout.item_deal_two_information, null);

            viewHolder.tv_ad = view.findViewById(R.id.tv_ad);
            viewHolder.ly_item = view.findViewById(R.id.ly_item);
            viewHolder.image_user = view.findViewById(R.id.image_user);
            viewHolder.tv_name = view.findViewById(R.id.tv_name);
            viewHolder.tv_mobile = view.findViewById(R.id.tv_mobile);
            viewHolder.tv_desc = view.findViewById(R.id.tv_desc);
            viewHolder.rv_photo = view.findViewById(R.id.rv_photo);
            viewHolder.tv_addr = view.findViewById(R.id.tv_addr);
            viewHolder.tv_time = view.findViewById(R.id.tv_time);
            viewHolder.tv_collect_num = view.findViewById(R.id.tv_collect_num);
            viewHolder.tv_comment_num = view.findViewById(R.id.tv_comment_num);
            viewHolder.iv_collect = view.findViewById(R.id.iv_collect);

            viewHolder.layout_jz_video = view.findViewById(R.id.layout_jz_video);
            viewHolder.jz_video = view.findViewById(R.id.jz_video);

            viewHolder.ll_comment = view.findViewById(R.id.ll_comment);
            viewHolder.txv_collect = view.findViewById(R.id.txv_collect);
            viewHolder.txv_comment = view.findViewById(R.id.txv_comment);
            viewHolder.imv_comment = view.findViewById(R.id.imv_comment);

            viewHolder.ll_comment_content = view.findViewById(R.id.ll_comment_content);
            viewHolder.ll_collect_content = view.findViewById(R.id.ll_collect_content);
            viewHolder.txv_collect_content = view.findViewById(R.id.txv_collect_content);
            viewHolder.txv_collect_content_div = view.findViewById(R.id.txv_collect_content_div);
            viewHolder.rv_comment = view.findViewById(R.id.rv_comment);
            // Each row holder owns one comment adapter, which is reused for whichever post the row
            // shows next.
            viewHolder.itemCommentAdapter = new ItemCommentAdapter();
            viewHolder.rv_comment.setAdapter(viewHolder.itemCommentAdapter);

            viewHolder.photoAdapter = new ItemPhotoAdapter();
            // Pictures are laid out in a 3-column grid with 4dp of spacing on every side,
            // converted to pixels for this screen.
            FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
            int SPACING = Helper.convertDipToPx(context, 4);
            SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(SPACING, SPACING, SPACING, SPACING);
            viewHolder.rv_photo.addItemDecoration(spacesItemDecoration);
            manager.setAutoMeasureEnabled(true);
            viewHolder.rv_photo.setLayoutManager(manager);
            viewHolder.rv_photo.setAdapter(viewHolder.photoAdapter);

            view.setTag(viewHolder);
        } else {
            //把缓存的holder实例重新取出来,不必再每次都findViewById
            viewHolder = (ViewHolder) view.getTag();
        }

        final GongqiuNewData item = list.get(position);

        // Only is_ad == 1 shows the ad tag; any other value hides it.
        if (item.getIs_ad() == 1) {
            viewHolder.tv_ad.setVisibility(View.VISIBLE);
        } else viewHolder.tv_ad.setVisibility(View.GONE);

        // Pictures take precedence: a post with both pictures and a video shows only the picture
        // grid.
        if (ObjectUtils.isNotEmpty(item.getPic_arr())) {
            viewHolder.rv_photo.setVisibility(View.VISIBLE);
            viewHolder.layout_jz_video.setVisibility(View.GONE);
            viewHolder.photoAdapter.setNewData(item.getPic_arr());

            // The position parameter here is the tapped picture's index in the grid, not the row
            // position.
            viewHolder.photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Every tap on the row's content closes the comment panel first.
                    viewHolder.ll_comment.setVisibility(View.GONE);
                    Intent intent = new Intent(context, PictureBrowseActivity.class);
                    ArrayList<String> newList = new ArrayList<>();
                    // The URLs are copied into an ArrayList so they can travel in the intent as a
                    // Serializable extra. The browser opens at the tapped index.
                    newList.addAll(item.getPic_arr());
                    intent.putExtra("urls", newList);
                    intent.putExtra("index", position);
                    context.startActivity(intent);
                }
            });
        } else if (ObjectUtils.isNotEmpty(item.getVideo())) {
            viewHolder.rv_photo.setVisibility(View.GONE);
            viewHolder.layout_jz_video.setVisibility(View.VISIBLE);
            viewHolder.jz_video.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The thumbnail comes from the post's video-frame URL, not from the video itself.
            Glide.with(context)
                    .load(item.getVframe_url())
                    .into(viewHolder.jz_video.thumbImageView);
            // The player is told to use JZMediaExo as its playback backend.
            viewHolder.jz_video.setMediaInterface(JZMediaExo.class);
            viewHolder.jz_video.startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.ll_comment.setVisibility(View.GONE);
                    // Both the start button and the thumbnail reset the inline player and open
                    // full-screen playback of the post's video URL, titled "视频".
                    viewHolder.jz_video.reset();
                    JzvdStd.startFullscreenDirectly(context, JzvdStd.class, item.getVideo(), "视频");
                }
            });
            viewHolder.jz_video.thumbImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.ll_comment.setVisibility(View.GONE);
                    viewHolder.jz_video.reset();
                    JzvdStd.startFullscreenDirectly(context, JzvdStd.class, item.getVideo(), "视频");
                }
            });
        } else {
            // A post with neither pictures nor video hides both media areas.
            viewHolder.rv_photo.setVisibility(View.GONE);
            viewHolder.layout_jz_video.setVisibility(View.GONE);
        }

        viewHolder.tv_name.setText(item.getUser_name());
        String str = item.getUser_phone();
        viewHolder.tv_mobile.setText(str);
        viewHolder.tv_desc.setText(item.getDescription());
        viewHolder.tv_addr.setText("定位：" + item.getDetailed_address());
        viewHolder.tv_time.setText(item.getUpdated_readable());
        viewHolder.tv_comment_num.setText("评论" + item.getComments_count());
        viewHolder.tv_collect_num.setText("" + item.getFavorites_count());

        // A count of 0 gives the empty-heart icon; any positive count gives the filled one.
        if (item.getFavorites_count() > 0) {
            viewHolder.iv_collect.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_small_collect));
        } else {
            viewHolder.iv_collect.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_zero_collect));
        }


        if (!TextUtils.isEmpty(list.get(position).getUser_avatars())) {
            // A fixed size query is appended to the avatar URL, and the default avatar shows while
            // loading.
            Glide.with(context)
                    .load(list.get(position).getUser_avatars() + "?imageView2/0/w/120/h/120")
                    .apply(new RequestOptions().apply(new RequestOptions().placeholder(R.drawable.default_friend)))
                    .into(viewHolder.image_user);

        } else {
            // Clearing the pending Glide request stops a recycled row from later receiving the
            // previous post's avatar.
            Glide.with(context).clear(viewHolder.image_user);
            viewHolder.image_user.setImageResource(R.drawable.default_friend);
        }

        viewHolder.image_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.ll_comment.setVisibility(View.GONE);
                // Only a positive company id opens the company detail screen. Zero or negative
                // shows a "not certified" toast instead.
                if (item.getCompany_id()>0){
                    Intent intent = new Intent(context, QiyeDetailNewActivity.class);
                    intent.putExtra("qiyeId", "" + item.getCompany_id());
                    context.startActivity(intent);
                }else {
                    ToastUtils.showShort("企业未认证");
                }
            }
        });

        // The comment/like block shows when either list is non-empty. The divider at 229 shows
        // only when both are.
        if (ObjectUtils.isNotEmpty(item.getComments()) || ObjectUtils.isNotEmpty(item.getCollect_user())) {
            viewHolder.ll_comment_content.setVisibility(View.VISIBLE);
        } else viewHolder.ll_comment_content.setVisibility(View.GONE);

        if (ObjectUtils.isNotEmpty(item.getComments()) && ObjectUtils.isNotEmpty(item.getCollect_user())) {
            viewHolder.txv_collect_content_div.setVisibility(View.VISIBLE);
        } else viewHolder.txv_collect_content_div.setVisibility(View.GONE);

        if (ObjectUtils.isNotEmpty(item.getComments())) {
            viewHolder.rv_comment.setVisibility(View.VISIBLE);
            // The delete option is shown when the post's creator id equals the stored userId. The
            // stored value is parsed from a string, and "-1" is used when none is saved.
            viewHolder.itemCommentAdapter.setDelVisible(item.getCreator_user_id() == Integer.valueOf(spf.getString("userId", "-1")));
            viewHolder.itemCommentAdapter.setNewData(item.getComments());
        } else {
            viewHolder.rv_comment.setVisibility(View.GONE);
            // The delete flag is still set when there are no comments, so the adapter's state is
            // current before the next changeComments add.
            viewHolder.itemCommentAdapter.setDelVisible(item.getCreator_user_id() == Integer.valueOf(spf.getString("userId", "-1")));
        }

        if (ObjectUtils.isNotEmpty(item.getCollect_user())) {
            viewHolder.ll_collect_content.setVisibility(View.VISIBLE);
            String collect_user = "";
            // Nicknames are joined with a full-width comma. For example, users A and B give
            // "A，B，", and the substring then drops the last character to leave "A，B". The
            // non-empty check above ensures at least one separator exists to strip.
            for (CollectListData collectListData : item.getCollect_user()) {
                collect_user += collectListData.getNickname() + "，";
            }
            collect_user = collect_user.substring(0, collect_user.length() - 1);
            viewHolder.txv_collect_content.setText(collect_user);
        } else {
            viewHolder.ll_collect_content.setVisibility(View.GONE);
        }

        // hideLLComment starts true, so each rebind closes the panel. When false, a recycled row
        // keeps whatever panel visibility it last had.
        if (hideLLComment) {
            viewHolder.ll_comment.setVisibility(View.GONE);
        }

        if (item.isIs_collect()) {
            viewHolder.txv_collect.setText("已点赞");
        } else {
            viewHolder.txv_collect.setText("点赞");
        }

        viewHolder.ly_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Helper.isFastClick()) return;
                // The tapped row is remembered so that changeChild can replace this entry when the
                // detail screen, opened with request code 301, returns to the host activity. The
                // context must be an Activity for this cast to succeed.
                selectedPosition = position;
                viewHolder.ll_comment.setVisibility(View.GONE);
                Intent intent = new Intent(context, SupplyDetailsActivity.class);
                intent.putExtra("id", "" + item.getId());
                ((Activity) context).startActivityForResult(intent, 301);
            }
        });

        viewHolder.tv_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.ll_comment.setVisibility(View.GONE);
                if (listener != null) {
                    // The number sent is read from the item at tap time, not from the text view.
                    listener.OnPhoneClickListener(item.getUser_phone());
                }
            }
        });

        viewHolder.tv_comment_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Both the comment count and the comment button send empty comment id and name
                    // with isChild false, meaning the comment targets the post itself.
                    listener.OnCommentClickListener(String.valueOf(item.getId()), position, "", "", false);
                }
            }
        });

        viewHolder.imv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the only place the comment panel becomes visible; every other path hides
                // it.
                viewHolder.ll_comment.setVisibility(viewHolder.ll_comment.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        viewHolder.txv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.OnCollectClickListener(String.valueOf(item.getId()), position, item.isIs_collect());
                }
            }
        });

        viewHolder.txv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.OnCommentClickListener(String.valueOf(item.getId()), position, "", "", false);
                }
            }
        });

        // setOnScrollListener replaces the previous listener, so rebinding a recycled row does not
        // stack listeners. When a drag starts inside the inner list, the whole outer list is
        // redrawn, which re-applies hideLLComment to every visible row.
        viewHolder.rv_comment.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    notifyDataSetChanged();
                }
            }
        });

        viewHolder.rv_photo.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    notifyDataSetChanged();
                }
            }
        });

        viewHolder.itemCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int commentIndex) {
                viewHolder.ll_comment.setVisibility(View.GONE);
                // commentIndex is the comment's index inside this row's comment list. The post id
                // and row position come from the enclosing bind.
                DiscussListData discussListData = (DiscussListData) adapter.getData().get(commentIndex);
                if (discussListData == null) return;
                String comment_id = discussListData.getId();
                String name = discussListData.getUser().getNickname();
                if (listener != null) {
                    // A tap on a comment passes its id and author nickname with isChild false.
                    listener.OnCommentClickListener(String.valueOf(item.getId()), position, comment_id, name, false);
                }
            }
        });

        viewHolder.itemCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int commentIndex) {
                Log.e("xxxx", "onItemChildClick");
                viewHolder.ll_comment.setVisibility(View.GONE);
                DiscussListData discussListData = (DiscussListData) adapter.getData().get(commentIndex);
                if (discussListData == null) return;
                String comment_id = discussListData.getId();
                String name = discussListData.getUser().getNickname();
                if (listener != null) {
                    // A tap on a child view inside a comment sends the same data but with isChild
                    // true, so the host can tell the two kinds of tap apart.
                    listener.OnCommentClickListener(String.valueOf(item.getId()), position, comment_id, name, true);
                }
            }
        });

        return view;
    }

    /**
     * Defaults to 0 until a row is tapped, and it is not adjusted when the list changes
     * afterwards.
     */
    private int selectedPosition;

    /**
     * Replaces the entry at the last tapped row with the refreshed post. selectedPosition must
     * still be a valid index, because list.get throws otherwise. A null entry is left unchanged.
     */
    public void changeChild(GongqiuNewData bean) {
        if (list.get(selectedPosition) != null) {
            list.remove(selectedPosition);
            list.add(selectedPosition, bean);
            notifyDataSetChanged();
        }
    }

    /**
     * Updates a post's like flag and local liker list without reloading. Unliking removes the
     * first liker whose nickname matches the stored "nickName". Liking inserts that nickname at
     * the front, so it shows first in the joined string.
     */
    public void changeCollect(int position, boolean isCollect) {
        if (list.get(position) != null) {
            list.get(position).setIs_collect(isCollect);
            String name = spf.getString("nickName", "");
            if (!isCollect) {
                for (CollectListData data : list.get(position).getCollect_user()) {
                    if (TextUtils.equals(data.getNickname(), name)) {
                        list.get(position).getCollect_user().remove(data);
                        // The loop stops right after removing the entry, because continuing a
                        // for-each over a list just modified would throw
                        // ConcurrentModificationException.
                        break;
                    }
                }
            }else {
                CollectListData collectListData = new CollectListData();
                collectListData.setNickname(name);
                list.get(position).getCollect_user().add(0,collectListData);
            }
            notifyDataSetChanged();
        }
    }


    /**
     * Mirrors a comment add or delete locally. The list is created first if the post has none, so
     * that add can work. Deletion removes the first comment whose id matches. Addition appends a
     * comment authored by the stored nickname.
     */
    public void changeComments(int position, boolean isDelete, String id, String reply_user_name, String comment) {
        if (list.get(position) != null) {
            if (list.get(position).getComments() == null)
                list.get(position).setComments(new ArrayList<>());
            if (isDelete) {
                for (DiscussListData data : list.get(position).getComments()) {
                    if (TextUtils.equals(data.getId(), id)) {
                        list.get(position).getComments().remove(data);
                        // As in changeCollect, the loop must stop right after the remove to avoid
                        // a ConcurrentModificationException.
                        break;
                    }
                }
            } else {
                DiscussListData data = new DiscussListData();
                data.setId(id);
                data.setReply_user_name(reply_user_name);
                data.setComment(comment);
                UserData userData = new UserData();
                userData.setNickname(spf.getString("nickName", ""));
                data.setUser(userData);
                list.get(position).getComments().add(data);
            }
            notifyDataSetChanged();
        }
    }

    public boolean isHideLLComment() {
        return hideLLComment;
    }

    private boolean hideLLComment = true;

    public void setHideLLComment(boolean hideLLComment) {
        this.hideLLComment = hideLLComment;
    }

    private static class ViewHolder {
        public TextView tv_ad;
        public TextView tv_addr;
        public TextView tv_collect_num;
        public TextView tv_comment_num;
        public TextView tv_time;
        public ImageView iv_collect;
        public RecyclerView rv_photo;
        public ItemPhotoAdapter photoAdapter;
        TextView tv_name;
        public TextView tv_mobile;
        public TextView tv_desc;
        LinearLayout ll_comment;
        TextView txv_collect;
        ImageView image_user;
        TextView txv_comment;
        ImageView imv_comment;
        LinearLayout ll_collect_content;
        LinearLayout ll_comment_content;
        TextView txv_collect_content;
        View txv_collect_content_div;
        LinearLayout ly_item;
        public View layout_jz_video;
        public JzvdStd jz_video;

        public ItemCommentAdapter itemCommentAdapter;
        public RecyclerView rv_comment;
    }

    /**
     * OnPhoneClickListener receives the poster's phone number. OnCollectClickListener receives the
     * post id, row position and current like state before the toggle. For OnCommentClickListener,
     * comment_Id and name are empty for a comment on the post, and hold the tapped comment's id
     * and author nickname for a reply.
     */
    public interface SupplyItemTwoAdapterClickListener {
        void OnPhoneClickListener(String text);

        void OnCollectClickListener(String id, int position, boolean isCollect);

        void OnCommentClickListener(String id, int position, String comment_Id, String name, boolean isChild);
    }
}
