package org.elrerix.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;

import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.TestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EntranceGuideMapActivityTest {

	private final EntranceGuideMapActivity activity = Robolectric.setupActivity(EntranceGuideMapActivity.class);
	private final MapView mapView = (MapView) activity.findViewById(R.id.bmapView);
	private final BaiduMap map = mapView.getMap();

	private void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void more(int item) {
		activity.getTitleTextViewRight().performClick();
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
	}

	private void text(int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void placesOfACategoryMapTypesAndTheInfoWindowOfATappedMarker() {
		click(R.id.textView_around);
		click(R.id.textView_yushi);
		assertEquals(4, map.getOverlays().size());
		assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());
		Marker first = (Marker) map.getOverlays().get(0);
		assertEquals(39.247373, map.getMapStatus().target.latitude, 1e-9);
		more(R.id.ll_pt_mode);
		assertEquals(BaiduMap.MAP_TYPE_NORMAL, map.getMapType());

		Point p = map.getProjection().toScreenLocation(first.getPosition());
		long t = SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y, 0));
		assertEquals(1, mapView.getChildCount());
		mapView.getChildAt(0).performClick();
		assertEquals(0, mapView.getChildCount());
	}

	@Test
	public void routeWithSuggestionsAndItsSteps() throws Exception {
		click(R.id.textView_route);
		// the dropdown filters the suggestions of the text before (one adapter, as the screen has it)
		text(R.id.editText_qd, "北辰");
		text(R.id.editText_qd, "北辰校区");
		final AutoCompleteTextView start = (AutoCompleteTextView) activity.findViewById(R.id.editText_qd);
		TestSupport.waitFor(() -> start.getAdapter().getCount() == 5);
		assertEquals("北辰校区", start.getAdapter().getItem(0));
		text(R.id.editText_zd, "天津站");
		click(R.id.imageButton_bx);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(3, next.getIntExtra("ROUTE_TYPE", 0));
		EntranceGuideRouteListActivity list = Robolectric.buildActivity(EntranceGuideRouteListActivity.class, next).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.listview);
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals("{name=从北辰校区出发}", rows.getAdapter().getItem(0).toString());
		assertTrue(rows.getAdapter().getItem(1).toString().startsWith("{name=步行向东南行进"));
		assertEquals("{name=到达天津站}", rows.getAdapter().getItem(2).toString());
		// a search that finds no route opens no list with the route before
		DrivingRouteResult none = new DrivingRouteResult();
		none.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		activity.onGetDrivingRouteResult(none);
		assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void emptyDestinationIsAskedFor() {
		click(R.id.textView_route);
		text(R.id.editText_qd, "北辰校区");
		click(R.id.imageButton_gj);
		assertEquals("请输入目的地", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void myLocationIsShownAndFillsTheStart() {
		System.setProperty("baidu.location.latitude", "39.2404");
		System.setProperty("baidu.location.longitude", "117.0675");
		click(R.id.textView_location);
		assertEquals("关闭定位", ((TextView) activity.findViewById(R.id.textView_location)).getText().toString());
		assertEquals(39.2404, map.getLocationData().latitude, 1e-9);
		assertEquals(117.0675, map.getMapStatus().target.longitude, 1e-9);
		assertEquals("天津市北辰校区教学楼附近", ((TextView) activity.findViewById(R.id.editText_qd)).getText().toString());
		click(R.id.textView_location);
		assertFalse(map.isMyLocationEnabled());
		System.clearProperty("baidu.location.latitude");
		System.clearProperty("baidu.location.longitude");
	}

	@Test
	public void panoramaOpens() {
		more(R.id.ll_qj_mode);
		Intent next = shadowOf(activity).getNextStartedActivity();
		EntranceGuideQjMapActivity qj = Robolectric.buildActivity(EntranceGuideQjMapActivity.class, next).setup().get();
		assertEquals("校园全景", qj.getTitleTextView().getText().toString());
		assertTrue(qj.findViewById(R.id.imageView_qj).isShown());
	}
}
