// The navigation SDK's request parameters (missing from the first commit; written from
// VoiceSquareController's calls): name-value pairs as a map.
package com.baidu.navisdk.util.http.center;

import java.util.HashMap;
import java.util.List;

public class HttpParams {
    public static HashMap<String, String> toParamMap(List<NameValuePair> pairs) {
        HashMap<String, String> map = new HashMap<>();
        for (NameValuePair pair : pairs) {
            map.put(pair.getName(), pair.getValue());
        }
        return map;
    }
}
