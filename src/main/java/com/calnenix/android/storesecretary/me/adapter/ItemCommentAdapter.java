/*
 * Renders a comment row as one styled line: the author name in blue-grey, then an optional reply
 * word and replied-to name, then a colon and the comment text in dark grey. A delete control is
 * shown or hidden for all rows together by the delVisible flag, which is set from outside.
 */
package com.calnenix.android.storesecretary.me.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.gongqiu.model.DiscussListData;

public class ItemCommentAdapter extends BaseQuickAdapter<DiscussListData, BaseViewHolder> {

    public ItemCommentAdapter() {
        super(R.layout.item_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscussListData item) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ForegroundColorSpan blue = new ForegroundColorSpan(Color.parseColor("#5A6D96"));
        String name = "";
        // Prefers user_name and falls back to the nested user's nickname only when user_name is
        // empty. With neither available, the name stays empty.
        if (ObjectUtils.isEmpty(item.getUser_name())) {
            if (item.getUser() != null)
                name = item.getUser().getNickname();
        } else {
            name = item.getUser_name();
        }
        ssb.append(name);
        // blackEndIndex simply tracks the current text length, which is where each new segment's
        // span starts.
        int blackEndIndex = ssb.length();
        ssb.setSpan(blue, 0, blackEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!ObjectUtils.isEmpty(item.getReply_user_name())) {
            ssb.append("回复");
            blackEndIndex = ssb.length();
            ForegroundColorSpan black = new ForegroundColorSpan(Color.parseColor("#333333"));
            // Subtracting 2 covers exactly the two characters just appended. Example: the name
            // "Ann" ends at 3, the reply word spans 3 to 5, a reply name "Bob" spans 5 to 8, and
            // ": " plus the comment starts at 8.
            ssb.setSpan(black, blackEndIndex - 2, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            blackEndIndex = ssb.length();
            ssb.append(item.getReply_user_name());
            ForegroundColorSpan green = new ForegroundColorSpan(Color.parseColor("#5A6D96"));
            ssb.setSpan(green, blackEndIndex, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        blackEndIndex = ssb.length();
        // If getComment returns null, the concatenation appends the text "null".
        ssb.append( ": "+ item.getComment());
        ForegroundColorSpan black = new ForegroundColorSpan(Color.parseColor("#333333"));
        ssb.setSpan(black, blackEndIndex, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        helper.setText(R.id.tv_user, ssb);
        // The flag is read at bind time, so after setDelVisible the list needs a refresh before
        // the change shows.
        helper.setGone(R.id.tv_del_comment, isDelVisible());
        helper.addOnClickListener(R.id.tv_del_comment);


    }

    private boolean delVisible;

    public boolean isDelVisible() {
        return delVisible;
    }

    public void setDelVisible(boolean delVisible) {
        this.delVisible = delVisible;
    }
}
