// The navigation SDK's performance log (missing from the first commit; written from
// PerformMonitor): the report lines of each report type, kept in memory.
package com.baidu.navisdk.module.perform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PerformLog {
    private static final Map<Integer, List<String>> logs = new HashMap<>();

    public static synchronized List<String> getLogs(int type) {
        List<String> lines = logs.get(type);
        if (lines == null) {
            lines = new ArrayList<>();
            logs.put(type, lines);
        }
        return lines;
    }
}
