// Stand-in for the navigation SDK's statistics batch (its upload server is not here, served by no
// registry): the records to upload, sent as one JSON array under "data".
package com.baidu.navisdk.comapi.statistics.batch;

import com.baidu.navisdk.util.http.center.NameValuePair;
import com.baidu.navisdk.util.http.center.ParamItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatisticsBatch {
    private final List<String> records = new ArrayList<>();

    public void addRecord(String record) {
        records.add(record);
    }

    public int size() {
        return records.size();
    }

    public List<ParamItem> getParams() {
        return Collections.<ParamItem>singletonList(new NameValuePair("data", "[" + String.join(",", records) + "]"));
    }
}
