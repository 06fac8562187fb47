/*
 * Shows one ride request, received as the "RideRequestDetail" Intent extra, and lets the user
 * offer the passenger a lift. getStatusAboutMe drives the screen: status 0 shows the header
 * action, and status 2 reveals the passenger's phone and a call button. Offering a lift picks a
 * car from the static PinCheMainActivity.carList. With no car, a dialog offers to add one; with
 * one car, it is used directly; with several, the user chooses. submit then posts the order in the
 * background and, on success, broadcasts a refresh and closes.
 */
package org.elrerix.pinche;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.DateTimeUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MyDialog;
import org.elrerix.pinche.helper.BaseService;
import org.elrerix.pinche.json.RideRequestListJson.RideRequestDetail;

public class LiftInforActivity extends AnalyzeActivity {
	private LinearLayout layoutPcPerson;
	private RideRequestDetail requestDetail;
	/**
	 * Set by the header click just before submit; submit's background task reads this field, not a
	 * parameter.
	 */
	private String carNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_pinche_liftinfor);

		// The caller must supply this extra; getExtras and the cast both depend on it.
		requestDetail = (RideRequestDetail) getIntent().getExtras().get("RideRequestDetail");

		// initUIHeader reads requestDetail, so it must run after the extra is read.
		initUIHeader();

		layoutPcPerson = (LinearLayout) findViewById(R.id.person_info);

		// The phone number and call button appear only at status 2; any other status hides both
		// views.
		if (requestDetail.getStatusAboutMe() == 2) {
			TextView tv_tel = (TextView) layoutPcPerson.findViewById(R.id.tel);
			TextView tv_call = (TextView) layoutPcPerson.findViewById(R.id.tv_call_phone);

			tv_tel.setText(requestDetail.getPassenger().getTelPhone());

			tv_call.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// ACTION_CALL dials at once instead of opening the dialer, which needs the
					// CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + requestDetail.getPassenger().getTelPhone()));
					startActivity(intent);
				}
			});
		} else {
			layoutPcPerson.findViewById(R.id.tel).setVisibility(View.GONE);
			layoutPcPerson.findViewById(R.id.tv_call_phone).setVisibility(View.GONE);
		}

		TextView textViewUserName = (TextView) layoutPcPerson.findViewById(R.id.name);
		TextView textViewUserGender = (TextView) layoutPcPerson.findViewById(R.id.gender);
		TextView textViewIdentity = (TextView) layoutPcPerson.findViewById(R.id.identity);
		TextView textViewUserDept = (TextView) layoutPcPerson.findViewById(R.id.dept);
		ImageView imageView = (ImageView) layoutPcPerson.findViewById(R.id.imageView_gender);

		TextView textViewStartPoint = (TextView) findViewById(R.id.start);
		TextView textViewDestination = (TextView) findViewById(R.id.end);
		TextView textViewTime = (TextView) findViewById(R.id.time);
		TextView textViewPersonNum = (TextView) findViewById(R.id.person);

		textViewUserName.setText(requestDetail.getPassenger().getUserName());
		textViewUserDept.setText(requestDetail.getPassenger().getUserDept());
		textViewIdentity.setText(requestDetail.getPassenger().getUserIdentity());

		// Gender code 1 or 2 sets both the text and the avatar; any other code sets only the text
		// and keeps the layout's image.
		if (requestDetail.getPassenger().getUserGender() == 1) {
			textViewUserGender.setText("男");
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.head_male));
		} else if (requestDetail.getPassenger().getUserGender() == 2) {
			textViewUserGender.setText("女");
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.head_female));
		} else
			textViewUserGender.setText("未知");

		textViewStartPoint.setText(requestDetail.getStartPoint());
		textViewDestination.setText(requestDetail.getDestination());
		textViewPersonNum.setText(requestDetail.getRetinueNum() + "人");
		textViewTime.setText(DateTimeUtil.longTimeToStrDate(requestDetail.getTime(), DateTimeUtil.format_10));

	}

	private void initUIHeader() {
		TextView txtRight = getTitleTextViewRight();
		setBarTitleText("搭车请求");

		// Only status 0 makes the action visible; the click listener below is attached either way.
		if (requestDetail.getStatusAboutMe() == 0) {
			txtRight.setText("搭载");
			txtRight.setVisibility(View.VISIBLE);
		} else {
			txtRight.setVisibility(View.GONE);
		}

		txtRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PinCheMainActivity.carList.size() == 0) { // 没有车的话
					MyDialog dialog = new MyDialog(LiftInforActivity.this, R.style.MyDialog, new MyDialog.OnCustomDialogListener() {

						@Override
						public void back(int type) {
							switch (type) {
							// A MyDialog callback of type 1 opens the car editor with TYPE 1;
							// every other type does nothing.
							case 1:
								Bundle data = new Bundle();
								data.putInt("TYPE", 1);
								startActivity(new Intent(LiftInforActivity.this, PincheCarEditActivity.class).putExtras(data));
								break;
							default:
								break;
							}
						}

					}, "添加车辆", "您好,需要先添加车辆信息才能搭载，是否现在添加？", "马上添加", "取消");
					dialog.show();
				} else if (PinCheMainActivity.carList.size() == 1) {// 只有一辆车
					carNum = PinCheMainActivity.carList.get(0).getCarNum();
					submit(requestDetail);
				} else { // 有多辆车
					// Labels come from each car's toString in list order, so the chosen index maps
					// straight back to carList.
					String[] cars = new String[PinCheMainActivity.carList.size()];
					for (int i = 0; i < cars.length; i++) {
						cars[i] = PinCheMainActivity.carList.get(i).toString();
					}

					AlertDialog.Builder builderCar = new AlertDialog.Builder(LiftInforActivity.this);
					builderCar.setTitle("选择车辆").setItems(cars, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							carNum = PinCheMainActivity.carList.get(which).getCarNum();
							submit(requestDetail);
						}
					});

					builderCar.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					AlertDialog alertDialogCar = builderCar.create();
					alertDialogCar.show();
				}
			}
		});
	}

	/**
	 * Sends the user name, the chosen carNum, the passenger's user code, route, companion count
	 * and time. On success it toasts, broadcasts "REFRSH_RIDE_REQUEST" so registered receivers can
	 * reload, and finishes; on failure it only toasts.
	 */
	private void submit(final RideRequestDetail info) {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				return BaseService.submitOrder(AccountManager.getInstance().getLoginConfig().getUserName(),
						carNum, info.getPassenger().getUserCode(), info.getStartPoint(), info.getDestination(), info.getRetinueNum(), info
								.getTime());
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (result.booleanValue()) {
					ToastUtil.showToast(LiftInforActivity.this, "已将您的搭载意愿通知对方了，谢谢！");
					sendBroadcast(new Intent("REFRSH_RIDE_REQUEST"));
					LiftInforActivity.this.finish();
				} else {
					ToastUtil.showToast(LiftInforActivity.this, "搭载失败");
				}
			}
		}.execute();
	}

}
