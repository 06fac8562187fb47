/*
 * Form for adding or editing a car. TYPE 1, the default, starts with empty fields, and TYPE 2
 * prefills them from the serialized CAR extra. For both types, submit sends the trimmed fields to
 * BaseService.addCar in the background. On success it refreshes the shared car cache, returns
 * RESULT_OK and finishes. On failure it shows a toast and stays open.
 */
package org.elrerix.pinche;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MyProgressDialog;
import org.elrerix.pinche.entity.Car;
import org.elrerix.pinche.helper.BaseService;

public class PincheCarEditActivity extends AnalyzeActivity {
	private EditText edtBrand;
	private EditText edtModel;
	private EditText edtCarNum;
	private EditText edtColor;

	private int type;// 1新增 ，2编辑
	private Car car;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_pinche_car_info);
		initUIHeader();

		edtBrand = (EditText) findViewById(R.id.editText_brand);
		edtModel = (EditText) findViewById(R.id.editText_model);
		edtCarNum = (EditText) findViewById(R.id.editText_num);
		edtColor = (EditText) findViewById(R.id.editText_color);

		Intent intent = getIntent();
		// Defaults to 1 (add) when the caller passes no TYPE extra, as the add button does not
		// need to.
		type = intent.getIntExtra("TYPE", 1);
		if (type==2) {
			// TYPE 2 requires a CAR extra. Without one, car is null and the following getter calls
			// throw.
			car = (Car) intent.getSerializableExtra("CAR");
			edtBrand.setText(car.getCarBrand());
			edtModel.setText(car.getCarModel());
			edtCarNum.setText(car.getCarNum());
			edtColor.setText(car.getCarColor());
		}
	}

	/**
	 * 初始化Header栏
	 * */
	private void initUIHeader() {
		TextView txtRight = getTitleTextViewRight();
		setBarTitleText("编辑车辆");
		txtRight.setText("提交");
		txtRight.setVisibility(View.VISIBLE);
		txtRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// All field values are read here on the UI thread, before the task starts, so the
				// background thread never touches the views.
				final String ownerCode = AccountManager.getInstance()
						.getLoginConfig().getUserName();
				final String brand = edtBrand.getText().toString().trim();
				final String model = edtModel.getText().toString().trim();
				final String carNum = edtCarNum.getText().toString().trim();
				final String color = edtColor.getText().toString().trim();

				new AsyncTask<Void, Void, Boolean>() {

					@Override
					protected Boolean doInBackground(Void... params) {
						return BaseService.addCar(ownerCode, brand, model,
								carNum, color);
					}

					@Override
					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						MyProgressDialog.stopProgressDialog();
						if (result) {
							ToastUtil.showToast(getApplicationContext(),
									"保存数据成功");
							// Refreshes the shared cache. The RESULT_OK below then makes
							// PersonCarInfoActivity reload its own list as well.
							PinCheMainActivity.loadCarInfoData();// 更新缓存的车辆信息
							// 回传数据
							setResult(RESULT_OK);
							finish();
						} else {
							ToastUtil.showToast(getApplicationContext(),
									"保存数据失败");
						}

					}

				}.execute();

			}
		});
	}

}
