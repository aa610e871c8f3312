// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: the map of a map
// view. It keeps its markers, its status (centre and zoom) and the app's listeners; the map view
// draws it and hands it touches.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    private final MapView view;
    final List<Marker> markers = new ArrayList<>();
    MapStatus status;
    OnMarkerClickListener clickListener;
    OnMarkerDragListener dragListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /** Returns the added marker, the only kind of overlay here. */
    public Marker addOverlay(OverlayOptions options) {
        Marker marker = options.build();
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.status;
        view.invalidate();
    }

    /** Drawn at once: the stand-in does not animate. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /** Only the normal map type exists here. */
    public void setMapType(int type) {
    }

    /** No location layer is drawn: the callers give it no location to show. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /** The map counts as loaded once its view has been laid out. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        view.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        clickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        dragListener = listener;
    }

    /**
     * Package-private here and called only from MapView.onDestroy, unlike the SDK, whose clear()
     * is public.
     */
    void clear() {
        markers.clear();
    }
}
