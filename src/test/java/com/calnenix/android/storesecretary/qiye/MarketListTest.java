package com.calnenix.android.storesecretary.qiye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.ConfigData;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.pinzhong.bean.LikeCompanyData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The market list loads the province's markets from the server and a tap opens a market's companies. */
@RunWith(RobolectricTestRunner.class)
public class MarketListTest {

    @Before
    public void setUp() {
        AppRunner.boot();
        ConfigData.mAddressBean.setPid("1");
    }

    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.pulltorefreshview)).getRefreshableView();
    }

    /** The screen's own adapter, without the list's header and footer views. */
    private static ListAdapter rows(ListView listView) {
        return ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void theMarketsOfTheProvinceLoadAndATapOpensTheMarketsCompanies() {
        Activity markets = Robolectric.buildActivity(MarketListActivity.class,
                new Intent().putExtra("name", "大板市场")).setup().get();
        ListView listView = list(markets);
        assertTrue("markets did not load", AppRunner.await(() -> rows(listView).getCount() == 3));
        String shown = AppRunner.visibleText(markets.getWindow().getDecorView());
        assertTrue(shown, shown.contains("大板市场"));
        assertTrue(shown, shown.contains("水头石材市场"));
        assertTrue(shown, shown.contains("商家入驻数：3"));
        assertTrue(shown, !shown.contains("广州石材市场"));

        View putian = rows(listView).getView(1, null, listView);
        putian.findViewById(R.id.ly_root_market).performClick();
        Activity detail = AppRunner.follow(markets);
        assertEquals(MarketDetailActivity.class, detail.getClass());
        ListView companies = list(detail);
        assertTrue("companies did not load", AppRunner.await(() -> rows(companies).getCount() == 4));
        String page = AppRunner.visibleText(detail.getWindow().getDecorView());
        assertTrue(page, page.contains("莆田石材城"));
        assertTrue(page, page.contains("商家入驻数：4"));
        assertTrue(page, page.contains("鑫兴石材"));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows(companies).getCount(); i++) {
            names.add(((LikeCompanyData) rows(companies).getItem(i)).getName());
        }
        assertEquals(Arrays.asList("鑫兴石材", "恒泰石材", "鑫兴石材", "恒泰石材"), names);
    }
}
