/*
 * It has no fields, so deserializing it keeps none of the reply's data.
 */
package com.calnenix.android.storesecretary.gongqiu.model;

import java.io.Serializable;

/**
 * 供求详情（detail-v2）里发布企业的一种石材；详情页不读取它的字段
 */
public class CompanyStoneData implements Serializable {
    private static final long serialVersionUID = 1L;
}
