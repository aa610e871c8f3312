// Stand-in for the navigation SDK's listener of a yellow tip on the route page (served by no
// registry).
package com.baidu.navisdk.module.yellowtips.interfaces;

public interface YellowTipListener {
}
