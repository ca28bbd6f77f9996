/*
 * Robolectric tests for the staff map: the manager's map shows one polygon for the work region
 * plus one marker per positioned staff member, and tapping a marker fills a staff card. A second
 * estate's manager sees only a three-corner region. A failed load is reported and then the screen
 * can be left.
 */
package com.rennozo.bigmanager.forworker.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polygon;
import com.rennozo.bigmanager.forworker.AppTest;
import com.rennozo.bigmanager.forworker.activitys.home.OfficeClerkActivity;
import com.rennozo.bigmanager.forworker.activitys.home.ProjectManagerActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MapTest extends AppTest {

    @Test
    public void staffOnTheMapWithTheWorkRegionAndACardOnAMarkerTap() {
        login(MANAGER, MANAGER_PASSWORD);
        open(ProjectManagerActivity.class);
        tap("office_clerk");
        assertTrue(screens.top() instanceof OfficeClerkActivity);
        BaiduMap map = ((MapView) view("bmapView")).getMap();
        List<Marker> markers = new ArrayList<>();
        // Three overlays are expected: the region polygon and two staff markers.
        assertTrue(screens.waitFor(() -> map.getOverlays().size() == 3));
        Polygon region = null;
        for (Overlay o : map.getOverlays()) {
            // Every overlay that is not a marker is cast to Polygon, so the region is the single
            // non-marker overlay.
            if (o instanceof Marker) markers.add((Marker) o);
            else region = (Polygon) o;
        }
        // the area's four corners; the two staff who have a position (the manager and the greenery worker have none)
        assertEquals(4, region.getPoints().size());
        // The tolerance of 1e-9 means the corner coordinate must match almost exactly.
        assertEquals(113.9502, region.getPoints().get(1).longitude, 1e-9);
        assertEquals(22.5370, markers.get(1).getPosition().latitude, 1e-9);
        // The place text is checked before any marker has been tapped.
        assertEquals("经度：113.9460纬度：22.5380", text("place"));

        // Tapping the second marker fills the card fields read below.
        map.clickMarker(markers.get(1));
        assertEquals("王师傅", text("name"));
        assertEquals("工种：维修工", text("gongzhong"));
        assertEquals("工作状态：闲", text("zhuangtai"));
        assertEquals("联系电话：13700000003", text("dianhua"));
    }

    @Test
    public void aWorkRegionOfThreeCornersAndAFailedLoad() {
        login("13600000005", "manager123"); // the manager of the second estate, whose region is a triangle
        open(OfficeClerkActivity.class);
        BaiduMap map = ((MapView) view("bmapView")).getMap();
        // This estate has no positioned staff, so its only overlay is the region.
        assertTrue(screens.waitFor(() -> map.getOverlays().size() == 1));
        assertEquals(3, ((Polygon) map.getOverlays().get(0)).getPoints().size());
        tap("get_back");

        serverDown();
        open(OfficeClerkActivity.class);
        waitToast("网络请求失败");
        // get_back responds only once the progress dialog is dismissed, and top null means the
        // screen finished.
        tap("get_back"); // the progress dialog went
        assertTrue(screens.top() == null);
    }
}
