// Stand-in for the navigation SDK's host-facing NaviComponent interface (served by no registry): the
// first commit's NaviComponentImpl adds nothing to it, so it declares nothing.
package com.baidu.navisdk.framework.interfaces;

public interface NaviComponent {
}
