// Stand-in for a marker on the navigation map (renderer data, served by no registry): its point,
// key, tag, picture, anchor, mask and click areas.
package com.baidu.baidunavis.maplayer;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.baidu.nplatform.comapi.basestruct.GeoPoint2;

import java.util.ArrayList;
import java.util.List;

public class MapOverlayItem {
    public final GeoPoint2 point;
    public final String key;
    public final String tag;
    private Drawable marker;
    private float anchorX;
    private float anchorY;
    private int mask;
    private final List<Bundle> clickRects = new ArrayList<>();

    public MapOverlayItem(GeoPoint2 point, String key, String tag) {
        this.point = point;
        this.key = key;
        this.tag = tag;
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
    }

    public void setAnchor(float x, float y) {
        anchorX = x;
        anchorY = y;
    }

    public void setMask(int mask) {
        this.mask = mask;
    }

    /** Padding ("l", "r", "t", "b") of an area that answers a tap; null adds none. */
    public void addClickRect(Bundle rect) {
        if (rect != null) {
            clickRects.add(rect);
        }
    }
}
