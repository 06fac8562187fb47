/*
 * Shows the route-guide pick-point screen, where the user taps the map to choose a via point or an
 * end point. The constructor inflates the layout and a popup into the given container. show()
 * registers a map observer and switches the shared state controller to 4; hide() switches it back
 * to 3. A tap is turned into a map position and shown in the popup, and sets a pending flag. A
 * confirm then passes that position to PickPointController, chosen by
 * RGCacheStatus.sPickPointType. destroy() detaches both views and the observer.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.ui.routeguide.control.PickPointController;
import com.baidu.navisdk.ui.routeguide.control.RGStateController;
import com.baidu.navisdk.ui.routeguide.control.RGViewController;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.baidu.navisdk.ui.routeguide.subview.widget.PickPointPopup;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

/**
 * 选点界面
 */
public class PickPointView extends BaseSubView implements View.OnClickListener {
	private Activity activity;
	private ViewGroup container;
	private View pickView;

	private RelativeLayout titleLayout;
	private TextView titleText;
	private ImageButton backButton;
	private ImageButton confirmButton;
	private PickPointPopup pickPopup;

	// set once a point has been picked on the map
	private boolean pickPending = false;

	/**
	 * The popup's view is added after pickView, so it draws above the pick layout. The title and
	 * button lookups go through the container, so they only succeed once the inflated layout has
	 * been attached to it.
	 */
	public PickPointView(Activity activity, ViewGroup container,
			PickPointListener listener) {
		this.activity = activity;
		this.listener = listener;
		this.container = container;

		pickView = JarUtils.inflate(activity,
				R.layout.nsdk_layout_rg_selectpt_view, null);
		container.addView(pickView);
		
		pickPopup = new PickPointPopup(activity);
		pickPopup.setAutoHide(false);
		pickPopup.setMapController(BNMapController.getInstance().getMapController());
		container.addView(pickPopup.getView());

		titleLayout = (RelativeLayout) container
				.findViewById(R.id.pickpoint_title_layout);
		titleText = (TextView) container.findViewById(R.id.pickpoint_title_tv);
		backButton = (ImageButton) container
				.findViewById(R.id.btn_pickpoint_back);
		backButton.setOnClickListener(new BackClickListener(this));
		confirmButton = (ImageButton) container
				.findViewById(R.id.btn_confirm_pickpoint);
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
	}

    /**
     * This field initializer runs before the constructor body. show() adds this same instance and
     * destroy() deletes it, so it must stay the same object for the delete to match.
     */
    private BNMapObserver mapObserver = new PickPointMapObserver(this);
    
	@Override
	protected void show() {
		super.show();
		// Each show() adds the observer. hide() does not remove it, so map events keep arriving
		// until destroy().
		BNMapController.getInstance().addObserver(mapObserver);
		if (pickView != null) {
			pickView.setVisibility(View.VISIBLE);
		}
		RGStateController.getInstance().setState(4);
	}

	@Override
	protected void hide() {
		super.hide();
		if (pickView != null) {
			pickView.setVisibility(View.INVISIBLE);
		}
		RGStateController.getInstance().setState(3);
	}

	/**
	 * pickView is set to null after it is removed, so a second destroy() skips that branch and
	 * hide/show no longer touch it. The popup's view is removed, but pickPopup itself is kept.
	 */
	public void destroy() {
		if (container != null && pickView != null) {
			container.removeView(pickView);
			pickView = null;
		}
		if (container != null && pickPopup != null) {
			container.removeView(pickPopup.getView());
		}
		BNMapController.getInstance().deleteObserver(mapObserver);
	}

	@Override
	public void onClick(View v) {
	}


	public void updateDayNightStyle(boolean isDayMode) {
		// If any of the four views was not found, the whole restyle is skipped, so the views never
		// end up half day and half night.
		if (backButton == null || confirmButton == null
				|| titleLayout == null || titleText == null) {
			return;
		}
		titleText.setTextColor(isDayMode ? 0xFF333333 : 0xFFB2BDC1);
		backButton
				.setBackgroundDrawable(JarUtils
						.getResources()
						.getDrawable(
								isDayMode ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
										: R.drawable.nsdk_drawable_common_bg_prj_card_night));
		backButton
				.setImageDrawable(JarUtils.getResources().getDrawable(
						isDayMode ? R.drawable.nsdk_drawable_common_ic_map_back
								: R.drawable.nsdk_drawable_common_ic_map_back_night));
		confirmButton
				.setBackgroundDrawable(JarUtils
						.getResources()
						.getDrawable(
								isDayMode ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
										: R.drawable.nsdk_drawable_common_bg_prj_card_night));
		titleLayout
				.setBackgroundDrawable(JarUtils
						.getResources()
						.getDrawable(
								isDayMode ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
										: R.drawable.nsdk_drawable_common_bg_prj_card_night));
	}

	private void handleSingleClick(MotionEvent motionEvent) {
		LogUtil.e("RouteGuide", "handleSingleClick START");
		// The tap's float pixel coordinates are truncated to int before they are turned into a map
		// position.
		GeoPoint geoPt = BNMapController.getInstance().getGeoPosByScreenPos(
				(int) motionEvent.getX(), (int) motionEvent.getY());
		
		final RoutePlanModel mRoutePlateModel = (RoutePlanModel) NaviDataEngine
				.getInstance().getModel("RoutePlanModel");
		mRoutePlateModel.getPointSelectNode().setFrom(4);

		// Type 1 uses the via-point text and type 2 the end-point text. Any other type keeps the
		// generic pick-point text.
		String strPopupText = JarUtils.getResources().getString(R.string.nsdk_string_rg_pick_point);
		if(RGCacheStatus.sPickPointType == 1){
			strPopupText = JarUtils.getResources().getString(R.string.nsdk_string_rg_pick_via_point);
		}else if(RGCacheStatus.sPickPointType == 2){
			strPopupText = JarUtils.getResources().getString(R.string.nsdk_string_rg_pick_end_point);
		}
		
		if(pickPopup != null)
			pickPopup.showPopup(geoPt, strPopupText, null, 0, true, null);

		// The flag is set even when pickPopup is null, so a later checkPendingPick() still calls
		// confirmPickPoint(). That call then returns early.
		pickPending = true ;
	}

	/**
	 * This only acts while the popup is showing. It hides the popup first and then reads back the
	 * position stored by showPopup. Type 1 adds a via point, type 2 replaces the end point, and
	 * any other type only hides the popup.
	 */
	final void confirmPickPoint(){
		LogUtil.e("RouteGuide", "BNPoiSearcherObserver");
		if (pickPopup == null || !pickPopup.isShowing()) {
			return;
		}
		pickPopup.hide();
		
		GeoPoint geoPt = pickPopup.getGeoPoint();
		switch (RGCacheStatus.sPickPointType) {
		case 1:
			PickPointController.getInstance().addViaPoint(geoPt);
			LogUtil.e("RouteGuide", "PICK_VIA_POINT");
			break;
		case 2:
			PickPointController.getInstance().setEndPoint(geoPt);
			LogUtil.e("RouteGuide", "PICK_END_POINT ");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Because confirmPickPoint() hides the popup, repeated calls after the first confirm return
	 * early. The pending flag alone does not stop that.
	 */
	final void checkPendingPick(){
		if(pickPending)
			confirmPickPoint();
	}
	
	public void onBackPressed() {
		// The state machine is told about the back press before the view controller leaves pick
		// mode and restores the main view. The popup is hidden last, and only if it is still up.
		RouteGuideFSM.getInstance().run("[返回]按钮点击");
		RGViewController.getInstance()
				.exitPickPointMode();
		RGViewController.getInstance().restoreMainView();
		
		if(pickPopup != null && pickPopup.isShowing()){
			pickPopup.hide();
		}
	}


}
