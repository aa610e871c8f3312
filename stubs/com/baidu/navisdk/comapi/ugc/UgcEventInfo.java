// Stand-in for the navigation SDK's road event the guidance hands in (served by no registry).
package com.baidu.navisdk.comapi.ugc;

public class UgcEventInfo {
}
