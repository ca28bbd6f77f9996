// Stand-in for the Baidu map SDK's MapView; the map renderer is not rebuilt: a plain View that holds its BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    // the renderer's lifecycle: nothing is rendered here
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
