// Stand-in for a layer of the navigation map (renderer, served by no registry).
package com.baidu.baidunavis.maplayer;

public class MapLayerOverlay {
}
