/*
 * Places fixed sets of campus point markers on a Baidu map, one public method per category of
 * place, and centers the map on the first point of the set just drawn. Each init method builds
 * MarkerOptions from hard-coded latitude/longitude pairs and tags each with one of the shared
 * letter icons loaded when the instance is created. It then hands each to the BaiduMap given to
 * the constructor. The init methods only add markers, so calling two in a row leaves both sets on
 * the map until clearOverlay wipes them. overlayRecycle releases the letter icons, so it belongs
 * after the last marker has been placed.
 */
package org.elrerix.map;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import org.elrerix.mobilehebut.R;

/**
 * Keeps no marker list of its own: every marker lives inside the BaiduMap, so the map's clear(),
 * reached through clearOverlay, is the only way this class takes markers off again.
 */
public class SchoolOverlay {
    /**
     * Receives every marker and camera change; it is set once by the constructor and never checked
     * for null, so a null map makes every later call throw NullPointerException.
     */
    private BaiduMap mBaiduMap;

    /**
     * Only stores the map and draws nothing, so the map stays empty of these markers until one of
     * the init methods runs.
     */
    public SchoolOverlay(BaiduMap baiduMap) {
        this.mBaiduMap = baiduMap;
    }

    /**
     * 标注
     */
    BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);
    /**
     * Letter icons A to J, each decoded from a drawable once per instance during field
     * initialization, which runs before the constructor body. Most init methods label their points
     * in order with these, so the first point shows A and the second B. Where a set is longer than
     * the letters it uses, icons repeat.
     */
    BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
    BitmapDescriptor bdB = BitmapDescriptorFactory.fromResource(R.drawable.icon_markb);
    BitmapDescriptor bdC = BitmapDescriptorFactory.fromResource(R.drawable.icon_markc);
    BitmapDescriptor bdD = BitmapDescriptorFactory.fromResource(R.drawable.icon_markd);
    BitmapDescriptor bdE = BitmapDescriptorFactory.fromResource(R.drawable.icon_marke);
    BitmapDescriptor bdF = BitmapDescriptorFactory.fromResource(R.drawable.icon_markf);
    BitmapDescriptor bdG = BitmapDescriptorFactory.fromResource(R.drawable.icon_markg);
    BitmapDescriptor bdH = BitmapDescriptorFactory.fromResource(R.drawable.icon_markh);
    BitmapDescriptor bdI = BitmapDescriptorFactory.fromResource(R.drawable.icon_marki);
    BitmapDescriptor bdJ = BitmapDescriptorFactory.fromResource(R.drawable.icon_markj);

    //初始化浴室坐标
    public void initBathOverlay() {
        // Two points, A and B, at almost the same latitude; B lies 0.011938 degrees of longitude
        // east of A (117.071271 − 117.059333).
        LatLng latLng1 = new LatLng(39.247373, 117.059333);
        OverlayOptions overlayOptions1 = new MarkerOptions().position(latLng1).icon(bdA)
                .title("");
        // addOverlay draws the marker on the shared map at once; the Overlay it returns is not
        // kept, so this marker can only be removed by clearing the whole map.
        mBaiduMap.addOverlay(overlayOptions1);
        LatLng latLng2 = new LatLng(39.246353, 117.071271);
        OverlayOptions overlayOptions2 = new MarkerOptions().position(latLng2).icon(bdB)
                .title("");
        mBaiduMap.addOverlay(overlayOptions2);

        // The cast to Marker holds because the options passed are MarkerOptions; getPosition
        // yields latLng1, and newLatLng moves the map center to that point.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(((Marker) mBaiduMap.addOverlay(overlayOptions1)).getPosition()));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(((Marker) mBaiduMap.addOverlay(overlayOptions1)).getPosition()));
    }

    /**
     * Six points labelled A through F, all within about 0.001 degrees of each other (latitudes
     * 39.239748 to 39.240637, longitudes 117.063043 to 117.064022), so centering on A puts the
     * whole cluster around the map center.
     */
    public void initXylOverlay() {
        LatLng latLng1 = new LatLng(39.240031, 117.064022);
        OverlayOptions overlayOptions1 = new MarkerOptions().position(latLng1).icon(bdA)
                .title("");
        mBaiduMap.addOverlay(overlayOptions1);
        LatLng latLng2 = new LatLng(39.239748, 117.063097);
        OverlayOptions overlayOptions2 = new MarkerOptions().position(latLng2).icon(bdB)
                .title("");
        mBaiduMap.addOverlay(overlayOptions2);
        LatLng latLng3 = new LatLng(39.240241, 117.063658);
        OverlayOptions overlayOptions3 = new MarkerOptions().position(latLng3).icon(bdC)
                .title("");
        mBaiduMap.addOverlay(overlayOptions3);
        LatLng latLng4 = new LatLng(39.24009, 117.063088);
        OverlayOptions overlayOptions4 = new MarkerOptions().position(latLng4).icon(bdD)
                .title("");
        mBaiduMap.addOverlay(overlayOptions4);
        LatLng latLng5 = new LatLng(39.240569, 117.063043);
        OverlayOptions overlayOptions5 = new MarkerOptions().position(latLng5).icon(bdE)
                .title("");
        mBaiduMap.addOverlay(overlayOptions5);
        LatLng latLng6 = new LatLng(39.240637, 117.063391);
        OverlayOptions overlayOptions6 = new MarkerOptions().position(latLng6).icon(bdF)
                .title("");
        mBaiduMap.addOverlay(overlayOptions6);

        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(((Marker) mBaiduMap.addOverlay(overlayOptions1)).getPosition()));
    }

    /**
     * Five points A to E in two groups: A to C lie near longitudes 117.057 to 117.060, while D and
     * E lie far east at the same longitude, 117.074243.
     */
    public void initYytOverlay() {
        LatLng latLng1 = new LatLng(39.247834, 117.056555);
        OverlayOptions overlayOptions1 = new MarkerOptions().position(latLng1).icon(bdA)
                .title("");
        mBaiduMap.addOverlay(overlayOptions1);
        LatLng latLng2 = new LatLng(39.24641, 117.058867);
        OverlayOptions overlayOptions2 = new MarkerOptions().position(latLng2).icon(bdB)
                .title("");
        mBaiduMap.addOverlay(overlayOptions2);
        LatLng latLng3 = new LatLng(39.24641, 117.059732);
        OverlayOptions overlayOptions3 = new MarkerOptions().position(latLng3).icon(bdC)
                .title("");
        mBaiduMap.addOverlay(overlayOptions3);
        // D and E differ only in latitude, 39.24803 against 39.24738, so they stack north and
        // south of each other.
        LatLng latLng4 = new LatLng(39.24803, 117.074243);
        OverlayOptions overlayOptions4 = new MarkerOptions().position(latLng4).icon(bdD)
                .title("");
        mBaiduMap.addOverlay(overlayOptions4);
        LatLng latLng5 = new LatLng(39.24738, 117.074243);
        OverlayOptions overlayOptions5 = new MarkerOptions().position(latLng5).icon(bdE)
                .title("");
        mBaiduMap.addOverlay(overlayOptions5);

        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(((Marker) mBaiduMap.addOverlay(overlayOptions1)).getPosition()));
    }

    //初始化食堂坐标
    public void initCanteenOverlay() {
        // Two points at nearly the same latitude (39.245714 and 39.245615) but about 0.0125
        // degrees apart in longitude, one in the western group of places and one in the eastern.
        LatLng latLng1 = new LatLng(39.245714, 117.058768);
        OverlayOptions overlayOptions1 = new MarkerOptions().position(latLng1).icon(bdA)
                .title("");
        mBaiduMap.addOverlay(overlayOptions1);
        LatLng latLng2 = new LatLng(39.245615,117.0713);
        OverlayOptions overlayOptions2 = new MarkerOptions().position(latLng2).icon(bdB)
                .title("");
        mBaiduMap.addOverlay(overlayOptions2);

        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(((Marker) mBaiduMap.addOverlay(overlayOptions1)).getPosition()));
    }

    /**
     * Three points A to C; B at (39.241920, 117.056596) is also the third point of
     * initInternetOverlay, so running both methods without a clear puts two markers on the same
     * spot.
     */
    public void initFastFootOverlay() {
        LatLng latLng1 = new LatLng(39.247223, 117.055270);
        OverlayOptions overlayOptions1 = new MarkerOptions().position(latLng1).icon(bdA)
                .title("");
        mBaiduMap.addOverlay(overlayOptions1);
        LatLng latLng2 = new LatLng(39.241920, 117.056596);
        OverlayOptions overlayOptions2 = new MarkerOptions().position(latLng2).icon(bdB)
                .title("");
        mBaiduMap.addOverlay(overlayOptions2);
        LatLng latLng3 = new LatLng(39.238655, 117.068119);
        OverlayOptions overlayOptions3 = new MarkerOptions().position(latLng3).icon(bdC)
                .title("");
        mBaiduMap.addOverlay(overlayOptions3);

        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(((Marker) mBaiduMap.addOverlay(overlayOptions1)).getPosition()));
    }

    //初始化活动室坐标
    public void initLivingRoomOverlay() {
        // Fifteen points, the largest set here. The letters restart after the fifth point, so
        // points 1 to 5 and 6 to 10 both use A to E. Points 11 to 15 take F through J, making this
        // the only method that uses bdH, bdI and bdJ.
        LatLng latLng1 = new LatLng(39.246737, 117.058571);
        OverlayOptions overlayOptions1 = new MarkerOptions().position(latLng1).icon(bdA)
                .title("");
        mBaiduMap.addOverlay(overlayOptions1);
        LatLng latLng2 = new LatLng(39.246701, 117.059803);
        OverlayOptions overlayOptions2 = new MarkerOptions().position(latLng2).icon(bdB)
                .title("");
        mBaiduMap.addOverlay(overlayOptions2);
        LatLng latLng3 = new LatLng(39.247530, 117.058165);
        OverlayOptions overlayOptions3 = new MarkerOptions().position(latLng3).icon(bdC)
                .title("");
        mBaiduMap.addOverlay(overlayOptions3);
        LatLng latLng4 = new LatLng(39.248396, 117.058156);
        OverlayOptions overlayOptions4 = new MarkerOptions().position(latLng4).icon(bdD)
                .title("");
        mBaiduMap.addOverlay(overlayOptions4);
        LatLng latLng5 = new LatLng(39.247551, 117.057464);
        OverlayOptions overlayOptions5 = new MarkerOptions().position(latLng5).icon(bdE)
                .title("");
        mBaiduMap.addOverlay(overlayOptions5);
        LatLng latLng6 = new LatLng(39.247554, 117.074128);
        // A second run of letters begins here, so each of A to E now marks two places, one near
        // longitude 117.058 and one near 117.073.
        OverlayOptions overlayOptions6 = new MarkerOptions().position(latLng6).icon(bdA)
                .title("");
        mBaiduMap.addOverlay(overlayOptions6);
        LatLng latLng7 = new LatLng(39.248358, 117.074115);
        OverlayOptions overlayOptions7 = new MarkerOptions().position(latLng7).icon(bdB)
                .title("");
        mBaiduMap.addOverlay(overlayOptions7);
        LatLng latLng8 = new LatLng(39.247600, 117.073647);
        OverlayOptions overlayOptions8 = new MarkerOptions().position(latLng8).icon(bdC)
                .title("");
        mBaiduMap.addOverlay(overlayOptions8);
        LatLng latLng9 = new LatLng(39.248365, 117.073710);
        OverlayOptions overlayOptions9 = new MarkerOptions().position(latLng9).icon(bdD)
                .title("");
        mBaiduMap.addOverlay(overlayOptions9);
        LatLng latLng10 = new LatLng(39.247537, 117.072129);
        OverlayOptions overlayOptions10 = new MarkerOptions().position(latLng10).icon(bdE)
                .title("");
        mBaiduMap.addOverlay(overlayOptions10);
        LatLng latLng11 = new LatLng(39.248281, 117.072134);
        OverlayOptions overlayOptions11 = new MarkerOptions().position(latLng11).icon(bdF)
                .title("");
        mBaiduMap.addOverlay(overlayOptions11);
        LatLng latLng12 = new LatLng(39.247471, 117.071500);
        OverlayOptions overlayOptions12 = new MarkerOptions().position(latLng12).icon(bdG)
                .title("");
        mBaiduMap.addOverlay(overlayOptions12);
        LatLng latLng13 = new LatLng(39.248281, 117.071500);
        OverlayOptions overlayOptions13 = new MarkerOptions().position(latLng13).icon(bdH)
                .title("");
        mBaiduMap.addOverlay(overlayOptions13);
        LatLng latLng14 = new LatLng(39.246750, 117.074611);
        OverlayOptions overlayOptions14 = new MarkerOptions().position(latLng14).icon(bdI)
                .title("");
        mBaiduMap.addOverlay(overlayOptions14);
        LatLng latLng15 = new LatLng(39.246275, 117.074611);
        OverlayOptions overlayOptions15 = new MarkerOptions().position(latLng15).icon(bdJ)
                .title("");
        mBaiduMap.addOverlay(overlayOptions15);

        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(((Marker) mBaiduMap.addOverlay(overlayOptions1)).getPosition()));
    }

    //初始化超市坐标
    public void initSupermarketOverlay() {
        // Nine points. The letters run from A to G for the first seven, then points 8 and 9 reuse
        // F and G, so each of F and G marks two places. Point 5 (39.245521, 117.058768) shares its
        // longitude with canteen point A.
        LatLng latLng1 = new LatLng(39.247389, 117.056555);
        OverlayOptions overlayOptions1 = new MarkerOptions().position(latLng1).icon(bdA)
                .title("");
        mBaiduMap.addOverlay(overlayOptions1);
        LatLng latLng2 = new LatLng(39.248144, 117.056878);
        OverlayOptions overlayOptions2 = new MarkerOptions().position(latLng2).icon(bdB)
                .title("");
        mBaiduMap.addOverlay(overlayOptions2);
        LatLng latLng3 = new LatLng(39.247278, 117.071539);
        OverlayOptions overlayOptions3 = new MarkerOptions().position(latLng3).icon(bdC)
                .title("");
        mBaiduMap.addOverlay(overlayOptions3);
        LatLng latLng4 = new LatLng(39.249108, 117.071826);
        OverlayOptions overlayOptions4 = new MarkerOptions().position(latLng4).icon(bdD)
                .title("");
        mBaiduMap.addOverlay(overlayOptions4);
        LatLng latLng5 = new LatLng(39.245521, 117.058768);
        OverlayOptions overlayOptions5 = new MarkerOptions().position(latLng5).icon(bdE)
                .title("");
        mBaiduMap.addOverlay(overlayOptions5);
        LatLng latLng6 = new LatLng(39.245711, 117.071432);
        OverlayOptions overlayOptions6 = new MarkerOptions().position(latLng6).icon(bdF)
                .title("");
        mBaiduMap.addOverlay(overlayOptions6);
        LatLng latLng7 = new LatLng(39.242500, 117.066320);
        OverlayOptions overlayOptions7 = new MarkerOptions().position(latLng7).icon(bdG)
                .title("");
        mBaiduMap.addOverlay(overlayOptions7);
        // Icon F again rather than H, so the ninth and last point of this set carries G as well.
        LatLng latLng8 = new LatLng(39.238837, 117.068665);
        OverlayOptions overlayOptions8 = new MarkerOptions().position(latLng8).icon(bdF)
                .title("");
        mBaiduMap.addOverlay(overlayOptions8);
        LatLng latLng9 = new LatLng(39.238655, 117.067798);
        OverlayOptions overlayOptions9 = new MarkerOptions().position(latLng9).icon(bdG)
                .title("");
        mBaiduMap.addOverlay(overlayOptions9);

        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(((Marker) mBaiduMap.addOverlay(overlayOptions1)).getPosition()));
    }

    //初始化ATM坐标
    public void initAtmOverlay() {
        // Seven points A to G. Points 2 to 5 sit on a grid of two latitudes, 39.247601 and
        // 39.248357, and two longitudes, 117.074126 and 117.071952, forming a rectangle of four
        // markers.
        LatLng latLng1 = new LatLng(39.24641, 117.059088);
        OverlayOptions overlayOptions1 = new MarkerOptions().position(latLng1).icon(bdA)
                .title("");
        mBaiduMap.addOverlay(overlayOptions1);
        LatLng latLng2 = new LatLng(39.247601, 117.074126);
        OverlayOptions overlayOptions2 = new MarkerOptions().position(latLng2).icon(bdB)
                .title("");
        mBaiduMap.addOverlay(overlayOptions2);
        LatLng latLng3 = new LatLng(39.248357, 117.074126);
        OverlayOptions overlayOptions3 = new MarkerOptions().position(latLng3).icon(bdC)
                .title("");
        mBaiduMap.addOverlay(overlayOptions3);
        LatLng latLng4 = new LatLng(39.247601, 117.071952);
        OverlayOptions overlayOptions4 = new MarkerOptions().position(latLng4).icon(bdD)
                .title("");
        mBaiduMap.addOverlay(overlayOptions4);
        LatLng latLng5 = new LatLng(39.248357, 117.071952);
        OverlayOptions overlayOptions5 = new MarkerOptions().position(latLng5).icon(bdE)
                .title("");
        mBaiduMap.addOverlay(overlayOptions5);
        LatLng latLng6 = new LatLng(39.246659, 117.059115);
        OverlayOptions overlayOptions6 = new MarkerOptions().position(latLng6).icon(bdF)
                .title("");
        mBaiduMap.addOverlay(overlayOptions6);
        LatLng latLng7 = new LatLng(39.248150, 117.073777);
        OverlayOptions overlayOptions7 = new MarkerOptions().position(latLng7).icon(bdG)
                .title("");
        mBaiduMap.addOverlay(overlayOptions7);

        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(((Marker) mBaiduMap.addOverlay(overlayOptions1)).getPosition()));
    }

    //初始化教室坐标
    public void initTeachingRoomOverlay() {
        // Four points A to D, all within about 0.0013 degrees of longitude (117.065871 to
        // 117.067137) and 0.00075 degrees of latitude.
        LatLng latLng1 = new LatLng(39.242081, 117.065996);
        OverlayOptions overlayOptions1 = new MarkerOptions().position(latLng1).icon(bdA)
                .title("");
        mBaiduMap.addOverlay(overlayOptions1);
        LatLng latLng2 = new LatLng(39.242410, 117.067137);
        OverlayOptions overlayOptions2 = new MarkerOptions().position(latLng2).icon(bdB)
                .title("");
        mBaiduMap.addOverlay(overlayOptions2);
        LatLng latLng3 = new LatLng(39.242517, 117.065871);
        OverlayOptions overlayOptions3 = new MarkerOptions().position(latLng3).icon(bdC)
                .title("");
        mBaiduMap.addOverlay(overlayOptions3);
        LatLng latLng4 = new LatLng(39.242825, 117.066939);
        OverlayOptions overlayOptions4 = new MarkerOptions().position(latLng4).icon(bdD)
                .title("");
        mBaiduMap.addOverlay(overlayOptions4);

        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(((Marker) mBaiduMap.addOverlay(overlayOptions1)).getPosition()));
    }

    //初始化网吧坐标
    public void initInternetOverlay() {
        // The first two points share latitude 39.238210 and differ by 0.000311 in longitude; the
        // third lies roughly 0.011 degrees west of them.
        LatLng latLng1 = new LatLng(39.238210, 117.067608);
        OverlayOptions overlayOptions1 = new MarkerOptions().position(latLng1).icon(bdA)
                .title("");
        mBaiduMap.addOverlay(overlayOptions1);
        LatLng latLng2 = new LatLng(39.238210, 117.067919);
        OverlayOptions overlayOptions2 = new MarkerOptions().position(latLng2).icon(bdB)
                .title("");
        mBaiduMap.addOverlay(overlayOptions2);
        LatLng latLng3 = new LatLng(39.241920, 117.056596);
        OverlayOptions overlayOptions3 = new MarkerOptions().position(latLng3).icon(bdC)
                .title("");
        mBaiduMap.addOverlay(overlayOptions3);

        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(((Marker) mBaiduMap.addOverlay(overlayOptions1)).getPosition()));
    }

    //初始化KTV坐标
    public void initKTVOverlay() {
        // A single marker A. Because it is also the first point, the recentering below places it
        // at the map center.
        LatLng latLng1 = new LatLng(39.238335, 117.069678);
        OverlayOptions overlayOptions1 = new MarkerOptions().position(latLng1).icon(bdA)
                .title("");
        mBaiduMap.addOverlay(overlayOptions1);

        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(((Marker) mBaiduMap.addOverlay(overlayOptions1)).getPosition()));
    }

    /**
     * clear() removes every overlay on the map, including markers from any number of earlier init
     * calls, so switching to another category needs this first. The map type is then set to the
     * integer 2 on every call, so a type chosen elsewhere does not survive a clear.
     */
    public void clearOverlay(View view) {
        mBaiduMap.clear();
        mBaiduMap.setMapType(2);
    }

    /**
     * Releases the bitmaps behind the ten letter icons. The fields are assigned only once, at
     * construction, so any init method called afterward on this instance would pass released
     * descriptors. Call this only when the instance is no longer used to draw markers.
     */
    public void overlayRecycle(){
            bdA.recycle();
            bdB.recycle();
            bdC.recycle();
            bdD.recycle();
            bdE.recycle();
            bdF.recycle();
            bdG.recycle();
            bdH.recycle();
            bdI.recycle();
            bdJ.recycle();
    }
}
