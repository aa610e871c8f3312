package com.calnenix.android.storesecretary.qiye.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 企业产品列表的一页. The rows are created as qiye.model.ProductData, the subclass of this
 * package's ProductData, so they fit the screens of either package.
 */
public class ProductListResponse implements Serializable {

    private static final long serialVersionUID = 2264890571322409917L;

    /**
     * Gson builds rows of the model subclass from this declared type, and getList depends on that.
     */
    @Expose
    private List<com.calnenix.android.storesecretary.qiye.model.ProductData> list;

    @Expose
    private int total;

    @Expose
    private int per_page;

    @Expose
    private int current_page;

    @Expose
    private int last_page;

    @SuppressWarnings("unchecked")
    public <T extends ProductData> List<T> getList() {
        // The cast holds only for T of either package's ProductData. Any other subtype fails when
        // an element is read.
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

    /**
     * Compare with current_page to tell whether another page can be requested.
     */
    public int getLast_page() {
        return last_page;
    }
}
