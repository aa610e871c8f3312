// Stand-in for the host map framework's long-link receiver (served by no registry): a packet the
// long link hands on, with its status.
package com.baidu.mapframework.api2;

public interface ComLongLinkDataCallback {
    boolean onReceiveData(EComLongLinkStatus status, int type, byte[] data, boolean flag);
}
