// Stand-in for the host map framework's long-link status (served by no registry).
package com.baidu.mapframework.api2;

public enum EComLongLinkStatus {
    OK
}
