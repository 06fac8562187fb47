/*
 * Shows one drive route offered by a driver and lets the current user book seats on it. onCreate
 * reads the route from the intent, sets up the header, and fills in the driver, car, route and
 * time views. initnumber wires the plus and minus buttons, which keep the shown count and
 * personNum in step. Tapping the header's booking button calls submit, which sends the order on a
 * background thread using personNum. On success it broadcasts "REFRSH_DRIVE_ROUTE" and closes the
 * screen.
 */
package org.elrerix.pinche;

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
import org.elrerix.pinche.helper.BaseService;
import org.elrerix.pinche.json.DriveRouteListJson;

public class DriveInforActivity extends AnalyzeActivity {
	
	private TextView number;
	private ImageView reduce;
	private ImageView add;
	/**
	 * Assigned once in onCreate from the intent extras. The header, the views and submit all read
	 * from it.
	 */
	private DriveRouteListJson.DriveRouteDetail driveRouteDetail;
	/* 载客的人数 */
	private int personNum = 1;
	private LinearLayout layoutPcPerson;// 发布司机的用户信息数据视图
	private LinearLayout llCar;// 车辆信息数据视图
	private LinearLayout layoutSeatNum; // 选择载客的座位数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_pinche_driveinfor);
		// The extra must be present and must be a DriveRouteDetail, or the cast fails. It is read
		// before initUIHeader because the header depends on its status.
		driveRouteDetail = (DriveRouteListJson.DriveRouteDetail) this.getIntent().getExtras().get("DriveRouteDetail");
		layoutPcPerson = (LinearLayout) this.findViewById(R.id.person_info);
		llCar = (LinearLayout) this.findViewById(R.id.car_info);
		layoutSeatNum = (LinearLayout) this.findViewById(R.id.ll_select_seat_num); 
		// Runs after layoutSeatNum is assigned, because initUIHeader hides that view when the
		// route cannot be booked.
		initUIHeader();
		// 状态为2时显示司机电话
		if (driveRouteDetail.getStatusAboutMe() == 2) {
			// Only when the status about me is 2 are the phone number and call button filled in.
			// Any other status hides both.
			TextView tv_tel = (TextView) layoutPcPerson.findViewById(R.id.tel);
			TextView tv_call = (TextView) layoutPcPerson.findViewById(R.id.tv_call_phone);
			tv_tel.setText(driveRouteDetail.getDriver().getTelPhone());
			// 给电话按钮添加拨打电话事件
			tv_call.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_CALL places the call directly instead of only opening the dialer.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
							+ driveRouteDetail.getDriver().getTelPhone()));
					startActivity(intent);
				}
			});
		} else {
			layoutPcPerson.findViewById(R.id.tel).setVisibility(View.GONE);
			layoutPcPerson.findViewById(R.id.tv_call_phone).setVisibility(View.GONE);
		}
		TextView textViewUserName = (TextView) layoutPcPerson.findViewById(R.id.name); // 姓名
		TextView textViewUserGender = (TextView) layoutPcPerson.findViewById(R.id.gender);// 性别
		TextView textViewIdentity = (TextView) layoutPcPerson.findViewById(R.id.identity);// 身份
		TextView textViewUserDept = (TextView) layoutPcPerson.findViewById(R.id.dept);// 院系
		ImageView imageView = (ImageView) layoutPcPerson.findViewById(R.id.imageView_gender);// 司机头像
		// 车辆信息
		TextView carBrand = (TextView) llCar.findViewById(R.id.textView_brand);
		TextView carModel = (TextView) llCar.findViewById(R.id.textView_model);
		// 车牌号
		TextView carNum = (TextView) llCar.findViewById(R.id.textView_num);
		// 车的颜色
		TextView carColor = (TextView) llCar.findViewById(R.id.textView_color);
		carBrand.setText(driveRouteDetail.getCar().getCarBrand());// 设置车辆品牌
		carModel.setText(driveRouteDetail.getCar().getCarModel());// 设置车辆型号
		carNum.setText(driveRouteDetail.getCar().getCarNum());// 设置车牌号码
		carColor.setText(driveRouteDetail.getCar().getCarColor());// 设置车的颜色
		// 用户数据信息
		textViewUserName.setText(driveRouteDetail.getDriver().getUserName());
		textViewUserDept.setText(driveRouteDetail.getDriver().getUserDept());
		textViewIdentity.setText(driveRouteDetail.getDriver().getUserIdentity());
		// Gender code 1 maps to male and 2 to female, each with its own head image. Any other code
		// shows "unknown" and leaves the default image.
		if (driveRouteDetail.getDriver().getUserGender() == 1) {
			textViewUserGender.setText("男");
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.head_male));
		} else if (driveRouteDetail.getDriver().getUserGender() == 2) {
			textViewUserGender.setText("女");
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.head_female));
		} else {
			textViewUserGender.setText("未知");
		}
		
		// The remaining seat count becomes the upper bound of the passenger selector.
		initnumber(driveRouteDetail.getRemainingSeatNum());
		TextView textViewStartPoint = (TextView) findViewById(R.id.start);
		TextView textViewDestination = (TextView) findViewById(R.id.end);
		TextView textViewTime = (TextView) findViewById(R.id.time);
		textViewStartPoint.setText(driveRouteDetail.getStartPoint());
		textViewDestination.setText(driveRouteDetail.getDestination());
		textViewTime.setText(DateTimeUtil.longTimeToStrDate(driveRouteDetail.getTime(), DateTimeUtil.format_10));
	}

	// 头部菜单的设置
	private void initUIHeader() {
		// 此页面右边按钮为预订功能
		TextView txtRight = this.getTitleTextViewRight();
		this.setBarTitleText("驾车路线");
		if (driveRouteDetail.getStatusAboutMe() == 0) {
			txtRight.setText("预订");
			txtRight.setVisibility(View.VISIBLE);
		} else {
			// 不可预订时隐藏载人选择视图
			layoutSeatNum.setVisibility(View.GONE);
			txtRight.setVisibility(View.GONE);
		}
		// The listener is attached even when the button is hidden, so it only fires for bookable
		// routes.
		txtRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 提交预订
				submit(driveRouteDetail);
			}
		});
	}

	// 初始化选择载人数的方法
	public void initnumber(final int max) {
		add = (ImageView) findViewById(R.id.add);
		reduce = (ImageView) findViewById(R.id.reduce);
		number = (TextView) findViewById(R.id.number);
		// With one seat left, the plus icon starts out disabled. Clicks still reach the listener,
		// which ignores any increment past max.
		if (max == 1) {
			add.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_disable));
		}
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count is parsed from the shown text, not from personNum, so the text must
				// always hold an integer. Example with max 3: text "2" becomes 3, which equals
				// max, so plus is disabled and "3" is shown. A further tap gives 4, no branch
				// matches, and "3" stays.
				int num = Integer.valueOf(number.getText().toString());
				num++;
				if (num == max) {
					add.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_disable));
					reduce.setImageDrawable(getResources().getDrawable(R.drawable.ic_minus_normal));
					number.setText(Integer.toString(num));
				} else if (num < max) {
					number.setText(Integer.toString(num));
					add.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_normal));
					reduce.setImageDrawable(getResources().getDrawable(R.drawable.ic_minus_normal));

				}
				// 与界面显示的人数保持一致
				personNum = Integer.valueOf(number.getText().toString());
			}
		});
		reduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This is the mirror of the plus handler, with a lower bound of 1. Text "2"
				// becomes 1, so minus is disabled and "1" is shown. A tap at "1" gives 0, no
				// branch runs, and the text is unchanged.
				int num = Integer.valueOf(number.getText().toString());
				num--;
				if (num == 1) {
					reduce.setImageDrawable(getResources().getDrawable(R.drawable.ic_minus_disable));
					add.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_normal));
					number.setText(Integer.toString(num));
				} else if (num > 1) {
					number.setText(Integer.toString(num));
					reduce.setImageDrawable(getResources().getDrawable(R.drawable.ic_minus_normal));
					add.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_normal));

				}
				// 与界面显示的人数保持一致
				personNum = Integer.valueOf(number.getText().toString());
			}
		});
	}

	// 提交预订
	private void submit(final DriveRouteListJson.DriveRouteDetail info) {
		// Sends the driver's user code, the car number, the logged-in user's name, the start, the
		// destination, personNum as read when the task runs, and the route time.
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				return BaseService.submitOrder(info.getDriver().getUserCode(), info.getCar().getCarNum(), AccountManager
						.getInstance().getLoginConfig().getUserName(), info.getStartPoint(), info.getDestination(),
						personNum, info.getTime());
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// On failure the activity stays open, so the user can retry.
				if (result == true) {
					ToastUtil.showToast(DriveInforActivity.this, "已将您搭车请求通知对方了，谢谢！");
					// Notifies any registered receivers that the route list should be reloaded
					// before this screen closes.
					DriveInforActivity.this.sendBroadcast(new Intent("REFRSH_DRIVE_ROUTE"));
					DriveInforActivity.this.finish();
				} else {
					ToastUtil.showToast(DriveInforActivity.this, "预订失败");
				}
			}

		}.execute();
	}

}
