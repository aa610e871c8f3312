// Stand-in for the navigation SDK's pending road-event popup of light navigation (served by no
// registry): nothing is pending to stop here.
package com.baidu.navisdk.module.ugc.external;

public class UgcTask {
    public void cancel() {
    }
}
