// Stand-in for the map host's page scroll states (the host is not here, served by no registry).
package com.baidu.mapframework.widget;

public enum PageScrollStatus {
    NULL, TOP, BOTTOM
}
