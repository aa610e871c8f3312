// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves; a renderer's
// stand-in. The map view draws no map tiles: on a plain background it draws the markers where they
// lie around the centre (web Mercator at the status's zoom). A tap on a marker reaches the click
// listener, and dragging a draggable marker moves it and reaches the drag listener. The zoom and
// scale controls are never drawn, so their switches have nothing to change.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap(this);
    private final Map<Integer, Bitmap> icons = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private Marker touched;
    private boolean dragging;
    private float downX, downY, grabX, grabY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    /** Nothing runs in the background, so there is nothing to resume or pause. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
        icons.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        if (map.status == null || map.status.target == null) {
            return;
        }
        for (Marker marker : byZIndex()) {
            PointF p = toScreen(marker.position);
            Bitmap icon = icon(marker);
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(p.x, p.y, 8 * density, paint);
            }
        }
    }

    /**
     * Only taps and drags on markers are handled: a gesture that starts off every marker neither
     * pans nor zooms the map, unlike the SDK's map view, which moves with such gestures.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = markerAt(x, y);
                dragging = false;
                downX = x;
                downY = y;
                if (touched != null) {
                    PointF anchor = toScreen(touched.position);
                    grabX = anchor.x - x;
                    grabY = anchor.y - y;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touched != null && touched.draggable && (dragging
                        || Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
                    if (!dragging && map.dragListener != null) {
                        map.dragListener.onMarkerDragStart(touched);
                    }
                    dragging = true;
                    touched.position = fromScreen(x + grabX, y + grabY);
                    invalidate();
                    if (map.dragListener != null) {
                        map.dragListener.onMarkerDrag(touched);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging && map.dragListener != null) {
                    map.dragListener.onMarkerDragEnd(touched);
                } else if (!dragging && touched != null && map.clickListener != null) {
                    map.clickListener.onMarkerClick(touched);
                }
                touched = null;
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private List<Marker> byZIndex() {
        List<Marker> sorted = new ArrayList<>(map.markers);
        Collections.sort(sorted, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return a.zIndex - b.zIndex;
            }
        });
        return sorted;
    }

    private Marker markerAt(float x, float y) {
        if (map.status == null || map.status.target == null) {
            return null;
        }
        List<Marker> sorted = byZIndex();
        for (int i = sorted.size() - 1; i >= 0; i--) {
            Marker marker = sorted.get(i);
            PointF p = toScreen(marker.position);
            Bitmap icon = icon(marker);
            float w = icon != null ? icon.getWidth() : 16 * density;
            float h = icon != null ? icon.getHeight() : 16 * density;
            if (new RectF(p.x - w / 2, p.y - h, p.x + w / 2, p.y).contains(x, y)) {
                return marker;
            }
        }
        return null;
    }

    private Bitmap icon(Marker marker) {
        if (marker.icon == null) {
            return null;
        }
        Bitmap bitmap = icons.get(marker.icon.resourceId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), marker.icon.resourceId);
            icons.put(marker.icon.resourceId, bitmap);
        }
        return bitmap;
    }

    /** Width of the whole world in pixels at the current zoom. */
    private double worldSize() {
        return 256 * density * Math.pow(2, map.status.zoom);
    }

    private PointF toScreen(LatLng point) {
        double scale = worldSize() / (2 * Math.PI);
        double x = Math.toRadians(point.longitude - map.status.target.longitude) * scale;
        double y = (mercator(map.status.target.latitude) - mercator(point.latitude)) * scale;
        return new PointF((float) (getWidth() / 2.0 + x), (float) (getHeight() / 2.0 + y));
    }

    private LatLng fromScreen(float x, float y) {
        double scale = worldSize() / (2 * Math.PI);
        double longitude = map.status.target.longitude + Math.toDegrees((x - getWidth() / 2.0) / scale);
        double m = mercator(map.status.target.latitude) - (y - getHeight() / 2.0) / scale;
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(m)) - Math.PI / 2), longitude);
    }

    private static double mercator(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }
}
