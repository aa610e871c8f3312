package com.calnenix.android.storesecretary.qiye.model;

import java.util.List;

/**
 * 产品详情, what ProductDetailRequest answers with; the fields are in
 * qiye.request.ProductDetailData, the name the older product screen holds it under.
 */
public class ProductDetailData extends com.calnenix.android.storesecretary.qiye.request.ProductDetailData {

    private static final long serialVersionUID = -6710929806218473465L;

    /** The recommended products under this package's name. */
    @Override
    @SuppressWarnings("unchecked")
    public List<RecommentProductData> getRecommend_products() {
        // The super method's T is inferred as this package's RecommentProductData, which is the
        // type the rows are created as. The same list is returned.
        return super.getRecommend_products();
    }
}
