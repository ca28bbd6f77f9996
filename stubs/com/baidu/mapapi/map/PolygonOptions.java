// Stand-in for the Baidu map SDK's PolygonOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolygonOptions extends OverlayOptions {
    private List<LatLng> points;
    private Stroke stroke;
    private int fillColor;

    /**
     * This stub does no count check, unlike the SDK, which rejects a null list or fewer than three
     * points.
     */
    public PolygonOptions points(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        return this;
    }

    public PolygonOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public PolygonOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    @Override
    Overlay getOverlay() {
        return new Polygon(points, stroke, fillColor);
    }
}
