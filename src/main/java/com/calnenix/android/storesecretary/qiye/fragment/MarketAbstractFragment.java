/*
 * Fills a market or mine summary page from fragment arguments and runs a rotating banner above it.
 * initView reads the argument bundle and sets from and kind_id. initData then uses from to pick
 * one of two banner requests, and those differ only in position and in which kind field carries
 * kind_id. Both requests report back through processSuccess or processFail, which close the
 * loading dialog and, on success, load the banner pages. Tapping the address needs coarse location
 * permission; once it is held or granted, the map activity opens with the coordinates from the
 * arguments. onResume and onPause start and stop the banner rotation.
 */
package com.calnenix.android.storesecretary.qiye.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.calnenix.android.storesecretary.BNMainActivity;
import com.calnenix.android.storesecretary.BannerImageHolder;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseFragment;
import com.calnenix.android.storesecretary.home.model.BannerData;
import com.calnenix.android.storesecretary.home.request.BannerRequestCity;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.banner.ConvenientBanner;
import com.calnenix.android.storesecretary.widget.banner.holder.ViewHolderCreator;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class MarketAbstractFragment extends BaseFragment implements IProcessCallback {
    private ConvenientBanner convenientBanner;
    /**
     * Banner pages handed to setPages by reference; the field is cleared and refilled on each
     * successful banner response.
     */
    private List<BannerData> bannerList = new ArrayList<>();
    /**
     * Read from arguments and sent as market_kind_id or mineral_kind_id, depending on from.
     */
    private int kind_id;
    /**
     * "market" selects the market banner request and any other value the mine one; a null value
     * makes initData throw.
     */
    private String from;
    /**
     * Divider views that are hidden together with their rows when the matching argument is blank.
     */
    private View driverView1;
    private View driverView2;
    private static final int GPS_PERM = 100;

    @Override protected int getLayoutResourceId() {
        return R.layout.fragment_market_abstract;
    }

    @Override
    protected void initView() {
        // Every read below dereferences getArguments(), so the fragment must be created with an
        // arguments bundle.
        from = getArguments().getString("from");
        kind_id = getArguments().getInt("kind_id");
        convenientBanner = (ConvenientBanner) rootView.findViewById(R.id.convenientBanner);
        TextView tv_abstract = (TextView) rootView.findViewById(R.id.tv_abstract);
        tv_abstract.setText(getArguments().getString("marketAbstract"));

        TextView tv_in_num = (TextView) rootView.findViewById(R.id.tv_in_num);
        driverView1 = rootView.findViewById(R.id.driver_view1);
        driverView2 = rootView.findViewById(R.id.driver_view2);
        // The entry-count row shows only for a non-null, non-empty value; for null or "", the row
        // and divider 1 are both set to GONE, so no gap remains.
        if (getArguments().getString("companyInNum") != null && !getArguments().getString("companyInNum").equals("")) {
            tv_in_num.setText("商家入驻数：" + getArguments().getString("companyInNum"));
        } else {
            driverView1.setVisibility(View.GONE);
            tv_in_num.setVisibility(View.GONE);
        }
        TextView tv_scale = (TextView) rootView.findViewById(R.id.tv_scale);
        // Same rule as above for marketScale, paired with divider 2.
        if (getArguments().getString("marketScale") != null && !getArguments().getString("marketScale").equals("")) {
            tv_scale.setText("占地规模：" + getArguments().getString("marketScale"));
        } else {
            driverView2.setVisibility(View.GONE);
            tv_scale.setVisibility(View.GONE);
        }

        TextView tv_address = (TextView) rootView.findViewById(R.id.tv_address);
        // The address and visit-count values are not checked, so a missing key shows "null" after
        // the label through string concatenation.
        tv_address.setText("所住地址：" + getArguments().getString("marketAddress"));


        TextView tv_visit_num = (TextView) rootView.findViewById(R.id.tv_visit_num);
        tv_visit_num.setText("已被访问：" + getArguments().getString("visitNum"));

        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Only coarse location is checked before the map activity opens.
                int checkGPSPermission =
                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);

                if (checkGPSPermission != PackageManager.PERMISSION_GRANTED) {
                    String[] perms = { Manifest.permission.ACCESS_COARSE_LOCATION };
                    // Request code 4 must match the check in onRequestPermissionsResult; calling
                    // the fragment's requestPermissions sends the result back to this fragment.
                    requestPermissions(perms, 4);
                } else {
                    Intent intent = new Intent(getActivity(), BNMainActivity.class);
                    // Bundle.getDouble returns 0.0 for a missing key, so absent coordinates reach
                    // the map activity as 0.0.
                    intent.putExtra("longitude", getArguments().getDouble("longitude"));
                    intent.putExtra("latitude", getArguments().getDouble("latitude"));

                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 4 with at least one result is handled here; an empty result array or any other
        // code goes to super.
        if (requestCode == 4 && grantResults != null && grantResults.length > 0) {
            // A single permission was requested, so only the first result is checked; a denial
            // just returns with no message.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(getActivity(), BNMainActivity.class);
                intent.putExtra("longitude", getArguments().getDouble("longitude"));
                intent.putExtra("latitude", getArguments().getDouble("latitude"));

                startActivity(intent);
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override protected void initData() {
        // Depends on initView having set from first; otherwise from is null and this call throws.
        if (from.equals("market")) {
            requestMarketBanner();
        } else {
            requestMineBanner();
        }
    }

    @Override public void onResume() {
        super.onResume();

        // Restarts rotation every 3000 ms on each resume; the null check covers a banner that has
        // not been looked up yet.
        if (convenientBanner != null) convenientBanner.startTurning(3000);
    }

    @Override public void onPause() {
        super.onPause();

        if (convenientBanner != null) convenientBanner.stopTurning();
    }

    private void requestMarketBanner() {
        // Keys and values are parallel arrays matched by index: position "6", market_kind_id =
        // kind_id, other fields empty; for example, kind_id 12 sends market_kind_id=12.
        sendRequest(this, BannerRequestCity.class, new String[] { "position", "stone_kind_id", "company_kind_id",
                "market_kind_id", "mineral_kind_id", "city_id" },
                new String[] { "6", "", "", String.valueOf(kind_id), "", "" }, true);
    }

    private void requestMineBanner() {
        // Mine variant: position "7", with kind_id in mineral_kind_id instead of market_kind_id.
        sendRequest(this, BannerRequestCity.class, new String[] { "position", "stone_kind_id", "company_kind_id",
                        "market_kind_id", "mineral_kind_id", "city_id" },
                new String[] { "7", "", "", "", String.valueOf(kind_id), "" }, true);
    }

    @Override public void processFail(Uri uri, Exception e) {
        // The dialog is dismissed before the URI is matched, so any failed request closes it.
        mLoadingDialog.dismiss();

        if (isMatch(uri, BannerRequestCity.class)) {
            Helper.showToast("请求失败，请检查网络");
        }
    }

    @Override public void processSuccess(Uri uri, Object o) {
        mLoadingDialog.dismiss();

        if (isMatch(uri, BannerRequestCity.class)) {
            BannerRequestCity bannerRequest = (BannerRequestCity) o;
            // Status 200 means success; any other status shows the server's message instead.
            if (200 == bannerRequest.getStatus()) {
                // The list is cleared before the size check, so an empty response skips setPages
                // and the banner keeps showing its earlier pages.
                bannerList.clear();
                if (bannerRequest.getData().getList().size() > 0) {
                    bannerList.addAll(bannerRequest.getData().getList());
                    convenientBanner.setPages(new ViewHolderCreator<BannerImageHolder>() {

                        @Override
                        public BannerImageHolder createHolder() {
                            return new BannerImageHolder();
                        }
                    }, bannerList);

                    convenientBanner.setPageIndicator(new int[] { R.drawable.banner_dot_normal, R.drawable.banner_dot_focus });
                    // Rotation starts only if it is not already running, so a repeated response
                    // does not restart the timer.
                    if (!convenientBanner.isTurning()) {
                        convenientBanner.startTurning(3000);
                    }
                }
            } else {
                Helper.showToast(bannerRequest.getMessage());
            }
        }
    }


}
