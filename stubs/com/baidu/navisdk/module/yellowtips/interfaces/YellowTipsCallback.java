// Stand-in for the navigation SDK's callback of a yellow tip (served by no registry).
package com.baidu.navisdk.module.yellowtips.interfaces;

public interface YellowTipsCallback {
}
