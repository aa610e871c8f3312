// Stand-in for the navigation SDK's listener of a route-guide subview (served by no registry).
package com.baidu.navisdk.ui.routeguide.subview;

public interface SubViewListener {
}
