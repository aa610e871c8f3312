// Stand-in for the navigation SDK's hand-over of a chosen place to light navigation's guidance (the
// route-guide engine is not here, served by no registry): no route is re-planned through it.
package com.baidu.navisdk.module.lightnav.controller;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class LocationUploader {
    public static void upload(GeoPoint point, String name, int action) {
    }

    public static void upload(GeoPoint point, int action) {
    }
}
