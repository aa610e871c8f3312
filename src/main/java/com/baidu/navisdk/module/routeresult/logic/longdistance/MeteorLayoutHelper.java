/*
 * Turns either an Android view or one of three fixed icon types into a map overlay item placed at
 * a geographic point, together with the click rectangles that go with it. Both factory methods
 * convert the point to map coordinates and back, and they place the item at the converted point.
 * The four float lookups return per-type scale, offset, zoom and highlight values that depend on
 * whether POI state is on.
 */
package com.baidu.navisdk.module.routeresult.logic.longdistance;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import com.baidu.baidunavis.maplayer.MapLayerManager;
import com.baidu.baidunavis.maplayer.MapOverlayItem;
import com.baidu.navisdk.R;
import com.baidu.navisdk.module.longdistance.MeteorBubbleView;
import com.baidu.navisdk.module.routeresult.view.support.module.longdistance.view.CarPassWeatherView;
import com.baidu.navisdk.module.routeresult.view.support.module.longdistance.view.ContentSizeProvider;
import com.baidu.navisdk.module.routeresult.view.support.module.longdistance.view.DistanceBoundsLayout;
import com.baidu.navisdk.module.routeresult.view.support.module.longdistance.view.DistanceInfoLayout;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint2;

public class MeteorLayoutHelper {

	/**
	 * The view is rasterized through its drawing cache to become the marker. The first matching
	 * class in the chain picks the click padding. The method returns null when the view or point
	 * is null, when the point cannot be converted back, or when no bitmap is produced.
	 */
	public static MapOverlayItem createViewMarker(View view, GeoPoint2 geoPoint, boolean isPoiState, float anchorX, float anchorY) {
		if (view == null || geoPoint == null) {
			return null;
		}
		GeoPoint2 mapPoint = MapLayerManager.getInstance().toMapPoint(geoPoint);
		// The item is placed at this round-tripped point, not at the input.
		GeoPoint2 targetPoint = MapLayerManager.getInstance().toGeoPoint(mapPoint.getLatitude(), mapPoint.getLongitude());
		// The key uses the original point. For example, longitude 116.4 and latitude 39.9 give
		// "116.4,39.9".
		String pointKey = geoPoint.getLongitude() + "," + geoPoint.getLatitude();
		if (targetPoint == null) {
			return null;
		}
		
		MapOverlayItem item = new MapOverlayItem(targetPoint, pointKey, "");
		// UNSPECIFIED lets the view take its natural size. The layout call then gives the drawing
		// cache real bounds to render.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		Bundle padding;
		if (view instanceof DistanceInfoLayout) {
			DistanceInfoLayout distanceInfo = (DistanceInfoLayout) view;
			// The bitmap was captured before this reset, so it reflects the earlier title width.
			distanceInfo.resetTitleWidth();
			padding = distanceInfo.getSideBounds(isPoiState);
		} else if (view instanceof DistanceBoundsLayout) {
			padding = ((DistanceBoundsLayout) view).getBounds(isPoiState);
		} else if (view instanceof ContentSizeProvider) {
			ContentSizeProvider provider = (ContentSizeProvider) view;
			// A ContentSizeProvider registers two rectangles: this left bundle, plus the content
			// bundle added below.
			item.addClickRect(provider.getLeftBundel());
			padding = provider.getContentSizeBundle();
		} else if (view instanceof CarPassWeatherView) {
			padding = ((CarPassWeatherView) view).getWeatherBounds(isPoiState);
		} else if (view instanceof MeteorBubbleView) {
			padding = ((MeteorBubbleView) view).getBubblePadding(isPoiState);
		} else {
			padding = null;
		}
		
		// A null padding is still passed here when no view type matched.
		item.addClickRect(padding);
		// The mask is 1 outside POI state and 0 inside it.
		item.setMask(!isPoiState ? 1 : 0);
		if (bitmap == null) {
			return null;
		}
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		view.setDrawingCacheEnabled(false);
		item.setMarker(bd);
		item.setAnchor(anchorX, anchorY);
		return item;
	}
	
	/**
	 * Zero padding on all four sides, keyed l, r, t and b.
	 */
	private static Bundle emptyPaddingBundle(){
		Bundle bundle = new Bundle();
		bundle.putInt ("l", 0); 
		bundle.putInt ("r", 0); 
		bundle.putInt ("t", 0); 
		bundle.putInt ("b", 0); 
		return bundle;
	}
	
	/**
	 * Service icons extend the click area 18 to the right and 26 at the bottom.
	 */
	private static Bundle servicePaddingBundle(){
		Bundle bundle = new Bundle();
		bundle.putInt ("l", 0); 
		bundle.putInt ("r", 18); 
		bundle.putInt ("t", 0); 
		bundle.putInt ("b", 26); 
		return bundle;
	}

	/**
	 * Types 1 and 2 become centred dots with zero padding. Type 3 is anchored at (0.5, 1), so its
	 * bottom edge sits on the point. Any other type returns null. Only type 3 gets a key and the
	 * "service" tag, while types 1 and 2 keep empty strings.
	 */
	public static MapOverlayItem createIconMarker(int type, GeoPoint2 row) {
		if (row == null) {
			return null;
		}
		GeoPoint2 mapPoint = MapLayerManager.getInstance().toMapPoint(row);
		GeoPoint2 targetPoint = MapLayerManager.getInstance().toGeoPoint(mapPoint.getLatitude(), mapPoint.getLongitude());
		String pointKey = "";
		String tag = "";
		if (type == 3) {
			tag = "service";
			pointKey = row.getLongitude() + "," + row.getLatitude();
		}
		if (targetPoint == null) {
			return null;
		}
		
		MapOverlayItem item = new MapOverlayItem(targetPoint, pointKey, tag);
		if (type == 1) {
			item.setAnchor(0.5f, 0.5f);
			item.setMarker(JarUtils.getResources().getDrawable(R.drawable.nsdk_rr_pass_city_dot));
			item.addClickRect(emptyPaddingBundle());
		} else if (type == 2) {
			item.setAnchor(0.5f, 0.5f);
			item.setMarker(JarUtils.getResources().getDrawable(R.drawable.nsdk_rr_navi_road_dot));
			item.addClickRect(emptyPaddingBundle());
		} else if (type == 3) {
			item.setAnchor(0.5f, 1);
			item.setMarker(JarUtils.getResources().getDrawable(R.drawable.nsdk_rr_service_dot_bg));
			item.addClickRect(servicePaddingBundle());
		} else {
			return null;
		}
		
		return item;
	}
	
	/**
	 * Unlisted types, including 3, return 0. Type 2 returns 1 in either state. Type 1 returns 0.93
	 * in POI state and 0.79 otherwise. Type 4 returns 0.49 in POI state and 1 otherwise.
	 */
	public static float getMarkerScale(int type, boolean isPoiState) {
		float scale = 0.0f;
		if (type == 2) {
			scale = isPoiState ? 1 : 1;
		} else if (type == 1) {
			scale = isPoiState ? 0.93f : 0.79f;
		} else if (type == 4) {
			scale = isPoiState ? 0.49f : 1;
		}
		return scale;
	}
	
	public static float getMarkerOffset(int type, boolean isPoiState) {
		float offset = 0.0f;
		if (type == 2) {
			offset = isPoiState ? 0 : 0.05f;
		} else if (type == 1) {
			offset = isPoiState ? 0.07f : 0.15f;
		} else if (type == 4 && isPoiState) {
			offset = 0.49f;
		}
		return offset;
	}
	
	public static float getMarkerZoomScale(int type, boolean isPoiState) {
		float offset = 0.0f;
		if (type == 2) {
			offset = isPoiState ? 1.1f : 1.05f;
		} else if (type == 1) {
			offset = isPoiState ? 1.04f : 1.03f;
		} else if (type == 4) {
			offset = 1.0f;
		}
		return offset;
	}
	
	/**
	 * This matches getMarkerZoomScale except for type 1, which is fixed at 1.04 here instead of
	 * depending on the state.
	 */
	public static float getMarkerHighlightScale(int type, boolean isPoiState) {
		float offset = 0.0f;
		if (type == 2) {
			offset = isPoiState ? 1.1f : 1.05f;
		} else if (type == 1) {
			offset = 1.04f;
		} else if (type == 4) {
			offset = 1.0f;
		}
		return offset;
	}
	
}
