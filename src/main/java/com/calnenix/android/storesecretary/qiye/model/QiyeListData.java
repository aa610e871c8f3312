package com.calnenix.android.storesecretary.qiye.model;

/**
 * 企业列表中的一个企业, under the name the newer screens import. The fields are in
 * qiye.request.QiyeListData; the responses create rows of this class, so a row fits both names.
 */
public class QiyeListData extends com.calnenix.android.storesecretary.qiye.request.QiyeListData {

    /**
     * Keep this fixed so rows already serialized under this name still read back.
     */
    private static final long serialVersionUID = -2480905927352604723L;
}
