package com.calnenix.android.storesecretary.qiye.model;

/**
 * 企业产品列表中的一个产品, under the name qiye.ProductBrowseActivity reads from its Intent; the
 * fields are in qiye.request.ProductData.
 */
public class ProductData extends com.calnenix.android.storesecretary.qiye.request.ProductData {

    /**
     * Each class in the chain carries its own serialVersionUID. Changing this one stops saved rows
     * from reading back under this name.
     */
    private static final long serialVersionUID = 7251943061652418770L;
}
