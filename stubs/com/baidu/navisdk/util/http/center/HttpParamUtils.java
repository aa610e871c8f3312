// Stand-in for the navigation SDK's request parameter helper (served by no registry): parameters
// by name, as HttpManager takes them.
package com.baidu.navisdk.util.http.center;

import java.util.HashMap;
import java.util.List;

public class HttpParamUtils {
    public static HashMap<String, String> toMap(List<ParamItem> params) {
        HashMap<String, String> map = new HashMap<>();
        for (ParamItem param : params) {
            map.put(param.getName(), param.getValue());
        }
        return map;
    }
}
