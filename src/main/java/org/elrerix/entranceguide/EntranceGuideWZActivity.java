/*
 * Shows where one student is on a Baidu map and fills a text view with that spot's street address.
 * onCreate sets up the map and a GeoCoder listener, reads the student key from the intent and
 * calls loadAddress. loadAddress fetches the coordinates on a background thread. On success it
 * drops a marker, centres the map and starts a reverse geocode, whose callback later writes the
 * address into textViewAddress. The lifecycle overrides pass pause, resume and destroy on to the
 * MapView, and destroy also releases the GeoCoder.
 */
package org.elrerix.entranceguide;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import org.elrerix.entranceguide.entity.RealTimeAddress;
import org.elrerix.entranceguide.helper.BaseService;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.utils.NetworkUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MyProgressDialog;

public class EntranceGuideWZActivity extends AnalyzeActivity {
	private MapView mapview; // 百度地图
	private BaiduMap baidumap; // 百度地图对象
	private GeoCoder mGeoCoder;// 地理编码搜索对象
	private String userName;
	private TextView textViewAddress;

	private void initUIHeader() {
		setTitle("学生位置");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entrance_guide_address_map);
		initUIHeader();
		textViewAddress = (TextView) findViewById(R.id.textView_address);
		mapview = (MapView) findViewById(R.id.mapView_address);
		baidumap = mapview.getMap();
		baidumap.setMapType(1);
		mGeoCoder = GeoCoder.newInstance();
		// Both callbacks write an address only when the search returns NO_ERROR. A null or failed
		// result leaves the text view as it was.
		mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			// 地理编码结果
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
					textViewAddress.setText(result.getAddress());
				}
			}

			// 反地理编码结果：显示详细地址
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseResult) {
				if (reverseResult != null && reverseResult.error == SearchResult.ERRORNO.NO_ERROR) {
					textViewAddress.setText(reverseResult.getAddress());
				}
			}
		});
		
		// getExtras() must not be null, so the caller has to start this activity with a bundle.
		// The string under this key is the value passed to BaseService.loadStudentAddressInfor.
		userName = getIntent().getExtras().getString("STUDENT_ADDRESS_ID");
		loadAddress();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView is resumed after the activity, and paused before it in onPause, so map
		// rendering follows the activity's lifecycle.
		mapview.onResume();
	}

	@Override
	protected void onPause() {
		mapview.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The GeoCoder is created in onCreate and released here, before the map view that its
		// results are drawn against.
		mGeoCoder.destroy();
		mapview.onDestroy();
		super.onDestroy();
	}

	/**
	 * Runs the fetch only when NetworkUtil reports a connection; otherwise it only shows a toast.
	 * The progress dialog opened in onPreExecute is closed in onPostExecute on every result path.
	 */
	private void loadAddress() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			new AsyncTask<Void, Void, RealTimeAddress>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					MyProgressDialog.startProgressDialog(EntranceGuideWZActivity.this, "正在加载数据...");
				}

				@Override
				protected RealTimeAddress doInBackground(Void... params) {
					// Runs off the UI thread. A null return is treated as a load failure in
					// onPostExecute.
					return BaseService.loadStudentAddressInfor(userName);

				}

				@Override
				protected void onPostExecute(RealTimeAddress result) {
					super.onPostExecute(result);
					MyProgressDialog.stopProgressDialog(); // 关闭加载动画
					if (result != null) {
						// Both coordinates must be present to place the marker. A result that has
						// either one null counts as "no location yet", and that message is shown
						// in both the toast and the text view.
						if (result.getLatitude() != null && result.getLongitude() != null) {
							// The point is used three times: for the marker, to centre the map at
							// zoom level 16, and for the reverse geocode. The address from that
							// geocode arrives later in the listener set up in onCreate.
							LatLng point = new LatLng(result.getLatitude(), result.getLongitude());
							// 构建Marker图标
							BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
							// 构建MarkerOption，用于在地图上添加Marker
							OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
							// 在地图上添加Marker，并显示
							baidumap.addOverlay(option);
							// 设置放大级别
							baidumap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 16));

							// 开始反地理编码
							mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
						} else {
							ToastUtil.showToast(EntranceGuideWZActivity.this, "目前还没有学生位置");
							textViewAddress.setText("目前还没有学生位置");
						}
					} else {
						ToastUtil.showToast(EntranceGuideWZActivity.this, "加载数据失败");
					}
				}

			}.execute();
		} else {
			ToastUtil.showToast(this, "网络不可用");
		}
	}
}
