package com.calnenix.android.storesecretary.pinzhong.request;

/**
 * One entry of a menu answer (MenuPingResponse of this package): the same fields as
 * pinzhong.bean.MenuPingData, so the circular menu shows either kind of entry.
 */
public class MenuPingData extends com.calnenix.android.storesecretary.pinzhong.bean.MenuPingData {

    /**
     * Serialization checks this separately from the parent's value; each class in the chain
     * carries its own.
     */
    private static final long serialVersionUID = 3867409411525520874L;
}
