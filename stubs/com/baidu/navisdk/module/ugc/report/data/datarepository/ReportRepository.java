// Stand-in for the navigation SDK's road-event report items (their cloud list is not here, served
// by no registry): the events one can report during navigation, by type.
package com.baidu.navisdk.module.ugc.report.data.datarepository;

import java.util.Arrays;
import java.util.List;

public class ReportRepository {
    private static final ReportRepository INSTANCE = new ReportRepository();
    private final List<Item> items = Arrays.asList(new Item(1, "事故"), new Item(2, "拥堵"),
            new Item(3, "施工"), new Item(4, "封路"));

    public static ReportRepository getInstance() {
        return INSTANCE;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        public final int type;
        public final String name;

        Item(int type, String name) {
            this.type = type;
            this.name = name;
        }
    }
}
