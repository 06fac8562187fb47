/*
 * Entry point of the carpool feature. It makes sure the local carpool table exists, requires a
 * login, and admits only user type 1. For such users it links three radio buttons to a TabHost
 * hosting the driver, passenger and person/car screens. It asks for a phone number if none is
 * stored locally, uploads the user's profile once, and pre-loads the user's cars into the static
 * carList shared with the other screens. If nobody is logged in, it starts the login screen for a
 * result and runs the same setup when login returns OK.
 */
package org.elrerix.pinche;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.elrerix.mobilehebut.AppLoginActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.auth.LoginConfig;
import org.elrerix.mobilehebut.db.DBManager;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.pinche.entity.Car;
import org.elrerix.pinche.helper.BaseService;
import org.elrerix.pinche.helper.PinCheDataManager;

public class PinCheMainActivity extends ActivityGroup {
	private TabHost tabHost;
	private String telPhone;
	/**
	 * Shared cache of the user's cars. It is read and replaced by PersonCarInfoActivity and
	 * refreshed by loadCarInfoData. Being static, it outlives any one activity instance, which is
	 * why onDestroy clears it.
	 */
	public static List<Car> carList = new ArrayList<Car>();
	private static final int TO_LOGIN_ACTIVITY = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pc_main);
		// 如果不存在拼车记录表,则创建拼车表
		if (!DBManager.getInstance(getApplicationContext(), "MOBILE_HEBUT.db")
				.exits("TABLE_PINCHE")) {
			PinCheDataManager.getInstance(getApplicationContext())
					.createTable();
		}

		// 登录权限验证
		if (!AccountManager.getInstance().isLogin()) {
			// Setup is deferred to onActivityResult. If login does not return OK, no tabs, phone
			// check or car load are ever set up.
			startActivityForResult(new Intent(PinCheMainActivity.this,
					AppLoginActivity.class), TO_LOGIN_ACTIVITY);

		} else {

			// 教师才能使用
			if (AccountManager.getInstance().getLoginConfig().getUserType() == 1) {
				// initTab can run before initTabHost because its listener reads the tabHost field
				// only when the user taps a button, by which time initTabHost has assigned it.
				initTab();
				initTabHost();
				tabHost.setCurrentTab(0);// 设置默认页面

				checkUserTel();
				// 加载车辆信息
				loadCarInfoData();

			} else {
				ToastUtil.showToast(PinCheMainActivity.this, "【互助拼车】暂时只对教职工开放！");
				finish();
			}
		}
	}

	/**
	 * Back finishes on press and that press is consumed. All other key events are dispatched
	 * normally.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 来自登录界面的结果返回
		if (requestCode == TO_LOGIN_ACTIVITY && resultCode == RESULT_OK) {
			// 初始化Tab
			// 教师才能使用
			if (AccountManager.getInstance().getLoginConfig().getUserType() == 1) {

				initTab();
				initTabHost();
				tabHost.setCurrentTab(0);// 设置默认页面

				// 用户已登录
				checkUserTel();

				// 加载车辆信息
				loadCarInfoData();
			} else {
				ToastUtil.showToast(getApplicationContext(), "【互助拼车】暂时只对教职工开放！");
				finish();
			}
		}

	}

	/**
	 * 检查用户手机号码
	 * */
	private void checkUserTel() {
		// 如果没有存储注册信息
		telPhone = PinCheDataManager.getInstance(this).loadTelByUserName(this,
				AccountManager.getInstance().getLoginConfig().getUserName());

		// Null means no phone number is stored locally for this user name.
		if (telPhone == null) {
			final EditText et = new EditText(this);
			// Cancelling the dialog stores nothing and skips the upload.
			new AlertDialog.Builder(this).setTitle("添加手机号")
					.setIcon(android.R.drawable.ic_dialog_info).setView(et)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							String phoneNumber = et.getText().toString();

							// An empty entry only shows a toast and the dialog closes. Nothing is
							// stored or uploaded, so the prompt appears again on the next start.
							if (phoneNumber.equals("")) {
								Toast.makeText(
										PinCheMainActivity.this
												.getApplicationContext(),
										"手机号不能为空！" + phoneNumber,
										Toast.LENGTH_LONG).show();
							} else {// 存储本地数据库
								// telPhone must be set before uploadUserInfo, because the upload
								// task reads this field.
								telPhone = phoneNumber;

								PinCheDataManager.getInstance(
										PinCheMainActivity.this).insert(
										AccountManager.getInstance()
												.getLoginConfig().getUserName(),
										phoneNumber);
								uploadUserInfo();
							}
						}
					}).setNegativeButton("取消", null).show();

		} else {// 直接上传
			uploadUserInfo();
		}

	}

	/**
	 * 上传用户信息
	 */
	private void uploadUserInfo() {
		// This flag limits the upload to once. It is set and saved only after the server returns
		// true, so a failed upload is tried again on a later call.
		if (!AccountManager.getInstance().getLoginConfig().isUploadUserInfo()) {
			final LoginConfig loginConfig = AccountManager.getInstance()
					.getLoginConfig();
			new AsyncTask<Void, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... params) {
					// User type 1 is sent with the teacher label and any other type with the
					// student label.
					return BaseService.uploadUserInfo(loginConfig
							.getUserRealName(), loginConfig.getUserName(),
							loginConfig.getUserDept(), AccountManager
									.getInstance().getLoginConfig()
									.getUserType() == 1 ? "老师" : "学生",
							loginConfig.getUserGender(), telPhone);
				}

				@Override
				protected void onPostExecute(Boolean result) {
					if (result) {
						loginConfig.setUploadUserInfo(true);
						AccountManager.getInstance().saveLoginConfig(
								loginConfig);
					}
				}
			}.execute();
		}
	}

	/**
	 * 初始化TabHost标签控件
	 */
	private void initTabHost() {
		tabHost = (TabHost) findViewById(R.id.tabhost);
		// Setting up with the local activity manager is required because the tab contents below
		// are Intents that launch activities inside this group.
		tabHost.setup(this.getLocalActivityManager());

		LayoutInflater inflater = LayoutInflater.from(this);
		inflater.inflate(R.layout.activity_pc_iam_driver,
				tabHost.getTabContentView());
		inflater.inflate(R.layout.activity_pc_iam_passenger,
				tabHost.getTabContentView());
		inflater.inflate(R.layout.activity_pc_person_car_info,
				tabHost.getTabContentView());

		// Tab indices 0, 1 and 2 follow the order the tabs are added. The radio-button mapping in
		// initTab relies on this order.
		tabHost.addTab(tabHost
				.newTabSpec("1")
				.setIndicator("1")
				.setContent(new Intent(this, IamDriverActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("2").setIndicator("2")
				.setContent(new Intent(this, IamPassengerActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("3").setIndicator("3")
				.setContent(new Intent(this, PersonCarInfoActivity.class)));

	}

	/**
	 * 加载车辆信息列表数据（静态方法）
	 */
	public static void loadCarInfoData() {
		// Static so that PincheCarEditActivity can refresh the cache after a save without holding
		// a reference to this activity.
		new AsyncTask<Void, Void, List<Car>>() {

			@Override
			protected List<Car> doInBackground(Void... params) {
				return BaseService.loadCarListByUserCode(AccountManager
						.getInstance().getLoginConfig().getUserName());
			}

			@Override
			protected void onPostExecute(List<Car> result) {
				super.onPostExecute(result);
				// Only a non-empty result replaces the cache, so an empty answer keeps the
				// previous cars. The load in PersonCarInfoActivity, by contrast, always replaces
				// the cache.
				if (result.size() > 0) {
					carList = result;
				}

			}

		}.execute();
	}

	/**
	 * 初始化Tab标签控件
	 */
	private void initTab() {
		RadioGroup group = (RadioGroup) findViewById(R.id.radio_group_pc);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_tab_info:
					tabHost.setCurrentTab(0);
					break;
				case R.id.rb_tab_manager:
					tabHost.setCurrentTab(1);
					break;
				case R.id.rb_tab_me:
					tabHost.setCurrentTab(2);
					break;
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static cache, since the field outlives this activity and would otherwise
		// carry old cars into a later launch.
		carList.clear();// 清空数据
	}

}
