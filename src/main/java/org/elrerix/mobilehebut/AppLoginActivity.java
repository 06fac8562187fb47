/*
 * Login screen: it checks that both fields have non-blank input, then runs AsyncLogin. AsyncLogin
 * posts the credentials off the main thread and, on a success state, loads the user's details into
 * the shared LoginConfig, saves it and starts the push service. Background steps report specific
 * failures through progress toasts. onPostExecute closes the dialog and either finishes the screen
 * with RESULT_OK or shows a failure toast. Pressing back also opens AppMainActivity.
 */
package org.elrerix.mobilehebut;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.androidpn.client.ServiceManager;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.auth.LoginConfig;
import org.elrerix.mobilehebut.auth.UserWrapped;
import org.elrerix.mobilehebut.constants.Constants;
import org.elrerix.mobilehebut.update.AppUtil;
import org.elrerix.mobilehebut.utils.HttpUtil;
import org.elrerix.mobilehebut.utils.JsonUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MyProgressDialog;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AppLoginActivity extends AnalyzeActivity {

	private CheckBox chbShowPwd;
	private TextView textViewVersion;
	private EditText edtUserName;
	private EditText edtUserPwd;
	private Button btnLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls setContentView directly, so the base class's "返回" setup for the left title view is
		// not applied on this screen.
		setContentView(R.layout.activity_app_login);
		
		//显示或隐藏密码
		chbShowPwd = (CheckBox) findViewById(R.id.checkBox_show_pwd);
		// Toggling the box switches the password field between visible and hidden input. The
		// cursor is placed back at the end of the text after each switch.
		chbShowPwd.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
				{
					edtUserPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					Selection.setSelection(edtUserPwd.getText(), edtUserPwd.getText().length());
				}
				else
				{
					edtUserPwd.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD);
					Selection.setSelection(edtUserPwd.getText(), edtUserPwd.getText().length());
				}
			}
		});
		
		//显示版本信息
		textViewVersion = (TextView) findViewById(R.id.textView_version);
		
		
		//登录相关事件
		edtUserName = (EditText) findViewById(R.id.ui_username_input);
		edtUserPwd = (EditText) findViewById(R.id.ui_password_input);
		btnLogin = (Button) findViewById(R.id.button_login);
		btnLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//如果用户名为空
				if (TextUtils.isEmpty(edtUserName.getText().toString().trim()))
				{
					ToastUtil.showToast(getApplicationContext(), "请输入用户名");
				}
				//如果密码为空
				else if (TextUtils.isEmpty(edtUserPwd.getText().toString().trim()))
				{
					ToastUtil.showToast(getApplicationContext(), "请输入密码");
				}
				//进行身份认证
				else
				{
					new AsyncLogin(edtUserName.getText().toString(), edtUserPwd.getText().toString()).execute();
				}
			}
		});
		// Focusing the user name moves the cursor to its end and clears the password, so a changed
		// name always needs the password typed again.
		edtUserName.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
				{
					edtUserName.setSelection(edtUserName.getText().length());
					edtUserPwd.setText("");
				}
			}
		});
		edtUserPwd.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
				{
					// Focusing the password field also clears it, so any password typed earlier
					// must be entered again.
					edtUserPwd.setText("");
				}
			}
		});
		
		//显示当前版本信息
		String currentVersionName = AppUtil.currentVersionName(AppLoginActivity.this);
		// The label shows the installed version name returned by AppUtil.
		textViewVersion.setText("当前版本："+"Version "+currentVersionName);
	}
	
	//返回操作
	@Override
	public void onBackPressed()
	{
		// super.onBackPressed() runs first; AppMainActivity is then started from this activity.
		super.onBackPressed();
		startActivity(new Intent(AppLoginActivity.this, AppMainActivity.class));
	}
	
	//异步登录类
	public class AsyncLogin extends AsyncTask<Void, String, Boolean>
	{
		private String userName, userPwd;
		/**
		 * Taken from the AccountManager singleton once, when the task is built. The same object is
		 * filled in the background and then saved.
		 */
		private LoginConfig loginConfig;
		private AccountManager accountManager;
		
		public AsyncLogin(String userName, String userPwd)
		{
			this.userName = userName;
			this.userPwd = userPwd;
			accountManager = AccountManager.getInstance();
			loginConfig = AccountManager.getInstance().getLoginConfig();
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			// Sends userName and userPwd as a UTF-8 form body.
			HttpPost httpPost = new HttpPost("http://auth.example/SingleLoginService/ajax/SingleLoginAction.action");
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("userName", userName));
			nvps.add(new BasicNameValuePair("userPwd", userPwd));
			HttpClient  httpClient =  HttpUtil.getHttpClient();
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(nvps,"UTF-8"));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				// Only status 200 is read. Any other status skips to the final return false
				// without a specific message.
				if (httpResponse.getStatusLine().getStatusCode()==200)
				{
					String result = EntityUtils.toString(httpResponse.getEntity());
					// An empty body returns false at once, and only the general failure toast is
					// shown.
					if (!TextUtils.isEmpty(result))
					{
						// The trimmed state is compared with the names of four HttpResponseState
						// values. A state that matches none of them falls through to false with no
						// specific message.
						HttpUtil.Response resp = HttpUtil.Response.convert(result);
						if (resp.getResponState().trim().equals(Constants.HttpResponseState.REQ_VERIFY_SUCCESS.name()))
						{
							// Credentials are stored first, then the details are loaded. If
							// loadUserInfo throws, setLogin(true) and the save are skipped, so no
							// logged-in config is written.
							loginConfig.setUserName(userName);
							loginConfig.setUserPwd(userPwd);
							loadUserInfo(loginConfig);
							loginConfig.setLogin(true);
							accountManager.saveLoginConfig(loginConfig);
							//开始消息推送服务
							ServiceManager serviceManager = new ServiceManager(AppLoginActivity.this);
							serviceManager.startService();
							return true;
						}
						else if (resp.getResponState().trim().equals(Constants.HttpResponseState.REQ_TIMEOUT.name()))
						{
							// publishProgress shows this text as a toast on the main thread. The
							// method then falls through to return false, so the "登陆失败" toast
							// follows.
							publishProgress("请求超时");
						}
						else if (resp.getResponState().trim().equals(Constants.HttpResponseState.REQ_USERNAME_ERR.name()))
						{
							publishProgress("用户名错误");
						}
						else if (resp.getResponState().trim().equals(Constants.HttpResponseState.REQ_USERPWD_ERR.name()))
						{
							publishProgress("密码错误");
						}
					}
					else
					{
						return false;
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Runs on every path, including the early returns, and shuts down this client's
				// connection manager.
				httpClient.getConnectionManager().shutdown();
			}
			return false;
		}
		
		/**
		 * Posts only the user name and reads the body without checking the status code. The body
		 * must be a JSON object whose "userWrapped" string parses into a UserWrapped. A missing
		 * key throws JSONException, which doInBackground turns into false.
		 */
		private void loadUserInfo(LoginConfig loginConfig) throws ClientProtocolException, IOException, JSONException {
			//获取用户信息
			HttpPost httpPost = new HttpPost("http://auth.example/SingleLoginService/ajax/LoadUserDetailAction.action");
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("userName", userName));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps,"UTF-8"));
			HttpClient  httpClient =  HttpUtil.getHttpClient();
			String respResult;
			try {
				HttpResponse httpResponse = httpClient.execute(httpPost);
				respResult = EntityUtils.toString(httpResponse.getEntity());
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			JSONTokener jsonTokener = new JSONTokener(respResult);
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
			UserWrapped userWrapped = JsonUtil.toObj(new TypeToken<UserWrapped>(){}, jsonObject.getString("userWrapped"));
			// Copies id, name, department, department ID, gender, type and roles into the config;
			// nothing is saved here, because doInBackground saves afterwards.
			loginConfig.setUserId(userWrapped.getId());
			loginConfig.setUserRealName(userWrapped.getUserName());
			loginConfig.setUserDept(userWrapped.getDept());
			loginConfig.setDeptId(userWrapped.getDeptId());
			loginConfig.setUserGender(userWrapped.getUserGender());
			loginConfig.setUserType(userWrapped.getUserType());
			loginConfig.setRoleList(userWrapped.getRoleList());
		}
		
		@Override
		protected void onProgressUpdate(String... values) {
			// Each call carries one message, and values[0] is shown as a toast.
			ToastUtil.showToast(AppLoginActivity.this, values[0]);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Closes the dialog opened in onPreExecute, whatever the result.
			MyProgressDialog.stopProgressDialog();
			if (result)
			{
				ToastUtil.showToast(AppLoginActivity.this, "登陆成功");
				// On success the screen reports RESULT_OK to the caller and closes. On failure it
				// stays open so the user can try again.
				setResult(RESULT_OK);
				//开始消息推送服务
				ServiceManager serviceManager = new ServiceManager(AppLoginActivity.this);
				serviceManager.startService();
				finish();
			}
			else
			{
				ToastUtil.showToast(AppLoginActivity.this, "登陆失败");
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown on the main thread before doInBackground starts.
			MyProgressDialog.startProgressDialog(AppLoginActivity.this, "请稍等，正在验证用户信息...");
		}
		
	}
}
