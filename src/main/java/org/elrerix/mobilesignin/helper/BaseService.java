/*
 * Calls the sign-in server with static methods, one per operation, each sending a single
 * form-encoded HTTP POST. Every method follows the same steps: it builds name-value pairs, runs
 * text fields through Encrypt.byte2hex, posts them as a UTF-8 form, reads the body only on status
 * 200, and wraps the body with HttpUtil.Response.convert. A call succeeds only when the response
 * state equals the name of REQ_SUCCESS. The loaders then pass the result through Encrypt.hex2byte
 * and parse it as JSON into a list. Every exception is printed and swallowed, so callers only ever
 * see false or an empty list. The methods share no mutable state and can be called in any order.
 */
package org.elrerix.mobilesignin.helper;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.elrerix.mobilehebut.constants.Constants;
import org.elrerix.mobilehebut.utils.Encrypt;
import org.elrerix.mobilehebut.utils.HttpUtil;
import org.elrerix.mobilehebut.utils.JsonUtil;
import org.elrerix.mobilesignin.json.ManageBtSignMeetingListJson;
import org.elrerix.mobilesignin.json.MeetingInfoListJson;

public class BaseService {

	public static final String SAVE_AUTH_USER_URL = "http://10.1.14.25:8080/SignManagement/ajax/AddAuthUserInfo.action";

	/**
	 * 添加用户验证信息
	 * @param userId 用户id
	 * @param code	code码
	 * @param userName 用户名称
	 * @param deptName 所属单位
	 * @param macAddress 移动设备mac地址
	 * @return 是否成功
	 */
	public static boolean addAuthUserInfo(String userId, String code,
			String userName, String deptName, String macAddress) {
		// This stays false unless the server answers 200 with a REQ_SUCCESS state. Any exception
		// along the way also leaves it false.
		boolean isSuccess = false;
		HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httpPost = new HttpPost(SAVE_AUTH_USER_URL);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("userId", userId));
			nvps.add(new BasicNameValuePair("code", code));
			// A null userName or deptName throws NullPointerException here. The catch below
			// absorbs it, so the method returns false without sending anything.
			nvps.add(new BasicNameValuePair("userName", Encrypt
					.byte2hex(userName.getBytes("UTF-8"))));
			nvps.add(new BasicNameValuePair("deptName", Encrypt
					.byte2hex(deptName.getBytes("UTF-8"))));
			nvps.add(new BasicNameValuePair("macAddress", macAddress));
			// Both the form encoding and the percent-escaping use UTF-8, which matches the
			// getBytes("UTF-8") calls above.
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));

			// 发送请求
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// An empty default covers non-200 replies. With an empty result the parsing below is
			// skipped, so any status other than 200 counts as failure.
			String result = "";
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			// 解析返回结果
			if (result != null && !result.trim().equals("")) {
				// If the response state is null, the trim() call below throws. That exception is
				// caught, so the result is false rather than a crash.
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				if (resp.getResponState().trim()
						.equals(Constants.HttpResponseState.REQ_SUCCESS.name())) {
					isSuccess = true;
				}
			}
		} catch (Exception e) {
			// The failure is only printed, so the caller cannot tell a network error from a
			// refusal by the server. Both give the same false.
			e.printStackTrace();
		} finally {
			// The connection manager is shut down on every path, including after an exception, so
			// no connections stay open from this client once the call returns.
			httpClient.getConnectionManager().shutdown();
		}
		return isSuccess;

	}

	public static final String LOAD_SIGN_MEETING_URL = "http://10.1.14.25:8080/SignManagement/ajax/LoadMeetingInfo.action";

	/**
	 * 读取这个人参加的会议
	 */
	public static List<MeetingInfoListJson.MeetingInfo> loadSignMeeting(
			String code) {
		
		// The empty list is the default returned for a non-200 reply, a non-success state, a null
		// list in the JSON, or any exception. Callers therefore never receive null.
		List<MeetingInfoListJson.MeetingInfo> meetingInfoList = new ArrayList<MeetingInfoListJson.MeetingInfo>();
		HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httpPost = new HttpPost(LOAD_SIGN_MEETING_URL);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("code", code));

			httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));

			// 发送请求
			HttpResponse httpResponse = httpClient.execute(httpPost);
			String result = "";
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			// 解析返回结果
			if (result != null && !result.trim().equals("")) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				if (resp.getResponState().trim()
						.equals(Constants.HttpResponseState.REQ_SUCCESS.name())) {
					// The result is decoded with Encrypt.hex2byte, and the bytes become a String
					// in the platform's default charset. Outgoing text, by contrast, is encoded
					// explicitly as UTF-8.
					String jsonResult = new String(Encrypt.hex2byte(resp
							.getResponResult()));
					// The anonymous TypeToken subclass records the full generic type, so Gson
					// knows which class to build from the JSON.
					MeetingInfoListJson meetingInfoListJson = JsonUtil
							.toObj(
									new TypeToken<MeetingInfoListJson>() {
									}, jsonResult);
					// The server's list is kept only if both the wrapper and its list are
					// non-null. Otherwise the empty default is returned.
					if (meetingInfoListJson != null
							&& meetingInfoListJson.getList() != null) {
						meetingInfoList = meetingInfoListJson.getList();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return meetingInfoList;
	}

	public static final String LOAD_MANAGE_MEETING_URL = "http://10.1.14.25:8080/SignManagement/ajax/LoadManageMeetingList.action";

	/**
	 * 读取这个人管理的会议
	 */
	public static List<ManageBtSignMeetingListJson.ManageBtSignMeeting> loadManageMeeting(String code) {
		// This uses the same request and parse steps as loadSignMeeting, but posts to the
		// manage-meeting URL and parses into ManageBtSignMeetingListJson.
		List<ManageBtSignMeetingListJson.ManageBtSignMeeting> msnageMeetingList = new ArrayList<ManageBtSignMeetingListJson.ManageBtSignMeeting>();
		HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httpPost = new HttpPost(LOAD_MANAGE_MEETING_URL);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("code", code));

			httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));

			// 发送请求
			HttpResponse httpResponse = httpClient.execute(httpPost);
			String result = "";
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			// 解析返回结果
			if (result != null && !result.trim().equals("")) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				if (resp.getResponState().trim()
						.equals(Constants.HttpResponseState.REQ_SUCCESS.name())) {
					String jsonResult = new String(Encrypt.hex2byte(resp
							.getResponResult()));
					ManageBtSignMeetingListJson manageBtSignMeetingListJson = JsonUtil
							.toObj(
									new TypeToken<ManageBtSignMeetingListJson>() {
									}, jsonResult);
					if (manageBtSignMeetingListJson != null
							&& manageBtSignMeetingListJson.getList() != null) {
						msnageMeetingList = manageBtSignMeetingListJson
								.getList();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		// The list from the parsed JSON is returned as is; the method does not copy it.
		return msnageMeetingList;
	}

	public static final String UPDATE_MEETING_SING_URL = "http://10.1.14.25:8080/SignManagement/ajax/UpdateMeetingTime.action";

	/**
	 * 提交签到信息
	 */
	// <param name="id">记录id</param>
	// <param name="attendTime">签到时间</param>
	// <param name="attendState">状态</param>
	// <param name="loactionName">地点</param>
	// <param name="longitude">经度</param>
	// <param name="latitude">纬度</param>
	public static boolean updateMeetingSign(Long id, Long attendTime,
			Short attendState, String latitude, String longitude,
			String loactionName) {
		boolean isSuccess = false;
		HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httpPost = new HttpPost(UPDATE_MEETING_SING_URL);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// Every Long and Short argument is turned into text with toString(), so a null id,
			// attendTime or attendState throws here. The exception is caught, and the method
			// returns false.
			nvps.add(new BasicNameValuePair("id", id.toString()));
			nvps.add(new BasicNameValuePair("attendTime", attendTime
					.toString()));
			nvps.add(new BasicNameValuePair("attendState", attendState
					.toString()));
			// Only the location name goes through Encrypt.byte2hex. Latitude and longitude are
			// sent as the plain strings they arrive as.
			nvps.add(new BasicNameValuePair("loactionName", Encrypt
					.byte2hex(loactionName.getBytes("UTF-8"))));
			nvps.add(new BasicNameValuePair("latitude", latitude));
			nvps.add(new BasicNameValuePair("longitude", longitude));

			httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));

			// 发送请求
			HttpResponse httpResponse = httpClient.execute(httpPost);
			String result = "";
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			// 解析返回结果
			if (result != null && !result.trim().equals("")) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				if (resp.getResponState().trim()
						.equals(Constants.HttpResponseState.REQ_SUCCESS.name())) {
					isSuccess = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return isSuccess;
	}

	public static final String UPLOAD_BT_SING_MEETING_URL = "http://10.1.14.25:8080/SignManagement/ajax/UplaodBtSignMeeting.action";

	/**
	 * 上传会议
	 */
	// manageBtSignMeetingParam 会议内容实体对象，以json字符串上传
	public static boolean uploadBtSignMeeting(
			ManageBtSignMeetingListJson.ManageBtSignMeeting manageBtSignMeetingParam) {
		boolean isSuccess = false;

		// The JSON is built before the try, so an exception from JsonUtil.toJson is not caught
		// here and reaches the caller. No HTTP client has been obtained at that point.
		String manageBtSignMeetingParam_ = JsonUtil
				.toJson(manageBtSignMeetingParam);
		HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httpPost = new HttpPost(UPLOAD_BT_SING_MEETING_URL);
			// The whole JSON text is encoded as UTF-8 bytes and run through Encrypt.byte2hex. It
			// is then sent as the single form field manageBtSignMeeting.
			manageBtSignMeetingParam_ = Encrypt.byte2hex(manageBtSignMeetingParam_
					.getBytes("UTF-8"));
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("manageBtSignMeeting",
					manageBtSignMeetingParam_));

			httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));

			// 发送请求
			HttpResponse httpResponse = httpClient.execute(httpPost);
			String result = "";
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			// 解析返回结果
			if (result != null && !result.trim().equals("")) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				if (resp.getResponState().trim()
						.equals(Constants.HttpResponseState.REQ_SUCCESS.name())) {
					isSuccess = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return isSuccess;
	}

}
