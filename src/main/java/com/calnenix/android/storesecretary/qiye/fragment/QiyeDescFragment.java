/*
 * Shows the description string passed to newInstance in a single text view.
 */
package com.calnenix.android.storesecretary.qiye.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseFragment;

public class QiyeDescFragment extends BaseFragment {

    /**
     * Stores desc under the "desc" key, which initView reads back.
     */
    public static QiyeDescFragment newInstance(String desc) {
        QiyeDescFragment fragment = new QiyeDescFragment();
        Bundle args = new Bundle();
        args.putString("desc", desc);

        fragment.setArguments(args);
        return fragment;
    }

    @Override protected void initData() {

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.qiye_desc;
    }

    @Override
    protected void initView() {
        String desc = getArguments().getString("desc");
        TextView tv_name = (TextView) rootView.findViewById(R.id.tv_name);

        // A null or empty description leaves the view's layout text unchanged.
        if (ObjectUtils.isNotEmpty(desc)) {
            tv_name.setText(desc);
        }
    }
}
