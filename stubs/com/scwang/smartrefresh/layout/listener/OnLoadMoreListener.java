// Stand-in for SmartRefreshLayout's OnLoadMoreListener (com.scwang.smartrefresh, not served by any
// registry): called when the user pulls the content up past its end and lets go.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
