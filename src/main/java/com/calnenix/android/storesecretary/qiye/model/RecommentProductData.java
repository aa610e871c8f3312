package com.calnenix.android.storesecretary.qiye.model;

/**
 * 产品详情下方推荐的产品, under the name qiye.ProductBrowseActivity uses; the fields are in
 * qiye.request.RecommentProductData.
 */
public class RecommentProductData extends com.calnenix.android.storesecretary.qiye.request.RecommentProductData {

    /**
     * Keep this fixed so stored rows still read back.
     */
    private static final long serialVersionUID = 5318270415944672850L;
}
