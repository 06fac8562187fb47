/*
 * Wraps each server action in a static method that posts a UTF-8 form to one fixed endpoint and
 * reads a JSON reply. Every method takes a client from HttpUtil.getHttpClient and shuts its
 * connection manager down in finally. Any failure, whether a non-200 status, an empty body, a
 * state other than REQ_SUCCESS or an exception, is reported as false or null and never thrown,
 * except for work done before the try. Load methods read the reply through
 * HttpUtil.Response.convert, store the result string in the shared responResult field, and
 * deserialize it with JsonUtil.toObj into the matching Json entity. Boolean methods check the
 * state either the same way or by parsing responState themselves with JSONTokener.
 */
package org.elrerix.notice.helper;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.elrerix.mobilehebut.constants.Constants;
import org.elrerix.mobilehebut.httputil.HttpUtil;
import org.elrerix.mobilehebut.utils.Encrypt;
import org.elrerix.mobilehebut.utils.JsonUtil;
import org.elrerix.notice.entity.DeptJson;
import org.elrerix.notice.entity.GradeJson;
import org.elrerix.notice.entity.GroupInfoJson;
import org.elrerix.notice.entity.NoticeInfoJson;
import org.elrerix.notice.entity.UserInfoJson;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BaseService {
	/**
	 * All endpoints share one host and port and differ only in the action path, and each constant
	 * is posted to by exactly one method below.
	 */
	public static final String  CREATE_GROUP_URL = 
				"http://203.0.113.10:8080/Group/ajax/GroupCreateAction.action";
    
	public static final String  DELETE_GROUP_URL = 
				"http://203.0.113.10:8080/Group/ajax/GroupDeleteAction.action";
	
	public static final String  LOAD_GROUP_URL = 
				"http://203.0.113.10:8080/Group/ajax/GroupLoadAction.action";
	
	public static final String  LOAD_ALL_DEPT_URL = 
				"http://203.0.113.10:8080/Group/ajax/LoadAllDeptAction.action";
	
	public static final String  LOAD_ALL_GRADE_URL = 
			 "http://203.0.113.10:8080/Group/ajax/LoadAllGradeAction.action";
	
	public static final String  LOAD_TEACHER_BY_DEPT_URL = 
			 "http://203.0.113.10:8080/Group/ajax/LoadTeacherByDeptAction.action";
	
	public static final String  LOAD_STU_BY_DEPT_GRADE_URL = 
			"http://203.0.113.10:8080/Group/ajax/LoadStuByDeptAndGradeAction.action";
	
	public static final String  LOAD_MASTER_BY_DEPT_GRADE_URL = 
			"http://203.0.113.10:8080/Group/ajax/LoadMasterByDeptAndGradeAction.action";
	
	public static final String  LOAD_ALLMEMBER_URL = 
			"http://203.0.113.10:8080/Group/ajax/LoadAllMembersAction.action";
	
	public static final String CHANGE_GROUP_NAME_URL =
			"http://203.0.113.10:8080/Group/ajax/GroupChangeNameAction.action";
	
	public static final String LOAD_ALLRECEIVE_URL =
			"http://203.0.113.10:8080/Group/ajax/LoadAllReceiveAction.action";
	
	/**
	 * loadAllSendNotice is the method that posts here, while loadAllReceiveNotice uses
	 * LOAD_ALLRECEIVE_URL above.
	 */
	public static final String LOAD_ALLNOTICE_URL = 
			"http://203.0.113.10:8080/Group/ajax/LoadAllNoticeAction.action";
	
	public static final String DELETE_NOTICE_URL = 
			"http://203.0.113.10:8080/Group/ajax/NoticeDeleteAction.action";
			
	public static final String CREATE_NOTICE_URL =
			"http://203.0.113.10:8080/Group/ajax/NoticeCreateAction.action";
	
	//发送短信的url
	public static final String SMS_SEND_URL = 
			"http://203.0.113.10:8080/Group/ajax/SMSSendAction.action";
	
	/**
	 * Static and shared by every caller. Each load method writes the raw result string here on
	 * success before deserializing it, so the field holds the payload of the most recent
	 * successful load, whichever method that was. Failed calls leave it unchanged.
	 */
	public static String  responResult;
	public static String  responState;
	/**
	 * 这个方法是用于发送短信。
	 * @param list
	 */
	public static boolean SMSSend(String list){
		// Stays false unless the reply parses and its responState equals REQ_SUCCESS; any
		// exception also leaves it false.
		boolean flag = false;
		org.apache.http.client.HttpClient httpClient = HttpUtil.getHttpClient();
		try{
			HttpPost httppost = new HttpPost(SMS_SEND_URL);
			// Add your data  
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);  
			// The recipient list is sent as given under the single form key list, with no encoding
			// beyond the UTF-8 form encoding on the next line.
			nameValuePairs.add(new BasicNameValuePair("list", list));  
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8")); 
			// Execute HTTP Post Request  
			HttpResponse response = httpClient.execute(httppost);
			String result = "";
			// On a non-200 status result stays empty, so the check below skips parsing and false
			// is returned.
			if(response.getStatusLine().getStatusCode() == 200){
				result=EntityUtils.toString(response.getEntity());
			}
			// EntityUtils.toString can return null for a response with no entity, hence the null
			// test before trimming.
			if(result != null && !result.trim().equals("")){
				JSONTokener jsonParser = new JSONTokener(result);
			    // The cast needs the body to be a JSON object; an array or a bare value throws
			    // ClassCastException, which the catch turns into false.
			    JSONObject person = (JSONObject) jsonParser.nextValue();
				// optString yields an empty string when responState is absent, so a reply without
				// that key counts as failure instead of throwing.
				String state = person.optString("responState");
				if(state.trim().equals(Constants.HttpResponseState.REQ_SUCCESS.name())){
					flag = true;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Runs on every path, including after an exception; once its connection manager is
			// shut down, this client instance must not be used again.
			httpClient.getConnectionManager().shutdown();
		}
		return flag;
	}
	
	/***
	 * 创建分组
	 * @param authUserId创建群组的用户的id
	 * @param groupName用户创建的群组名
	 * @param groupMember群组成员id
	 * @param groupMemberName群组成员名
	 * @param groupMemberPhone群组成员联系方式
	 * @return 是否创建成功
	 */
	public static boolean createGroup(String authUserId,String groupName,
			String groupMember,String groupMemberName,String groupMemberPhone){
		boolean flag = false;
		// The group is built and serialized before the try, so a failure inside JsonUtil.toJson
		// reaches the caller instead of producing false.
		Group group = new Group(authUserId, groupName, groupMember, groupMemberName, groupMemberPhone);
		String data = JsonUtil.toJson(group);
		
		org.apache.http.client.HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(CREATE_GROUP_URL);
			// The JSON is turned into UTF-8 bytes and passed through Encrypt.byte2hex, and the
			// server receives that string, not the raw JSON, under groupInfo. getBytes with a
			// charset name declares UnsupportedEncodingException, which the catch absorbs.
			String data_utf8 = Encrypt.byte2hex(data.getBytes("UTF-8"));
// Add your data  
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);  
			nameValuePairs.add(new BasicNameValuePair("groupInfo", data_utf8));  
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8")); 
// Execute HTTP Post Request  
			HttpResponse response = httpClient.execute(httppost);
			String result = "";
			if(response.getStatusLine().getStatusCode() == 200){
				result=EntityUtils.toString(response.getEntity());
				}
			// Unlike the load methods, this check sits outside the status test and relies on
			// result still being empty after a non-200 reply.
			if(result != null && !result.trim().equals("")){
				JSONTokener jsonParser = new JSONTokener(result);
                JSONObject person = (JSONObject) jsonParser.nextValue();
                String state = person.optString("responState");
				if(state.trim().equals(Constants.HttpResponseState.REQ_SUCCESS.name())){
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
	 * Returns the groups owned by userId as GroupInfoJson, or null when the status is not 200, the
	 * body is empty, the state is not REQ_SUCCESS, or anything throws.
	 */
	public static GroupInfoJson loadAllGroup(android.content.Context context, String userId){
		GroupInfoJson json = null;
		org.apache.http.client.HttpClient httpClient = HttpUtil.getHttpClient();
		try{
			HttpPost httppost = new HttpPost(LOAD_GROUP_URL);
			// Add your data  
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);  
			nameValuePairs.add(new BasicNameValuePair("authUserId", userId));  
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));  
			// Execute HTTP Post Request  
			HttpResponse response = httpClient.execute(httppost);
			String result = "";
			// Parsing happens only inside the 200 branch, and the state is read through
			// HttpUtil.Response.convert rather than a hand-built JSONTokener.
			if(response.getStatusLine().getStatusCode() == 200){
			    result=EntityUtils.toString(response.getEntity());
			    if(result != null && !result.trim().equals("")){
			    	HttpUtil.Response resp = HttpUtil.Response.convert(result);
			    	if(resp.getResponState().trim().equals(Constants.HttpResponseState.REQ_SUCCESS.name())){
			    		// Written to the shared field before deserializing, so it is updated even
			    		// if toObj then fails and null is returned.
			    		responResult = resp.getResponResult();
                        // The anonymous TypeToken subclass keeps GroupInfoJson as the target type
                        // that JsonUtil.toObj deserializes into.
                        TypeToken<GroupInfoJson> token = new TypeToken<GroupInfoJson>(){};
                        json = JsonUtil.toObj(token, responResult);
			    	}
			    }
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
		return json;
	}
	
	/**
	 * Posts with no form body at all, since the department list takes no parameters; returns null
	 * on any failure.
	 */
	public static DeptJson loadAllDept(android.content.Context context){
		DeptJson json = null;
		org.apache.http.client.HttpClient httpClient = HttpUtil.getHttpClient();
		try{
			HttpPost httppost = new HttpPost(LOAD_ALL_DEPT_URL);
			// Execute HTTP Post Request  
			HttpResponse response = httpClient.execute(httppost);
			String result = "";
			if(response.getStatusLine().getStatusCode() == 200){
			    result=EntityUtils.toString(response.getEntity());
			    if(result != null && !result.trim().equals("")){
			    	HttpUtil.Response resp = HttpUtil.Response.convert(result);
			    	if(resp.getResponState().trim().equals(Constants.HttpResponseState.REQ_SUCCESS.name())){
			    		responResult = resp.getResponResult();
                        TypeToken<DeptJson> token = new TypeToken<DeptJson>(){};
                        json = JsonUtil.toObj(token, responResult);
			    	}
			    }
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
		return json;
	}
	
	/**
	 * Same empty-body request as loadAllDept, against the grade endpoint; on success the caller
	 * reads the grades through GradeJson.getGradeList.
	 */
	public static GradeJson loadAllGrade(android.content.Context context){
		GradeJson json = null;
		org.apache.http.client.HttpClient httpClient = HttpUtil.getHttpClient();
		try{
			HttpPost httppost = new HttpPost(LOAD_ALL_GRADE_URL);
			// Execute HTTP Post Request  
			HttpResponse response = httpClient.execute(httppost);
			String result = "";
			if(response.getStatusLine().getStatusCode() == 200){
			    result=EntityUtils.toString(response.getEntity());
			    if(result != null && !result.trim().equals("")){
			    	HttpUtil.Response resp = HttpUtil.Response.convert(result);
			    	if(resp.getResponState().trim().equals(Constants.HttpResponseState.REQ_SUCCESS.name())){
			    		responResult = resp.getResponResult();
                        TypeToken<GradeJson> token = new TypeToken<GradeJson>(){};
                        json = JsonUtil.toObj(token, responResult);
			    	}
			    }
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
		return json;
	}
	
	/**
	 * Sends authUserId and deptId and returns the matching users as UserInfoJson, or null on any
	 * failure.
	 */
	public static UserInfoJson loadTeacherByDept(android.content.Context context,String userId,String deptId){
		UserInfoJson json = null;
		org.apache.http.client.HttpClient httpClient = HttpUtil.getHttpClient();
		try{
			HttpPost httppost = new HttpPost(LOAD_TEACHER_BY_DEPT_URL);
			// Add your data  
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
			nameValuePairs.add(new BasicNameValuePair("authUserId", userId));  
			nameValuePairs.add(new BasicNameValuePair("deptId", deptId));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
			// Execute HTTP Post Request  
			HttpResponse response = httpClient.execute(httppost);
			String result = "";
			if(response.getStatusLine().getStatusCode() == 200){
			    result=EntityUtils.toString(response.getEntity());
			    if(result != null && !result.trim().equals("")){
			    	HttpUtil.Response resp = HttpUtil.Response.convert(result);
			    	if(resp.getResponState().trim().equals(Constants.HttpResponseState.REQ_SUCCESS.name())){
			    		responResult = resp.getResponResult();
                        TypeToken<UserInfoJson> token = new TypeToken<UserInfoJson>(){};
                        json = JsonUtil.toObj(token, responResult);
			    	}
			    }
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
		return json;
	}
	
	/**
	 * Same request as loadTeacherByDept plus a grade field, posted to the student endpoint; all
	 * three values go as plain form fields.
	 */
	public static UserInfoJson loadStuByDeptAndGrade(android.content.Context context,String userId,String deptId,String grade){
		UserInfoJson json = null;
		org.apache.http.client.HttpClient httpClient = HttpUtil.getHttpClient();
		try{
			HttpPost httppost = new HttpPost(LOAD_STU_BY_DEPT_GRADE_URL);
			// Add your data  
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
			nameValuePairs.add(new BasicNameValuePair("authUserId", userId));  
			nameValuePairs.add(new BasicNameValuePair("deptId", deptId));
			nameValuePairs.add(new BasicNameValuePair("grade", grade));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
			// Execute HTTP Post Request  
			HttpResponse response = httpClient.execute(httppost);
			String result = "";
			if(response.getStatusLine().getStatusCode() == 200){
			    result=EntityUtils.toString(response.getEntity());
			    if(result != null && !result.trim().equals("")){
			    	HttpUtil.Response resp = HttpUtil.Response.convert(result);
			    	if(resp.getResponState().trim().equals(Constants.HttpResponseState.REQ_SUCCESS.name())){
			    		responResult = resp.getResponResult();
                        TypeToken<UserInfoJson> token = new TypeToken<UserInfoJson>(){};
                        json = JsonUtil.toObj(token, responResult);
			    	}
			    }
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
		return json;
	}
	
	/**
	 * Identical to loadStuByDeptAndGrade in fields and parsing; only the endpoint differs, so both
	 * return UserInfoJson.
	 */
	public static UserInfoJson loadMasterByDeptAndGrade(android.content.Context context,String userId,String deptId,String grade){
		UserInfoJson json = null;
		org.apache.http.client.HttpClient httpClient = HttpUtil.getHttpClient();
		try{
			HttpPost httppost = new HttpPost(LOAD_MASTER_BY_DEPT_GRADE_URL);
			// Add your data  
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
			nameValuePairs.add(new BasicNameValuePair("authUserId", userId));  
			nameValuePairs.add(new BasicNameValuePair("deptId", deptId));
			nameValuePairs.add(new BasicNameValuePair("grade", grade));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
			// Execute HTTP Post Request  
			HttpResponse response = httpClient.execute(httppost);
			String result = "";
			if(response.getStatusLine().getStatusCode() == 200){
			    result=EntityUtils.toString(response.getEntity());
			    if(result != null && !result.trim().equals("")){
			    	HttpUtil.Response resp = HttpUtil.Response.convert(result);
			    	if(resp.getResponState().trim().equals(Constants.HttpResponseState.REQ_SUCCESS.name())){
			    		responResult = resp.getResponResult();
                        TypeToken<UserInfoJson> token = new TypeToken<UserInfoJson>(){};
                        json = JsonUtil.toObj(token, responResult);
			    	}
			    }
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
		return json;
	}
	
	/**
	 * Sends authUserId and deptId to the all-members endpoint and parses the reply into the same
	 * UserInfoJson type as the other user queries.
	 */
	public static UserInfoJson loadAllUser(android.content.Context context, String userId,String deptId){
		UserInfoJson json = null;
		org.apache.http.client.HttpClient httpClient = HttpUtil.getHttpClient();
		try{
			HttpPost httppost = new HttpPost(LOAD_ALLMEMBER_URL);
			// Add your data  
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);  
			nameValuePairs.add(new BasicNameValuePair("authUserId", userId)); 
			nameValuePairs.add(new BasicNameValuePair("deptId", deptId));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));  
			// Execute HTTP Post Request  
			HttpResponse response = httpClient.execute(httppost);
			String result = "";
			if(response.getStatusLine().getStatusCode() == 200){
			    result=EntityUtils.toString(response.getEntity());
			    if(result != null && !result.trim().equals("")){
			    	HttpUtil.Response resp = HttpUtil.Response.convert(result);
			    	if(resp.getResponState().trim().equals(Constants.HttpResponseState.REQ_SUCCESS.name())){
			    		responResult = resp.getResponResult();
                        TypeToken<UserInfoJson> token = new TypeToken<UserInfoJson>(){};
                        json = JsonUtil.toObj(token, responResult);
			    	}
			    }
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
		return json;
	}
	
	/**
	 * 函数功能：删除分组
	 * @param groupId 分组的id
	 * @return 是否删除成功
	 */
	public static boolean deleteGroupById(android.content.Context context, String groupId){
		// Nothing is built before the try except the client, so any failure while sending or
		// parsing ends as false.
		org.apache.http.client.HttpClient httpClient = HttpUtil.getHttpClient();
		try{
			HttpPost httppost = new HttpPost(DELETE_GROUP_URL);
			
			// Add your data  
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);  
			nameValuePairs.add(new BasicNameValuePair("groupId", groupId));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));  
			// Execute HTTP Post Request  
			HttpResponse response = httpClient.execute(httppost);
			String result = "";
			if(response.getStatusLine().getStatusCode() == 200){
			    result=EntityUtils.toString(response.getEntity());
			    if(result != null && !result.trim().equals("")){
			    	HttpUtil.Response resp = HttpUtil.Response.convert(result);
			    	if(resp.getResponState().trim().equals(Constants.HttpResponseState.REQ_SUCCESS.name())){
			    		// Returning from inside try still runs the finally block, so the
			    		// connection manager is shut down before true reaches the caller.
			    		return true;
			    	}
			    }
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
		return false;
	}
	
	/**
	 * 函数功能：修改分组名
	 * @param groupId 分组的id
	 * @param groupName 新的分组名
	 * @return 是否修改成功
	 */
	public static boolean changeGroupName(String groupId,String groupName){
		boolean flag = false;
		
		org.apache.http.client.HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(CHANGE_GROUP_NAME_URL);
			// Only the new name passes through Encrypt.byte2hex, while groupId is sent as plain
			// text. A null groupName throws NullPointerException here; the catch handles it, so
			// the call returns false without sending anything.
			String msg_utf8 = Encrypt.byte2hex(groupName.getBytes("UTF-8"));
// Add your data  
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);  
			nameValuePairs.add(new BasicNameValuePair("groupId", groupId));  
			nameValuePairs.add(new BasicNameValuePair("newName", msg_utf8));  
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8")); 
// Execute HTTP Post Request  
			HttpResponse response = httpClient.execute(httppost);
			String result = "";
			if(response.getStatusLine().getStatusCode() == 200){
				result=EntityUtils.toString(response.getEntity());
				}
			// Same state check as SMSSend and createGroup: an empty result, a non-object body or a
			// missing responState all leave flag false.
			if(result != null && !result.trim().equals("")){
				JSONTokener jsonParser = new JSONTokener(result);
                JSONObject person = (JSONObject) jsonParser.nextValue();
                String state = person.optString("responState");
				if(state.trim().equals(Constants.HttpResponseState.REQ_SUCCESS.name())){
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
	
	public static NoticeInfoJson loadAllReceiveNotice(android.content.Context context, String userId, long timeStamp){
		NoticeInfoJson json = null;
		// A negative timeStamp means now, so -1 becomes System.currentTimeMillis(); zero and
		// positive values are sent unchanged.
		if(timeStamp < 0){
			timeStamp = System.currentTimeMillis();
		}
		org.apache.http.client.HttpClient httpClient = HttpUtil.getHttpClient();
		try{
			HttpPost httppost = new HttpPost(LOAD_ALLRECEIVE_URL);
			// Add your data  
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);  
			nameValuePairs.add(new BasicNameValuePair("authUserId", userId)); 
			// Sent as a decimal string, so 1500 becomes "1500".
			nameValuePairs.add(new BasicNameValuePair("timeStamp", Long.toString(timeStamp)));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));  
			// Execute HTTP Post Request  
			HttpResponse response = httpClient.execute(httppost);
			String result = "";
			if(response.getStatusLine().getStatusCode() == 200){
			    result=EntityUtils.toString(response.getEntity());
			    if(result != null && !result.trim().equals("")){
			    	HttpUtil.Response resp = HttpUtil.Response.convert(result);
			    	if(resp.getResponState().trim().equals(Constants.HttpResponseState.REQ_SUCCESS.name())){
			    		responResult = resp.getResponResult();
                        TypeToken<NoticeInfoJson> token = new TypeToken<NoticeInfoJson>(){};
                        json = JsonUtil.toObj(token, responResult);
			    	}
			    }
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
		return json;
	}
	
	/**
	 * Same parameters, timestamp rule and parsing as loadAllReceiveNotice, but posted to
	 * LOAD_ALLNOTICE_URL.
	 */
	public static NoticeInfoJson loadAllSendNotice(android.content.Context context, String userId, long timeStamp){
		NoticeInfoJson json = null;
		if(timeStamp < 0){
			timeStamp = System.currentTimeMillis();
		}
		org.apache.http.client.HttpClient httpClient = HttpUtil.getHttpClient();
		try{
			HttpPost httppost = new HttpPost(LOAD_ALLNOTICE_URL);
			// Add your data  
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);  
			nameValuePairs.add(new BasicNameValuePair("authUserId", userId));
			nameValuePairs.add(new BasicNameValuePair("timeStamp", Long.toString(timeStamp)));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));  
			// Execute HTTP Post Request  
			HttpResponse response = httpClient.execute(httppost);
			String result = "";
			if(response.getStatusLine().getStatusCode() == 200){
			    result=EntityUtils.toString(response.getEntity());
			    if(result != null && !result.trim().equals("")){
			    	HttpUtil.Response resp = HttpUtil.Response.convert(result);
			    	if(resp.getResponState().trim().equals(Constants.HttpResponseState.REQ_SUCCESS.name())){
			    		responResult = resp.getResponResult();
                        TypeToken<NoticeInfoJson> token = new TypeToken<NoticeInfoJson>(){};
                        json = JsonUtil.toObj(token, responResult);
			    	}
			    }
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
		return json;
	}
	
	/**
	 * Mirrors deleteGroupById with noticeId as the only field: true only for a 200 reply whose
	 * converted state is REQ_SUCCESS.
	 */
	public static boolean deleteNoticeById(android.content.Context context, String noticeId){
		org.apache.http.client.HttpClient httpClient = HttpUtil.getHttpClient();
		try{
			HttpPost httppost = new HttpPost(DELETE_NOTICE_URL);
			
			// Add your data  
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("noticeId", noticeId));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));  
			// Execute HTTP Post Request  
			HttpResponse response = httpClient.execute(httppost);
			String result = "";
			if(response.getStatusLine().getStatusCode() == 200){
			    result=EntityUtils.toString(response.getEntity());
			    if(result != null && !result.trim().equals("")){
			    	HttpUtil.Response resp = HttpUtil.Response.convert(result);
			    	if(resp.getResponState().trim().equals(Constants.HttpResponseState.REQ_SUCCESS.name())){
			    		return true;
			    	}
			    }
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
		return false;
	}
	
	public static boolean createNotice(String authUserId,String fromeName, String content,
			String toIds, String toNames,String file){
		boolean flag = false;
		// Notice's constructor takes toIds and toNames before content, unlike this method's
		// parameter order. All six are Strings, so a wrong order when editing either side would
		// compile and silently swap content with the recipients.
		Notice notice = new Notice(authUserId, fromeName, toIds, toNames, content, file);
		// Serialized before the try, as in createGroup, so a failure in toJson propagates to the
		// caller.
		String data = JsonUtil.toJson(notice);
		
		org.apache.http.client.HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(CREATE_NOTICE_URL);
			// Encoded the same way as createGroup's payload and sent under noticeInfo.
			String data_utf8 = Encrypt.byte2hex(data.getBytes("UTF-8"));
// Add your data  
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);  
			nameValuePairs.add(new BasicNameValuePair("noticeInfo", data_utf8));  
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8")); 
// Execute HTTP Post Request  
			HttpResponse response = httpClient.execute(httppost);
			String result = "";
			if(response.getStatusLine().getStatusCode() == 200){
				result=EntityUtils.toString(response.getEntity());
				}
			// Parsed with JSONTokener outside the status test, as in createGroup, so flag is true
			// only for a 200 reply whose responState is REQ_SUCCESS.
			if(result != null && !result.trim().equals("")){
				JSONTokener jsonParser = new JSONTokener(result);
                JSONObject person = (JSONObject) jsonParser.nextValue();
                String state = person.optString("responState");
				if(state.trim().equals(Constants.HttpResponseState.REQ_SUCCESS.name())){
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
}
