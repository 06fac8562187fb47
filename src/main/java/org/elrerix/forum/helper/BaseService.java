/*
 * Static client for the forum server: each method builds a form-encoded HTTP POST to one of the
 * fixed action URLs, runs it, and reads the body only on status 200. Create and reply send their
 * payload as JSON passed through Encrypt.byte2hex; the two load calls send plain form fields and
 * decode the hex result back into PhoneReplyJson or PhoneBarTitleJson. Success is judged by the
 * responState text matching the name of REQ_SUCCESS. Every method catches all exceptions, prints
 * them, shuts down its client's connection manager in finally, and returns false or null on
 * failure.
 */
package org.elrerix.forum.helper;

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
import org.elrerix.forum.entity.PhoneBarTitleJson;
import org.elrerix.forum.entity.PhoneReplyJson;
import org.elrerix.mobilehebut.constants.Constants;
import org.elrerix.mobilehebut.utils.Encrypt;
import org.elrerix.mobilehebut.utils.HttpUtil;
import org.elrerix.mobilehebut.utils.JsonUtil;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BaseService {
	public static final String LOAD_TITLE_URL = "http://203.0.113.55:8082/PhonePostBar/ajax/PhoneBarTitleAction.action";
	
	public static final String LOAD_CONTENT_URL = "http://203.0.113.55:8082/PhonePostBar/ajax/PhoneLoadReplyBarAction.action";
	
	public static final String CREATE_TITLE_URL = "http://203.0.113.55:8082/PhonePostBar/ajax/PhoneCreateBarAction.action";
	
	public static final String DELETE_TITLE_URL = "http://203.0.113.55:8082/PhonePostBar/ajax/PhoneBarDeleteAction.action";

	public static final String REPLY_URL = "http://203.0.113.55:8082/PhonePostBar/ajax/PhoneReplyBarAction.action";
	
	public static String responState;

	/**
	 * Overwritten by each successful load call with the raw hex result; being static, it is shared
	 * by all callers and holds whichever load finished last.
	 */
	public static String responResult;
	
	/**
	 * Stamps the post with the device's current time in milliseconds, serialises it through
	 * JsonUtil, and returns true only when the server answers 200 with a responState equal to
	 * REQ_SUCCESS.
	 */
	public static boolean createAPhonePost(String authUserId, String authUserName, String content, String imagePath){
        Theme t = new Theme(authUserId, authUserName, content, imagePath, System.currentTimeMillis());
        String createTitleParam = JsonUtil.toJson(t);
        boolean success = false;
		HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httpPost = new HttpPost(CREATE_TITLE_URL);
			// The UTF-8 bytes of the JSON go through Encrypt.byte2hex, and the result is sent as
			// the single form field phonePostBar.
			String createTitleParam_ = Encrypt.byte2hex(createTitleParam.getBytes("UTF-8"));
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("phonePostBar",createTitleParam_));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps,"UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			
			String result = ""; 
			// Any other status leaves result empty, so the blank check below skips parsing and the
			// method returns false.
			if (httpResponse.getStatusLine().getStatusCode()==200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			
			if (result!=null&&!result.trim().equals("")) {
				JSONTokener jsonTokener = new JSONTokener(result);
				// The cast throws ClassCastException if the body is a JSON array or scalar, which
				// lands in the catch and yields false; optString gives an empty string for a
				// missing key, which then fails the comparison.
				JSONObject obj = (JSONObject) jsonTokener.nextValue();
				String responState = obj.optString("responState");
				if (responState.trim().equals(Constants.HttpResponseState.REQ_SUCCESS.name())) {
					success = true;
				} else {
					success = false;
				}
				
			}	
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		} finally {
			// Shuts down this client's connection manager whether the request worked or threw.
			httpClient.getConnectionManager().shutdown();
		}

		return success;
	}
	
	/**
	 * 回复帖子 
	 * flag 表示主题/回复
	 */
	public static boolean reply(String phonePostBarId,String authUserId,String authUserName,String replyContent,int flag){
		boolean success = false;
		// Builds the package-local helper Reply, not PhoneReplyJson.Reply; flag is passed through
		// unchanged.
		Reply r = new Reply(phonePostBarId, authUserId, authUserName, replyContent, flag);
		HttpClient httpClient = HttpUtil.getHttpClient();
		try{
			HttpPost httpPost = new HttpPost(REPLY_URL);
			String replyParam_ = Encrypt.byte2hex(JsonUtil.toJson(r).getBytes("UTF-8"));
			
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("phonePostReply",replyParam_));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps,"UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			
			String result = ""; 
			if (httpResponse.getStatusLine().getStatusCode()==200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			if (result!=null&&!result.trim().equals("")) {
				// Any exception thrown while converting the body or comparing its state lands in
				// the catch, so the method returns false.
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				if (resp.getResponState().trim().equals(Constants.HttpResponseState.REQ_SUCCESS.name())) {
					success = true;
				} else {
					success = false;
				}
				
			}
		}catch(Exception e){
			e.printStackTrace();
			success = false;
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
		return success;
	}
	
	/**
	 * 加载帖子的所有回复 
	 */
	public static PhoneReplyJson loadAPhonePostAndItAllReply(String postBarId){
		PhoneReplyJson phoneReplyJson = null;
		HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httpPost = new HttpPost(LOAD_CONTENT_URL);
			
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// Only the post id is sent, as a plain form field; the answer's result is expected as
			// hex text.
			nvps.add(new BasicNameValuePair("postBarId",postBarId));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps,"UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			
			String result = ""; 
			if (httpResponse.getStatusLine().getStatusCode()==200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			if (result!=null&&!result.trim().equals("")) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				if (resp.getResponState().trim().equals(Constants.HttpResponseState.REQ_SUCCESS.name())) {
					responResult = resp.getResponResult();
					// hex2byte restores the bytes, and new String decodes them with the platform
					// default charset rather than an explicit UTF-8.
					String jsonResult = new String(Encrypt.hex2byte(responResult));
					// Stays null unless the whole chain succeeds: status 200, non-blank body,
					// REQ_SUCCESS state and a result that JsonUtil can parse.
					phoneReplyJson = JsonUtil.<PhoneReplyJson>toObj(new TypeToken<PhoneReplyJson>(){}, jsonResult);
				}
				
			}	
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return phoneReplyJson;
	}
	
	/**
	 * Sends time, flag, number and userId as plain form fields named publishTime, flag, number and
	 * userId, each number as its decimal text, so a time of 1500 is sent as "1500".
	 */
	public static PhoneBarTitleJson loadAllPhonePost(Context context, long time,int flag,int number,String userId){
		PhoneBarTitleJson phoneBarTitlejson = null;
		// Builds its own DefaultHttpClient here instead of taking one from HttpUtil, as
		// deletePhoneBarById also does.
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(LOAD_TITLE_URL);
			
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("publishTime",String.valueOf(time)));
			nvps.add(new BasicNameValuePair("flag",String.valueOf(flag)));
			nvps.add(new BasicNameValuePair("number",String.valueOf(number)));
			nvps.add(new BasicNameValuePair("userId",userId));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps,"UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
		
			String result = ""; 
			if (httpResponse.getStatusLine().getStatusCode()==200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			} 
			if (result!=null&&!result.trim().equals("")) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				if (resp.getResponState().trim().equals(Constants.HttpResponseState.REQ_SUCCESS.name())) {
					responResult = resp.getResponResult();
					String jsonResult = new String(Encrypt.hex2byte(responResult));
					phoneBarTitlejson = JsonUtil.<PhoneBarTitleJson>toObj(new TypeToken<PhoneBarTitleJson>(){}, jsonResult);
				}
				
			}	
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return phoneBarTitlejson;
	}
	
	/**
	 * Returns true as soon as the server reports REQ_SUCCESS, with the finally block still run; a
	 * non-200 status, blank body, other state or exception all reach the closing return false.
	 */
	public static boolean deletePhoneBarById(Context context, String postBarId){
		HttpClient httpClient = new DefaultHttpClient();
		try{
			HttpPost httpPost = new HttpPost(DELETE_TITLE_URL);
			
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("postBarId",postBarId));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps,"UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
		
			String result = ""; 
			if (httpResponse.getStatusLine().getStatusCode()==200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			} 
			if (result!=null&&!result.trim().equals("")) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				if (resp.getResponState().trim().equals(Constants.HttpResponseState.REQ_SUCCESS.name())) {
					return true;
				}
				
			}	
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		
		return false;	
		
	}

}
