// Stand-in for the navigation SDK's request parameter type (served by no registry): what a request
// sends under a name.
package com.baidu.navisdk.util.http.center;

public interface ParamItem {
    String getName();

    String getValue();
}
