/*
 * Runs a search screen with a company label and a product label, each backed by its own
 * HomeSearchFragment in one shared container. A fragment is created on the first selection of its
 * label, with a "type" argument of 0 for company and 1 for product, and is then reused.
 * currentIndex records the selected label, so onClick ignores taps on the one already selected.
 */
package com.calnenix.android.storesecretary;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.home.fragment.HomeSearchFragment;
import com.calnenix.android.storesecretary.util.Helper;

/**
 * 首页搜索
 */
public class HomeSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 当前标签
     */
    private int currentIndex = 0;

    /**
     * Underline views, of which exactly one is visible to mark the selected label.
     */
    private View bottom_line_qiye;
    private View bottom_line_product;

    private TextView button_qiye;
    private TextView button_product;

    /**
     * Created lazily and kept, so each label always reuses the same fragment instance.
     */
    private HomeSearchFragment fSearchCompany;
    private HomeSearchFragment fSearchProduct;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_home_search;
    }

    @Override
    public void initView() {
        initTitle("搜索");

        button_qiye = (TextView) findViewById(R.id.button_qiye);
        button_qiye.setOnClickListener(this);
        button_product = (TextView) findViewById(R.id.button_product);
        button_product.setOnClickListener(this);

        bottom_line_qiye = findViewById(R.id.bottom_line_qiye);
        bottom_line_product = findViewById(R.id.bottom_line_product);
    }

    @Override
    public void initData() {
        // The product label is selected first, so currentIndex becomes 1, and a first tap on the
        // company label passes its guard.
        clickProductLabel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_product:
                if (currentIndex != 1) {
                    clickProductLabel();
                }
                break;
            case R.id.button_qiye:
                if (currentIndex != 0) {
                    clickCompanyLabel();
                }
                break;
        }
    }

    /**
     * Sets the index, colours and underline first, then shows the company fragment. changeFragment
     * gets 0 as its last argument for both labels.
     */
    private void clickCompanyLabel() {
        currentIndex = 0;
        button_qiye.setTextColor(Color.parseColor("#009900"));
        button_product.setTextColor(Color.parseColor("#333333"));

        bottom_line_qiye.setVisibility(View.VISIBLE);
        bottom_line_product.setVisibility(View.GONE);

        if (fSearchCompany == null) {
            fSearchCompany = new HomeSearchFragment();
            Bundle b = new Bundle();
            b.putInt("type", 0);
            fSearchCompany.setArguments(b);
        }
        Helper.changeFragment(this, R.id.fragment_container, fSearchCompany, 0);

    }

    private void clickProductLabel() {
        currentIndex = 1;
        button_qiye.setTextColor(Color.parseColor("#333333"));
        button_product.setTextColor(Color.parseColor("#009900"));

        bottom_line_qiye.setVisibility(View.GONE);
        bottom_line_product.setVisibility(View.VISIBLE);

        if (fSearchProduct == null) {
            fSearchProduct = new HomeSearchFragment();
            Bundle b = new Bundle();
            b.putInt("type", 1);
            fSearchProduct.setArguments(b);
        }
        Helper.changeFragment(this, R.id.fragment_container, fSearchProduct, 0);

    }
}
