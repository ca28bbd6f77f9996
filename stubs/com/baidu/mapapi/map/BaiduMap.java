// Stand-in for the Baidu map SDK's BaiduMap (the renderer is not rebuilt): keeps the overlays and the map
// status the app sets; clickMarker(Marker) stands for a tap on a marker and calls the marker-click listener.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus mapStatus;
    private OnMarkerClickListener onMarkerClickListener;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    BaiduMap() {
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.getOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void setMapStatus(MapStatusUpdate update) {
        // Keeps only the target, while the SDK's status also holds zoom and rotation.
        mapStatus = new MapStatus(update.target);
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /** a tap on the marker */
    public boolean clickMarker(Marker marker) {
        return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
    }
}
