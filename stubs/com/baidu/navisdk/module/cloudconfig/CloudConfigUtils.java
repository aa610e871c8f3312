// The navigation SDK's cloud-config utility (missing from the first commit; written from
// VoiceSquareController's calls): parameters as a query string.
package com.baidu.navisdk.module.cloudconfig;

import com.baidu.navisdk.util.http.center.NameValuePair;

import java.util.List;

public class CloudConfigUtils {
    public static String buildParamString(List<NameValuePair> pairs) {
        StringBuilder out = new StringBuilder();
        for (NameValuePair pair : pairs) {
            out.append(out.length() == 0 ? "" : "&").append(pair.getName()).append('=').append(pair.getValue());
        }
        return out.toString();
    }
}
