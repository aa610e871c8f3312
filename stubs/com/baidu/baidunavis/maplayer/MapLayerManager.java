// Stand-in for the navigation map's layer manager (renderer, served by no registry): keeps the
// overlay it is given and converts points between longitude/latitude (x 1e5) and Mercator metres;
// nothing is drawn.
package com.baidu.baidunavis.maplayer;

import android.os.Bundle;

import com.baidu.navisdk.util.common.CoordTransformUtil;
import com.baidu.nplatform.comapi.basestruct.GeoPoint2;

public class MapLayerManager {
    private static final MapLayerManager INSTANCE = new MapLayerManager();
    private MapLayerOverlay overlay;

    public static MapLayerManager getInstance() {
        return INSTANCE;
    }

    public void setOverlay(MapLayerOverlay overlay) {
        this.overlay = overlay;
    }

    public void clearOverlay() {
        overlay = null;
    }

    public GeoPoint2 toMapPoint(GeoPoint2 point) {
        Bundle mc = CoordTransformUtil.toMercator(point.getLongitude(), point.getLatitude());
        return new GeoPoint2(mc.getInt("MCx"), mc.getInt("MCy"));
    }

    public GeoPoint2 toGeoPoint(int y, int x) {
        Bundle ll = CoordTransformUtil.transformCoord(x, y);
        return new GeoPoint2(ll.getInt("LLx"), ll.getInt("LLy"));
    }
}
