/*
 * Binds a comment row with the author's avatar, name and readable time, plus a content line built
 * as a spannable. The line holds an optional reply word and replied-to name, followed by the
 * comment. It uses the same colors as the other comment adapter, but the author name sits in its
 * own view rather than in the line.
 */
package com.calnenix.android.storesecretary.me.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.gongqiu.model.DiscussListData;

public class ItemCommentV3Adapter extends BaseQuickAdapter<DiscussListData, BaseViewHolder> {

    public ItemCommentV3Adapter() {
        super(R.layout.item_comment_v3);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscussListData item) {
        // getUser() is dereferenced here and below without a check, so each item needs a non-null
        // user.
        Glide.with(helper.itemView.getContext())
                .load(item.getUser().getAvatar())
                .apply(new RequestOptions().apply(new RequestOptions()
                        // 设置占位图
                        .placeholder(R.drawable.default_friend)))
                .into((ImageView) helper.getView(R.id.image_user));
        helper.setText(R.id.tv_time, item.getCreated_readable());
        helper.setText(R.id.tv_user, item.getUser().getNickname());
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (!ObjectUtils.isEmpty(item.getReply_user_name())) {
            // The builder is empty at this point, so the reply word's span runs from 0 to its
            // length.
            ssb.append("回复");
            ForegroundColorSpan black = new ForegroundColorSpan(Color.parseColor("#333333"));
            ssb.setSpan(black, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            int blackEndIndex = ssb.length();
            // A full-width colon ends the replied-to name. Example: a two-character reply word and
            // the name "Bob" give a span from 2 to 6, and the comment then starts at 6.
            ssb.append(item.getReply_user_name()+"：");
            ForegroundColorSpan green = new ForegroundColorSpan(Color.parseColor("#5A6D96"));
            ssb.setSpan(green, blackEndIndex, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without a reply name the builder is still empty here, so the comment span starts at 0.
        int blackEndIndex = ssb.length();
        ssb.append(item.getComment());
        ForegroundColorSpan black = new ForegroundColorSpan(Color.parseColor("#333333"));
        ssb.setSpan(black, blackEndIndex, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        helper.setText(R.id.tv_content, ssb);
    }

}
