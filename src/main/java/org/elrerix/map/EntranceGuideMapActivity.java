/*
 * Shows a campus map and drives the user's searches on it: place lookup, route planning, category
 * overlays and a switch for live location. onCreate wires every panel and SDK client in a fixed
 * order. Each asynchronous result comes back to a callback on this activity. A geocode result
 * recenters the map. Each location fix updates the my-location layer, recenters the map and asks
 * for a reverse geocode, whose address fills the start field. A route search stores its first
 * route in the RouteResult singleton and opens the route list screen with a type code.
 */
package org.elrerix.map;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.utils.ToastUtil;

/**
 * 校园地图的主类，对地图的操作也在该类
 */

public class EntranceGuideMapActivity extends AnalyzeActivity implements
		OnGetRoutePlanResultListener, OnGetGeoCoderResultListener {

	private BaiduMap mBaiduMap;
	// UI相关
	private MapView mMapView;

	/**
	 * Replaced on every marker click, so the map shows at most the info window built for the last
	 * marker tapped.
	 */
	private InfoWindow mInfoWindow;
	/**
	 * Read and flipped only by positionSwitch. It starts false, so the first tap on the location
	 * entry starts the client.
	 */
	private boolean isLoactionOpen = false;// 用户定位是否打开
	private TextView textViewPosition;
	/**
	 * Holds the destination; searchRoute reads endP from this field.
	 */
	private AutoCompleteTextView editEn;
	/**
	 * Holds the starting place; searchRoute reads startP from here, and each reverse-geocode
	 * result overwrites it.
	 */
	private AutoCompleteTextView editSt;
	private AutoCompleteTextView editTextP;
	/**
	 * The three panels are shown one at a time; dismiss hides all of them before the bottom menu
	 * shows one.
	 */
	private View route, around, search;
	/**
	 * Rebuilt on each tap of the title's right text, so this holds only the newest popup, which
	 * the item handlers dismiss.
	 */
	private PopupWindow popupWindow;

	// 路径规划的方式
	private static final int TRANSIT = 1;
	/**
	 * These codes choose the search call in searchRoute and are also sent as the ROUTE_TYPE extra,
	 * so the list screen gets the same value that chose the search.
	 */
	private static final int DRIVING = 2;
	private static final int WALKING = 3;

	// 地图定位需要用到
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Created in initLocClient, started and stopped by positionSwitch, and stopped again in
	 * onDestroy.
	 */
	LocationClient mLocClient;

	// 地址查询类，逆地址编码可以将当前经纬度转为具体地址
	GeoCoder mGeoCoder;

	// 路径规划类
	RoutePlanSearch mRoutePlanSearch;

	// AutoCompleteTextView用到的适配器
	private ArrayAdapter<String> sugAdapter = null;
	/**
	 * One suggestion client serves all three text fields through the shared textWatcher and
	 * sugAdapter.
	 */
	private SuggestionSearch mSuggestionSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_entrance_guide_map);
		initUIHeader();// 初始化标题区域
		// Must run before initMenuSearch and initMenuRoute, which pass sugAdapter to their fields;
		// if the order were swapped, those fields would get a null adapter.
		initSuggestion();
		initGeoCoder();
		initMenuSearch();
		initMenuBottom();
		initMenuAround();
		initMenuRoute();
		initBaiduMap();
		// The location listener uses mBaiduMap and mGeoCoder, but fixes only arrive after
		// positionSwitch starts the client, once the map and geocoder are set up.
		initLocClient();
		initRoutePlanSearch();
	}

	// 初始化自动提示功能
	private void initSuggestion() {

		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch
				.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
					@Override
					public void onGetSuggestionResult(SuggestionResult res) {
						// A null result leaves the previous suggestions in the adapter unchanged.
						if (res == null || res.getAllSuggestions() == null) {
							return;
						}
						// The adapter is shared by the search, start and end fields, so clearing
						// and refilling it replaces the dropdown of whichever field was typed in.
						sugAdapter.clear();
						for (SuggestionResult.SuggestionInfo info : res
								.getAllSuggestions()) {
							// Entries with a null key are skipped, so the list can be shorter than
							// the result.
							if (info.key != null)
								sugAdapter.add(info.key);
						}
						sugAdapter.notifyDataSetChanged();
					}
				});
		// Requests are sent only from text changes, so creating the adapter after the listener is
		// registered still comes before any result can arrive.
		sugAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line);

	}

	// 初始化查询对话框
	private void initMenuSearch() {
		search = findViewById(R.id.search);
		editTextP = (AutoCompleteTextView) search
				.findViewById(R.id.editText_position);
		editTextP.addTextChangedListener(textWatcher);
		editTextP.setAdapter(sugAdapter);
		search.findViewById(R.id.imageButton_search).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// An empty field only shows a prompt. Any other text is geocoded within
						// the fixed city, and onGetGeoCodeResult recenters the map on the result.
						String position = editTextP.getText().toString();
						if (TextUtils.isEmpty(position)) {
							ToastUtil.showToast(EntranceGuideMapActivity.this,
									"请输入要搜索的地点");
						} else {
							mGeoCoder
									.geocode(new GeoCodeOption().city("天津")
											.address(position));
						}
					}
				});
	}

	// 初始化地址编码
	private void initGeoCoder() {
		mGeoCoder = GeoCoder.newInstance();
		// Geocode and reverse-geocode results both come back to this activity's two listener
		// methods.
		mGeoCoder.setOnGetGeoCodeResultListener(this);
	}

	// 初始化路径规划搜索
	private void initRoutePlanSearch() {
		mRoutePlanSearch = RoutePlanSearch.newInstance();
		// The three route callbacks on this activity receive the results of searchRoute.
		mRoutePlanSearch.setOnGetRoutePlanResultListener(this);
	}

	// 路径规划
	private void initMenuRoute() {

		route = findViewById(R.id.route);
		editEn = (AutoCompleteTextView) route.findViewById(R.id.editText_zd);
		editSt = (AutoCompleteTextView) route.findViewById(R.id.editText_qd);
		editEn.addTextChangedListener(textWatcher);
		editSt.addTextChangedListener(textWatcher);
		editEn.setAdapter(sugAdapter);
		editSt.setAdapter(sugAdapter);
		// 转换，前面是终点，后面是起点
		route.findViewById(R.id.imageButton_zhuanhuan).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Swaps the two fields through a temporary string. Each setText also fires
						// textWatcher, so a swap sends up to two suggestion requests.
						String zhongjianString = editEn.getText().toString();
						editEn.setText(editSt.getText().toString());
						editSt.setText(zhongjianString);
					}
				});
		// 公交
		route.findViewById(R.id.imageButton_gj).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Passes the fields as the end and start parameters of searchRoute; the
						// mode constant picks the search call.
						searchRoute(editEn, editSt, TRANSIT);
					}
				});
		// 驾车
		route.findViewById(R.id.imageButton_jc).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						searchRoute(editEn, editSt, DRIVING);
					}
				});
		// 步行
		route.findViewById(R.id.imageButton_bx).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						searchRoute(editEn, editSt, WALKING);
					}
				});
	}

	// 进行路径规划
	private void searchRoute(AutoCompleteTextView editEn,
			AutoCompleteTextView editSt, int flag) {
		// Runs before input is checked, so the map is emptied even when a prompt is shown and no
		// search is sent.
		mBaiduMap.clear();// 每次进行路径规划的时候都要先清空地图
		String startP = editSt.getText().toString();
		String endP = editEn.getText().toString();
		// The start is checked first; when both fields are empty, only the start prompt appears.
		if (TextUtils.isEmpty(startP)) {
			ToastUtil
					.showToast(EntranceGuideMapActivity.this, "请输入你当前所在的位置");
		} else if (TextUtils.isEmpty(endP)) {
			ToastUtil.showToast(EntranceGuideMapActivity.this, "请输入目的地");
		} else {
			// Both endpoints are given by place name within one fixed city, and the route service
			// resolves them.
			PlanNode stNode = PlanNode.withCityNameAndPlaceName("天津", startP);
			PlanNode enNode = PlanNode.withCityNameAndPlaceName("天津", endP);
			switch (flag) {
			case TRANSIT:
				// Only the transit option also gets a city; the driving and walking options are
				// built from the two nodes alone.
				mRoutePlanSearch
						.transitSearch((new TransitRoutePlanOption())
								.from(stNode).city("天津").to(enNode));
				break;
			case DRIVING:
				mRoutePlanSearch.drivingSearch(new DrivingRoutePlanOption()
						.from(stNode).to(enNode));
				break;

			case WALKING:
				mRoutePlanSearch.walkingSearch((new WalkingRoutePlanOption())
						.from(stNode).to(enNode));
				break;

			default:
				break;
			}
		}

	}

	// 用户定位的相关操作，设置坐标类型和定位间隔
	private void initLocClient() {
		// 定位初始化
		mLocClient = new LocationClient(this);
		// Registering does not start delivery; fixes begin only when positionSwitch calls start.
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix about every 1000 ms; each fix recenters the map and sends a reverse
		// geocode.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
	}

	// 初始化百度地图，设置默认中心点和比例尺
	private void initBaiduMap() {

		mMapView = (MapView) findViewById(R.id.bmapView);
		// Every other method uses this map, so it must be set here before any panel handler or
		// callback runs.
		mBaiduMap = mMapView.getMap();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newLatLngZoom(new LatLng(39.240616, 117.064803), 16.0f);
		// Opens at a fixed coordinate at zoom 16 until a search or location fix moves the map.
		mBaiduMap.setMapStatus(mapStatusUpdate);
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 覆盖物单击监听
		mBaiduMap.setOnMarkerClickListener(new MyMarkClickListener());
		// 定位监听
		mBaiduMap
				.setMyLocationConfigeration(new MyLocationConfiguration(
						com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.NORMAL,
						true, null));

	}

	// 创建menu底部区域内容
	private void initMenuBottom() {
		// Kept so positionSwitch can change this entry's label between open and close.
		textViewPosition = (TextView) findViewById(R.id.textView_location);
		// 路径规划
		findViewById(R.id.textView_route).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Hiding all panels before showing one keeps only one panel visible at a
						// time.
						dismiss();
						route.setVisibility(View.VISIBLE);
					}
				});
		// 周边查询
		findViewById(R.id.textView_around).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dismiss();
						around.setVisibility(View.VISIBLE);
					}
				});
		// 我的位置
		findViewById(R.id.textView_location).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						positionSwitch();
					}
				});
		// 地点查询
		findViewById(R.id.textView_search).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dismiss();
						search.setVisibility(View.VISIBLE);
					}
				});

	}

	// 我的定位的开关
	private void positionSwitch() {
		// When the flag is true, the client is stopped and the layer turned off. Otherwise the
		// layer is turned on before the client starts, so the layer is on whenever fixes can
		// arrive.
		if (isLoactionOpen) {
			mLocClient.stop();
			mBaiduMap.setMyLocationEnabled(false);
			textViewPosition.setText("打开定位");
		} else {
			mBaiduMap.setMyLocationEnabled(true);
			mLocClient.start();
			textViewPosition.setText("关闭定位");
		}
		// Flipped after the branch. Example: false takes the else branch, starts the client, sets
		// the close label, and leaves the flag true.
		isLoactionOpen = !isLoactionOpen;
	}

	// 周边查询的内容区域
	private void initMenuAround() {
		around = findViewById(R.id.around);
		// 浴室
		around.findViewById(R.id.textView_yushi).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
						// Each tap builds a new SchoolOverlay on the shared map and calls
						// clearOverlay(null) before adding this category's overlay.
						SchoolOverlay schoolOverlay = new SchoolOverlay(
								mBaiduMap);
						schoolOverlay.clearOverlay(null);
						schoolOverlay.initBathOverlay();
					}
				});
		// 教室
		around.findViewById(R.id.textView_classroom).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
						SchoolOverlay schoolOverlay = new SchoolOverlay(
								mBaiduMap);
						schoolOverlay.clearOverlay(null);
						schoolOverlay.initTeachingRoomOverlay();
					}
				});
		// 网吧
		around.findViewById(R.id.textView_wb).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
						SchoolOverlay schoolOverlay = new SchoolOverlay(
								mBaiduMap);
						schoolOverlay.clearOverlay(null);
						schoolOverlay.initInternetOverlay();
					}
				});
		// 食堂
		around.findViewById(R.id.textView_shitang).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
						SchoolOverlay schoolOverlay = new SchoolOverlay(
								mBaiduMap);
						schoolOverlay.clearOverlay(null);
						schoolOverlay.initCanteenOverlay();
					}
				});
		// 歌厅
		around.findViewById(R.id.textView_ktv).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
						SchoolOverlay schoolOverlay = new SchoolOverlay(
								mBaiduMap);
						schoolOverlay.clearOverlay(null);
						schoolOverlay.initKTVOverlay();
					}
				});
		// 快餐
		around.findViewById(R.id.textView_kuaican).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
						SchoolOverlay schoolOverlay = new SchoolOverlay(
								mBaiduMap);
						schoolOverlay.clearOverlay(null);
						schoolOverlay.initFastFootOverlay();
					}
				});
		// 宿舍
		around.findViewById(R.id.textView_sushe).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
						SchoolOverlay schoolOverlay = new SchoolOverlay(
								mBaiduMap);
						schoolOverlay.clearOverlay(null);
						schoolOverlay.initLivingRoomOverlay();
					}
				});
		// 超市
		around.findViewById(R.id.textView_chaoshi).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
						SchoolOverlay schoolOverlay = new SchoolOverlay(
								mBaiduMap);
						schoolOverlay.clearOverlay(null);
						schoolOverlay.initSupermarketOverlay();
					}
				});
		// Same pattern as the category handlers above, for the yyt overlay.
		around.findViewById(R.id.textView_yyt).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
						SchoolOverlay schoolOverlay = new SchoolOverlay(
								mBaiduMap);
						schoolOverlay.clearOverlay(null);
						schoolOverlay.initYytOverlay();
					}
				});
		// Same pattern again, for the xyl overlay.
		around.findViewById(R.id.textView_xyl).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
						SchoolOverlay schoolOverlay = new SchoolOverlay(
								mBaiduMap);
						schoolOverlay.clearOverlay(null);
						schoolOverlay.initXylOverlay();
					}
				});
		// atm机
		around.findViewById(R.id.textView_atm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
						SchoolOverlay schoolOverlay = new SchoolOverlay(
								mBaiduMap);
						schoolOverlay.clearOverlay(null);
						schoolOverlay.initAtmOverlay();
					}
				});
	}

	// 初始化标题栏
	private void initUIHeader() {
		// The right-hand title text is repurposed as the entry point to the map-mode popup.
		TextView txtRight = getTitleTextViewRight();
		setBarTitleText("校园地图");
		txtRight.setText("更多");
		txtRight.setVisibility(View.VISIBLE);
		txtRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showPopWindowMore();
			}
		});

	}

	/**
	 * A new popup is inflated and built on each call, and its item listeners are attached after it
	 * is already showing.
	 */
	private void showPopWindowMore() {
		// 初始化popupWindow
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.pop_window_map_title, null);
		LinearLayout LLWXMode = (LinearLayout) layout
				.findViewById(R.id.ll_wx_mode);
		LinearLayout llPTMode = (LinearLayout) layout
				.findViewById(R.id.ll_pt_mode);
		LinearLayout llQJMode = (LinearLayout) layout
				.findViewById(R.id.ll_qj_mode);
		LinearLayout llDHMode = (LinearLayout) layout
				.findViewById(R.id.ll_dh_mode);
		popupWindow = new PopupWindow(this);
		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);// 设置宽高
		// 设置获取焦点
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.mark));
		popupWindow.setContentView(layout);
		popupWindow.showAsDropDown(getTitleTextViewRight(), 0, 0);

		// 卫星模式
		LLWXMode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				// The satellite and normal items only change the map type and leave overlays and
				// the location layer as they are.
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			}
		});
		// 普通模式
		llPTMode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			}
		});
		// 全景模式
		llQJMode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Panorama mode is a separate activity and does not change this map.
				startActivity(new Intent(EntranceGuideMapActivity.this,
						EntranceGuideQjMapActivity.class));
			}
		});

		// 导航模式
		llDHMode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}
		});
	}

	/**
	 * 搜索框输入监听，输入时请求自动提示
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
			// Empty text sends no request, so after clearing a field the adapter keeps its last
			// suggestions.
			if (cs.length() > 0) {
				// Each change sends a new request limited to the fixed city; the result lands in
				// the listener set in initSuggestion.
				mSuggestionSearch
						.requestSuggestion((new SuggestionSearchOption())
								.keyword(cs.toString()).city("天津"));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	// 隐藏
	private void dismiss() {
		// Used before each panel is shown and on touches, so no two panels stay visible together.
		route.setVisibility(View.GONE);
		around.setVisibility(View.GONE);
		search.setVisibility(View.GONE);
	}

	/**
	 * 触摸时把路径规划、周边查询和地点查询三个框隐藏
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Receives only touches that no child view has consumed, then defers to the default
		// handling.
		dismiss();
		return super.onTouchEvent(event);
	}

	/**
	 * 找到驾车时的路径规划结果
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(EntranceGuideMapActivity.this, "抱歉，未找到结果",
					Toast.LENGTH_SHORT).show();
		}
		// A null result shows the toast and stops here. An ambiguous-address result also stops
		// here. Only a result without an error stores its route and opens the route list.
		if (result != null
				&& result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// Only the first route line is kept. It is handed over through the RouteResult
				// singleton, because the intent carries only the DRIVING code.
				RouteLine<DrivingRouteLine.DrivingStep> routeLine = (RouteLine<DrivingRouteLine.DrivingStep>) result
						.getRouteLines().get(0);
				RouteResult.getInstance().setRouteDrive(routeLine);
				startActivity(new Intent(EntranceGuideMapActivity.this,
						EntranceGuideRouteListActivity.class).putExtra("ROUTE_TYPE",
						DRIVING));
			}
		}
	}

	/**
	 * 找到公交路径
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(EntranceGuideMapActivity.this, "抱歉，未找到结果",
					Toast.LENGTH_SHORT).show();
		}
		// Same rule as the driving handler: the toast is shown for any failure, and the list
		// screen opens only for a result without an error.
		if (result != null
				&& result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// The first transit line is stored the same way, and the list screen gets the
				// TRANSIT code.
				RouteLine<TransitRouteLine.TransitStep> routeLine = (RouteLine<TransitRouteLine.TransitStep>) result
						.getRouteLines().get(0);
				RouteResult.getInstance().setRouteTransit(routeLine);
				startActivity(new Intent(EntranceGuideMapActivity.this,
						EntranceGuideRouteListActivity.class).putExtra("ROUTE_TYPE",
						TRANSIT));
			}
		}
	}

	/**
	 * 找到步行路径
	 */
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(EntranceGuideMapActivity.this, "抱歉，未找到结果",
					Toast.LENGTH_SHORT).show();
		}
		// Same rule as the driving handler: the toast is shown for any failure, and the list
		// screen opens only for a result without an error.
		if (result != null
				&& result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// The first walking line is stored the same way, and the list screen gets the
				// WALKING code.
				RouteLine<WalkingRouteLine.WalkingStep> routeLine = (RouteLine<WalkingRouteLine.WalkingStep>) result
						.getRouteLines().get(0);
				RouteResult.getInstance().setRouteWalk(routeLine);
				startActivity(new Intent(EntranceGuideMapActivity.this,
						EntranceGuideRouteListActivity.class).putExtra("ROUTE_TYPE",
						WALKING));
			}
		}
	}

	/**
	 * 某个点的覆盖物的 单击监听
	 */
	public class MyMarkClickListener implements BaiduMap.OnMarkerClickListener {

		@Override
		public boolean onMarkerClick(Marker marker) {
			// Builds a new button as the info window content, titled with the marker's title.
			Button button = new Button(getApplicationContext());
			button.setBackgroundResource(R.drawable.popup);
			button.setText(marker.getTitle());
			button.setTextColor(getResources().getColor(com.baidu.navisdk.R.color.nsdk_color_download_tab_bar));
			final LatLng ll = marker.getPosition();// 获取在地图上的Latlng
			// 获取给定标记Marker在屏幕上的点。
			Point p = mBaiduMap.getProjection().toScreenLocation(ll);
			// Shifts the anchor 47 pixels up on screen, then converts it back to a coordinate.
			// Example: a marker drawn at screen (300, 500) gets its window anchored at (300, 453).
			p.y -= 47;
			LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
			// 注册信息窗点击事件
			InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
				// Tapping the window only hides it; mInfoWindow keeps the last one built.
				public void onInfoWindowClick() {
					mBaiduMap.hideInfoWindow();
				}
			};
			mInfoWindow = new InfoWindow(button, llInfo, listener);
			// 显示自定义的view 和view的位置，还有onClickListener
			mBaiduMap.showInfoWindow(mInfoWindow);
			// Returning true consumes the click so no other marker handling runs.
			return true;
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result or any error code shows the same long toast and leaves the map where it
		// is.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			// 详情请参考类参考中的常量一览表
			Toast.makeText(EntranceGuideMapActivity.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
			return;
		}
		// Moves the map center only; the zoom level stays the same.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
				.getLocation()));
	}

	/**
	 * 逆地址编码的监听，监听返回了之后解析位置
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			// 详情请参考类参考中的常量一览表
			ToastUtil.showToast(EntranceGuideMapActivity.this, "抱歉，未能找到结果");
			return;
		}
		// Overwrites whatever the user typed as the start, and setText also fires textWatcher, so
		// each fix's address sends a suggestion request.
		editSt.setText(result.getAddress());
	}

	@Override
	protected void onPause() {
		// Forwards lifecycle events to the map view, which needs them to pause and resume its
		// rendering.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The client is stopped first so no new fixes start while the SDK objects are being
		// destroyed.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		SchoolOverlay schoolOverlay = new SchoolOverlay(mBaiduMap);
		schoolOverlay.overlayRecycle();
		mSuggestionSearch.destroy();
		mRoutePlanSearch.destroy();
		mGeoCoder.destroy();
		mMapView.onDestroy();
		// Nulling the view makes onReceiveLocation ignore any fix that arrives after destruction.
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// Updates the my-location layer, which is drawn only while positionSwitch has it
			// enabled.
			mBaiduMap.setMyLocationData(locData);
			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
			// Every fix also sends a reverse geocode; its address is written into the start field
			// in onGetReverseGeoCodeResult.
			mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
		}
	}

}
