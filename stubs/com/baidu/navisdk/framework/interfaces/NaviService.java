// Stand-in for the navigation SDK's host-facing NaviService interface (served by no registry): the
// first commit's NaviServiceImpl adds nothing to it, so it declares nothing.
package com.baidu.navisdk.framework.interfaces;

public interface NaviService {
}
