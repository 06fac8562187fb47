/*
 * Client calls to the feedback server: submitting feedback, rating satisfaction, and loading the
 * department list, the public feedback list, one feedback's detail and the feedback tied to a
 * user. Each method posts UTF-8 form fields to a fixed endpoint, reads the body only on status
 * 200, and shuts the client's connection manager down in finally. Success means the response's
 * responState equals the REQ_SUCCESS name. The load methods then hex-decode responResult into JSON
 * and map it onto an entity type. Any exception is printed and becomes false or null instead of
 * propagating.
 */
package org.elrerix.feedback.helper;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.elrerix.feedback.entity.DepartmentListJson;
import org.elrerix.feedback.entity.FeedBackAboutMeJson;
import org.elrerix.feedback.entity.FeedbackDetailJson;
import org.elrerix.feedback.entity.PublicFeedBackJson;
import org.elrerix.mobilehebut.constants.Constants;
import org.elrerix.mobilehebut.utils.Encrypt;
import org.elrerix.mobilehebut.utils.HttpUtil;
import org.elrerix.mobilehebut.utils.JsonUtil;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BaseService {

	/**
	 * Holds the hex-encoded responResult of the last successful load call. Each load method
	 * overwrites it, so it is shared across all calls and threads, and the last writer wins.
	 */
	public static String responResult;
	/**
	 * No method here assigns this field. createFeedback and satisfactionRate read responState into
	 * local variables of the same name.
	 */
	public static String responState;

	// 创建主题
	public static final String CREATE_FEEDBAK_URL= "http://feedback.example/PhoneFeedback/ajax/PhoneCreateFeedback.action";

	// 加载部门列表
	public static final String LOAD_DEPART_LIST ="http://feedback.example/PhoneFeedback/ajax/PhoneLoadDepartList.action";

	// 加载一般用户所有反馈信息
	public static final String LOAD_PUBLIC_FEEDBACK ="http://feedback.example/PhoneFeedback/ajax/PhoneLoadPublicFeedback.action";
	// 加载反馈相关详细信息
	public static final String LOAD_DEDAIL_BY_ID = "http://feedback.example/PhoneFeedback/ajax/PhoneLoadFeedbackDetailById.action";

	// 加载与我相关反馈
	public static final String LOAD_FEEDBACK_ABOUT_ME = "http://feedback.example/PhoneFeedback/ajax/PhoneLoadFeedbackAboutMe.action";

	// 反馈满意度
	public static final String SATISFACTION_RATE ="http://feedback.example/PhoneFeedback/ajax/SatisfactionRateAction.action";

	
	/**
	 * 发表反馈信息
	 */
	public static boolean createFeedback(String authUserId, String hopeDeptId,
			String title, String content, int anonymous, int opennessDegree,
			int totalOpenDegree, int type, String imageIds) {
		// Starts false and becomes true only when the server reports success. A non-200 status, an
		// empty body or any exception all yield false.
		boolean flag = false;
		// The last argument fixes source to 2 for every feedback sent from here.
		Feedback feedback = new Feedback(authUserId, hopeDeptId, title, content,
				anonymous, opennessDegree, totalOpenDegree, type, imageIds, 2);
		String createTitleParam = JsonUtil.toJson(feedback);
		HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httpPost = new HttpPost(CREATE_FEEDBAK_URL);
			// The JSON travels as hex of its UTF-8 bytes in a single form field named feedBack.
			String createTitleParam_ = Encrypt.byte2hex(createTitleParam
					.getBytes("UTF-8"));
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("feedBack", createTitleParam_));
			
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(
					httpPost);
			String result = "";
			// A non-200 response leaves result empty, and the check below treats that as failure
			// without reading the body.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			if (result != null && !result.trim().equals("")) {
				JSONTokener jsonTokener = new JSONTokener(result);//json对象
				// The cast expects a JSON object. An array or bare value throws
				// ClassCastException, which the catch turns into false.
				JSONObject obj = (JSONObject) jsonTokener.nextValue();//json解析
				// This local shadows the static responState. optString returns an empty string
				// when the key is missing, which then fails the comparison.
				String responState = obj.optString("responState");//解析结果
				if (responState.trim().equals(
						Constants.HttpResponseState.REQ_SUCCESS.name())) {
					flag = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike, shutting down the client that
			// HttpUtil.getHttpClient returned.
			httpClient.getConnectionManager().shutdown();
		}
		return flag;
	}

	/**
	 * Sends the id and satisfaction value as plain form fields without hex encoding, and reports
	 * success the same way as createFeedback.
	 */
	public static boolean satisfactionRate(long id, int satisfaction) {
		boolean flag = false;
		HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httpPost = new HttpPost(SATISFACTION_RATE);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// Both values are sent as decimal strings, so id 15 and satisfaction 3 become id=15
			// and satisfaction=3.
			nvps.add(new BasicNameValuePair("id", String.valueOf(id)));
			nvps.add(new BasicNameValuePair("satisfaction", String
					.valueOf(satisfaction)));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			String result = "";
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			if (result != null && !result.trim().equals("")) {
				JSONTokener jsonTokener = new JSONTokener(result);
				// Same parsing as createFeedback, written inline: a body that is not an object
				// throws into the catch and yields false.
				String responState = ((JSONObject) jsonTokener.nextValue())
						.optString("responState");
				if (responState.trim().equals(
						Constants.HttpResponseState.REQ_SUCCESS.name())) {
					flag = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return flag;
	}

	/**
	 * 返回部门列表则取出responResult，并解密
	 * @return
	 */
	public static DepartmentListJson loadDepartList() {
		DepartmentListJson departmentListJson = null;
		// Each call gets a new DefaultHttpClient, so the shutdown in finally affects only this
		// request.
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(LOAD_DEPART_LIST);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			String result = "";
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			if (result != null && !result.trim().equals("") ) {
				// HttpUtil.Response.convert parses the body into an object exposing responState
				// and responResult.
				HttpUtil.Response resp=HttpUtil.Response.convert(result);
				
				if(resp.getResponState().trim().equals(Constants.HttpResponseState.REQ_SUCCESS.name())){
					responResult=resp.getResponResult();
					// new String(byte[]) decodes the hex-decoded bytes with the platform default
					// charset, not an explicit UTF-8.
					String jsonResult=new String(Encrypt.hex2byte(responResult));
					// The anonymous TypeToken subclass carries the full target type to the JSON
					// mapper.
					departmentListJson = JsonUtil.toObj(new TypeToken<DepartmentListJson>(){}, jsonResult);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		// Null when the status is not 200, the body is empty, the state is not success, or any
		// exception occurs.
		return departmentListJson;
	}

	/**
	 * 返回所有公开结果则取出responResult，并解密
	 * @param context
	 * @return
	 */
	public static PublicFeedBackJson loadPublicfeedback(Context context,
			long time, int upDown, int number) {
		// The paging arguments pass straight through as the form fields time, upDown and
		// feedbackNum; for example, number 10 becomes feedbackNum=10.
		PublicFeedBackJson normalUserAllFeedBackJson = null;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(LOAD_PUBLIC_FEEDBACK);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("time", String.valueOf(time)));
			nvps.add(new BasicNameValuePair("upDown", String.valueOf(upDown)));
			nvps
					.add(new BasicNameValuePair("feedbackNum", String
							.valueOf(number)));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			String result = "";
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			if (result != null && !result.trim().equals("")) {
				HttpUtil.Response resp=HttpUtil.Response.convert(result);
				if(resp.getResponState().trim().equals(Constants.HttpResponseState.REQ_SUCCESS.name())){
					// Overwrites the static responResult shared with the other load methods.
					responResult=resp.getResponResult();
					String jsonResult=new String(Encrypt.hex2byte(responResult));
					normalUserAllFeedBackJson = JsonUtil.toObj(new TypeToken<PublicFeedBackJson>(){}, jsonResult);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return normalUserAllFeedBackJson;
	}

	/**
	 * 返回详细反馈结果则取出responResult，并解密
	 * @param context
	 * @param id
	 * @return
	 */
	public static FeedbackDetailJson loadFeedbackDetail(Context context,
			long id) {
		// Requests one feedback by its id, sent as the form field id. It decodes the same way as
		// the other loaders and returns null on failure.
		FeedbackDetailJson feedbackDetail = null;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(LOAD_DEDAIL_BY_ID);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("id", String.valueOf(id)));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			String result = "";
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			if (result != null && !result.trim().equals("")) {
				HttpUtil.Response resp=HttpUtil.Response.convert(result);
				if(resp.getResponState().trim().equals(Constants.HttpResponseState.REQ_SUCCESS.name())){
					responResult=resp.getResponResult();
					String jsonResult=new String(Encrypt.hex2byte(responResult));
					feedbackDetail = JsonUtil.toObj(new TypeToken<FeedbackDetailJson>(){}, jsonResult);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return feedbackDetail;
	}

	/**
	 * Takes the same paging fields as loadPublicfeedback plus userId, and sends them to the
	 * about-me endpoint.
	 */
	public static FeedBackAboutMeJson loadFeedbackAboutMe(Context context,
			long time, int upDown, int number, String userId) {

		FeedBackAboutMeJson feedBackAboutMeJson = null;

		HttpClient httpClient = new DefaultHttpClient();
		try {

			HttpPost httpPost = new HttpPost(LOAD_FEEDBACK_ABOUT_ME);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("time", String.valueOf(time)));
			nvps.add(new BasicNameValuePair("upDown", String.valueOf(upDown)));
			nvps
					.add(new BasicNameValuePair("feedbackNum", String
							.valueOf(number)));
			nvps.add(new BasicNameValuePair("userId", userId));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			String result = "";
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			if (result != null && !result.trim().equals("") ) {
				HttpUtil.Response resp=HttpUtil.Response.convert(result);
				if(resp.getResponState().trim().equals(Constants.HttpResponseState.REQ_SUCCESS.name())){
					responResult=resp.getResponResult();
					String jsonResult=new String(Encrypt.hex2byte(responResult));
					feedBackAboutMeJson = JsonUtil.toObj(new TypeToken<FeedBackAboutMeJson>(){}, jsonResult);
				}
			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			// Shutdown runs even when execute or parsing throws.
			httpClient.getConnectionManager().shutdown();
		}
		return feedBackAboutMeJson;
	}

}
