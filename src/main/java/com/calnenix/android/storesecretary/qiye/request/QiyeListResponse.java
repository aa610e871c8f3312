package com.calnenix.android.storesecretary.qiye.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 企业列表的一页
 *
 * The rows are created as qiye.model.QiyeListData (a subclass of this package's QiyeListData), and
 * getList hands the same list to callers that hold it under either package's name.
 * qiye.model.QiyeListResponse extends this class.
 */
public class QiyeListResponse implements Serializable {

    private static final long serialVersionUID = -1822364129453395207L;

    /**
     * Declared as the model subclass so that Gson creates rows of that type.
     */
    @Expose
    private List<com.calnenix.android.storesecretary.qiye.model.QiyeListData> list;

    @Expose
    private int total;

    @Expose
    private int per_page;

    @Expose
    private int current_page;

    @Expose
    private int last_page;

    @SuppressWarnings("unchecked")
    public <T extends QiyeListData> List<T> getList() {
        // The cast holds only for T of either package's QiyeListData, because the rows are the
        // model subclass.
        return (List<T>) (List<?>) list;
    }

    public int getTotal() {
        return total;
    }

    public int getPer_page() {
        return per_page;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        // Once current_page reaches this value, there is no further page to request.
        return last_page;
    }
}
