package com.calnenix.android.storesecretary.qiye.model;

import java.util.List;

/**
 * 企业列表的一页, under the name the newer requests use; the fields are in
 * qiye.request.QiyeListResponse, so screens that cast to that name read the same object.
 */
public class QiyeListResponse extends com.calnenix.android.storesecretary.qiye.request.QiyeListResponse {

    private static final long serialVersionUID = 4410364710813540338L;

    /** The rows under this package's name. */
    @Override
    @SuppressWarnings("unchecked")
    public List<QiyeListData> getList() {
        // T becomes this package's QiyeListData, the type Gson creates the rows as, so the
        // unchecked cast holds for every element.
        return super.getList();
    }
}
