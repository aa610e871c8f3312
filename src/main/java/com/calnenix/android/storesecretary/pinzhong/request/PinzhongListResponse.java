package com.calnenix.android.storesecretary.pinzhong.request;

import com.google.gson.annotations.Expose;
import com.quavivex.android.lereader.library.api.JsonObjectRequest;

import java.io.Serializable;
import java.util.List;

/**
 * One page of stone varieties (variety list, search and filter requests).
 */
public class PinzhongListResponse extends JsonObjectRequest implements Serializable {

    private static final long serialVersionUID = -5541327866097335730L;

    @Expose
    private List<PinzhongData> list;

    @Expose
    private int total;

    @Expose
    private int current_page;

    @Expose
    private int last_page;

    /**
     * The entries are PinzhongData of this package, a subclass of pinzhong.bean.PinzhongData, so
     * callers may take the list as a list of either type.
     */
    @SuppressWarnings("unchecked")
    public <T extends com.calnenix.android.storesecretary.pinzhong.bean.PinzhongData> List<T> getList() {
        // The cast is unchecked because of erasure. Asking for another subclass T compiles, but
        // throws ClassCastException when an element is read.
        return (List<T>) list;
    }

    public int getTotal() {
        return total;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }

    @Override
    protected String onGetUrl() {
        // There is no address of its own; the class only holds a parsed page.
        return null;
    }
}
