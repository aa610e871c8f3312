// Stand-in for the route page's map-layer controller (renderer, served by no registry).
package com.baidu.navisdk.module.routeresult.logic.maplayer;

public class MapLayerController {
}
