// Stand-in for the navigation SDK's yellow tips of a route calculation (served by no registry).
package com.baidu.navisdk.module.yellowtips.model;

public class YellowTipModel {
}
