// Stand-in for the navigation SDK's request parameter (served by no registry): a name and a value.
package com.baidu.navisdk.util.http.center;

public class NameValuePair implements ParamItem {
    private final String name;
    private final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
