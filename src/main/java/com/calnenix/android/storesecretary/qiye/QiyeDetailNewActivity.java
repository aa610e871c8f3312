package com.calnenix.android.storesecretary.qiye;

/**
 * 企业详情 as the home, search, supply and collection screens open it: the extras they pass,
 * "qiyeId" (the company id as text) and optionally "companyName", are the ones QiyeDetailActivity
 * reads, so this screen is that detail page under the name those callers use.
 */
public class QiyeDetailNewActivity extends QiyeDetailActivity {
}
