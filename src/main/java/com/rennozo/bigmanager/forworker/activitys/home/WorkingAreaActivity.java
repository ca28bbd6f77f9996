/*
 * Fetches the worker's assigned area as a list of points, draws it on a Baidu map as a filled
 * polygon and centres the map on the average of the points. The map view's lifecycle is driven
 * from the activity's own onResume, onPause and onDestroy. An empty or missing point list only
 * produces a toast.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的工作范围
 */
public class WorkingAreaActivity extends BaseActivity {
    private RegisterMessage registerMessage;
    private ImageView get_back;
    private MapView mMapView;
    private BaiduMap mBaiduMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_working_area);
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        get_back = (ImageView) findViewById(R.id.get_back);
        mMapView = (MapView) findViewById(R.id.bmapView);
        // The map controller is taken once here and reused when the response adds the overlay.
        mBaiduMap = mMapView.getMap();
        get_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getPen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Baidu's MapView has to receive the activity's destroy, resume and pause calls to release
        // and pause its rendering; these three overrides pass them on.
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    //获取工作区域，画在地图上并移到区域中心
    private void getPen() {
        PublicUserService.getWorkRegion(this, "getWorkRegion", registerMessage.getAccess_token(), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        // data holds a JSON array of objects with lat and lng, which Gson writes
                        // into the Pen fields directly since Pen has no setters.
                        List<Pen> pen = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<Pen>>() {}.getType());
                        if (pen != null && pen.size() > 0) {
                            List<LatLng> pts = new ArrayList<>();
                            // Running sums for the centre point, which is the plain mean of the
                            // vertices: corners (0,0), (0,2), (2,2) and (2,0) give (1,1).
                            double lat = 0, lng = 0;
                            for (Pen p : pen) {
                                pts.add(new LatLng(p.getLat(), p.getLng()));
                                lat += p.getLat();
                                lng += p.getLng();
                            }
                            OverlayOptions polygonOption = new PolygonOptions()
                                    .points(pts)
                                    .stroke(new Stroke(5, 0xAA00FF00))
                                    .fillColor(0xAAFFFF00);
                            mBaiduMap.addOverlay(polygonOption);
                            // Only the centre is set; the zoom level stays as it was.
                            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat / pen.size(), lng / pen.size())));
                        } else {
                            // Reached when data parses to null or to an empty array.
                            ToastUtil.showShortToast(context, "暂未设置工作区域");
                        }
                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private class Pen {
        private double lng;
        private double lat;

        public double getLng() {
            return lng;
        }

        public double getLat() {
            return lat;
        }
    }
}
