/*
 * Shows the logged-in user's profile and their car list, and lets them add, edit or delete cars.
 * On create the list is filled from the static PinCheMainActivity.carList cache if it holds any
 * cars; otherwise the cars are fetched from BaseService in the background. Add and edit both open
 * PincheCarEditActivity for a result, and an OK result triggers a reload that also replaces the
 * shared cache. A successful delete removes the car from both the adapter and the cache, so the
 * two stay in step.
 */
package org.elrerix.pinche;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.auth.LoginConfig;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MyBasicListDialog;
import org.elrerix.pinche.adapter.CarInfoAdapter;
import org.elrerix.pinche.entity.Car;
import org.elrerix.pinche.helper.BaseService;

public class PersonCarInfoActivity extends AnalyzeActivity {
	private static final int TO_CAR_EDIT_ACTIVITY = 1;
	private ListView listViewCar;
	private CarInfoAdapter adapterCarInfo;
	private TextView txtRight;
	/**
	 * The order of these items matters: index 0 deletes, index 1 edits, and index 2 (cancel) falls
	 * through to the default branch of the dialog callback.
	 */
	private String[] opration = new String[] { "删除","编辑", "取消" }; // 操作列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_pc_person_car_info);

		initUIHeader();
		initUIPersonalInfo();
		initUICarList();

		// A non-empty cache is copied into the adapter with no request. An empty one, either never
		// loaded or cleared, falls back to a background load.
		if (PinCheMainActivity.carList.size() != 0) {
			for (Car car : PinCheMainActivity.carList) {
				adapterCarInfo.add(car);
			}
			adapterCarInfo.notifyDataSetChanged();
		} else {
			loadCarInfoData();
		}

	}

	/**
	 * 初始化车辆信息列表控件
	 */
	private void initUICarList() {
		listViewCar = (ListView) findViewById(R.id.listView_car);
		adapterCarInfo = new CarInfoAdapter(this);
		listViewCar.setAdapter(adapterCarInfo);

		listViewCar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Declared final so the dialog's inner listener can capture the tapped car.
				final Car car = (Car) listViewCar.getItemAtPosition(position);
				MyBasicListDialog dialog = new MyBasicListDialog(
						PersonCarInfoActivity.this, R.style.MyDialog,
						new MyBasicListDialog.OnCustomDialogListener() {// 为自定义对话框创建内部接口监听器
							@Override
							public void back(int type) {
								switch (type) {
								case 0:
									deleteCar(car);
									break;
								case 1:
									Bundle bundle = new Bundle();
									// TYPE 2 makes PincheCarEditActivity prefill its fields from
									// the serialized CAR extra.
									bundle.putInt("TYPE", 2);
									bundle.putSerializable("CAR", car);
									startActivityForResult(new Intent(
											PersonCarInfoActivity.this,
											PincheCarEditActivity.class)
											.putExtras(bundle),
											TO_CAR_EDIT_ACTIVITY);
									break;

								default:
									break;
								}
							}
						}, opration, "请选择操作");
				dialog.show();
			}
		});
	}



	/**
	 * 初始化个人信息
	 */
	private void initUIPersonalInfo() {
		TextView textViewUserName = (TextView) findViewById(R.id.name);
		TextView textViewUserGender = (TextView) findViewById(R.id.gender);
		TextView textViewIdentity = (TextView) findViewById(R.id.identity);
		TextView textViewUserDept = (TextView) findViewById(R.id.dept);

		ImageView imageView = (ImageView) findViewById(R.id.imageView_gender);// 头像

		LoginConfig config = AccountManager.getInstance().getLoginConfig();

		// 显示用户信息
		textViewUserName.setText(config.getUserRealName());
		textViewUserDept.setText(config.getUserDept());

		// User type 1 is shown as a teacher, and any other value as a student.
		if (AccountManager.getInstance().getLoginConfig().getUserType() == 1) {
			textViewIdentity.setText("教师");
		} else {
			textViewIdentity.setText("学生");
		}
		// 判断用户是否设置性别，显示相应的内容
		if (config.getUserGender() == 1) {// 男
			textViewUserGender.setText("男");
			imageView.setImageDrawable(getResources().getDrawable(
					R.drawable.head_male));
		} else if (config.getUserGender() == 2) {
			textViewUserGender.setText("女");
			imageView.setImageDrawable(getResources().getDrawable(
					R.drawable.head_female));
		} else {
			textViewUserGender.setText("未知");
		}
	}

	/**
	 * 初始化Header视图
	 */
	private void initUIHeader() {
		txtRight = getTitleTextViewRight();
		setBarTitleText("人车信息");
		txtRight.setText("添加");
		txtRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// TYPE 1 opens the edit screen with empty fields, for adding a new car.
				bundle.putInt("TYPE", 1);
				startActivityForResult(new Intent(PersonCarInfoActivity.this,
						PincheCarEditActivity.class).putExtras(bundle),
						TO_CAR_EDIT_ACTIVITY);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 来自PincheCarEditActivity的回调
		if (requestCode == TO_CAR_EDIT_ACTIVITY && resultCode == RESULT_OK) {
			loadCarInfoData();
		}
	}

	/**
	 * 加载车辆数据
	 */
	private void loadCarInfoData() {
		new AsyncTask<Void, Void, List<Car>>() {

			@Override
			protected List<Car> doInBackground(Void... params) {
				return BaseService.loadCarListByUserCode(AccountManager
						.getInstance().getLoginConfig().getUserName());
			}

			@Override
			protected void onPostExecute(List<Car> result) {
				super.onPostExecute(result);
				// The fetched list replaces the shared cache even when it is empty. The adapter is
				// cleared before refilling so entries are not duplicated.
				PinCheMainActivity.carList = result;
				adapterCarInfo.clear();
				for (Car car : result) {
					adapterCarInfo.add(car);
				}
				adapterCarInfo.notifyDataSetChanged();
			}

		}.execute();
	}

	/**
	 * 删除指定车辆
	 */
	private void deleteCar(final Car car) {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				return BaseService.deleteCar(car.getCarNum());
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					adapterCarInfo.remove(car);
					// The car is also removed from the shared cache. This way, reopening this
					// screen shows the cached list without the deleted car and without a new
					// request.
					PinCheMainActivity.carList.remove(car);
					adapterCarInfo.notifyDataSetChanged();
					ToastUtil.showToast(PersonCarInfoActivity.this, "删除成功");
				} else {
					ToastUtil.showToast(PersonCarInfoActivity.this, "删除失败");
				}
			}
		}.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adapterCarInfo.clear();
	}

}
