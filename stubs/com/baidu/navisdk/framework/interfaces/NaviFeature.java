// Stand-in for the navigation SDK's host-facing NaviFeature interface (served by no registry): the
// first commit's NaviFeatureImpl adds nothing to it, so it declares nothing.
package com.baidu.navisdk.framework.interfaces;

public interface NaviFeature {
}
