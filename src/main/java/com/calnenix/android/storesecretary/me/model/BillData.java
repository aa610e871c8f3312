/*
 * Holds one bill row as Gson reads it, with the @Expose fields as the ones meant to be parsed.
 * Every value stays a string, amount included, and the class has only getters.
 */
package com.calnenix.android.storesecretary.me.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 一条消费记录：内容、金额、支付方式（"Integral" 为积分支付）及其名称、备注
 */
public class BillData implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    private String brief;
    @Expose
    private String amount;
    @Expose
    private String pay_type;
    @Expose
    private String pay_type_name;
    @Expose
    private String remark;

    public String getBrief() {
        return brief;
    }

    public String getAmount() {
        return amount;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getPay_type_name() {
        return pay_type_name;
    }

    public String getRemark() {
        return remark;
    }
}
