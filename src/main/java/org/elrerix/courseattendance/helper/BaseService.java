/*
 * Static client calls for a course-attendance web service: each method builds a URL-encoded form
 * POST to one of the action URLs below, runs it on a client from HttpUtil.getHttpClient(), and
 * reads the body only when the status is 200. The body goes through HttpUtil.Response.convert, and
 * its state is compared with the name of REQ_SUCCESS. On success the result payload is parsed by
 * JsonUtil into a JsonUtilForIOS wrapper whose list is returned, or into one SignIn, or reduced to
 * true. Any exception, non-200 status, empty body or other state yields an empty list, null or
 * false, so callers cannot tell failure from no data. Each method shuts down its client's
 * connection manager in finally, so that client must not be used after the call.
 */
package org.elrerix.courseattendance.helper;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.elrerix.courseattendance.entity.SignIn;
import org.elrerix.courseattendance.json.CounselorStatisticsItem;
import org.elrerix.courseattendance.json.MemberResult;
import org.elrerix.courseattendance.json.StudentSignIn;
import org.elrerix.courseattendance.json.TeacherStatisticsItem;
import org.elrerix.mobilehebut.constants.Constants.HttpResponseState;
import org.elrerix.mobilehebut.utils.Encrypt;
import org.elrerix.mobilehebut.utils.HttpUtil;
import org.elrerix.mobilehebut.utils.HttpUtil.JsonUtilForIOS;
import org.elrerix.mobilehebut.utils.JsonUtil;

public class BaseService {

	/**
	 * All endpoints share one host, port and path prefix, so moving the server means editing every
	 * constant here.
	 */
	public static final String STUDENT_LOAD_SIGN_IN_ACTION = "http://203.0.113.10:8083/HebutCourseAttendance/ajax/MTStudentLoadSignInListAction.action";
	
	public static final String TEACHER_LOAD_SIGN_IN_ACTION = "http://203.0.113.10:8083/HebutCourseAttendance/ajax/MTTeacherLoadSignInListAction.action";
	
	public static final String COUNSELOR_LOAD_SIGN_IN_ACTION = "http://203.0.113.10:8083/HebutCourseAttendance/ajax/MTCounselorLoadSignInListAction.action";
	
	public static final String LOAD_SIGN_IN_MEMBER_ACTION = "http://203.0.113.10:8083/HebutCourseAttendance/ajax/MTLoadMemberByStatusAction.action";
	
	public static final String PUBLISH_SIGN_IN_ACTION = "http://203.0.113.10:8083/HebutCourseAttendance/ajax/MTTeacherPublishSignInAction.action";
	
	public static final String STUDENT_SIGN_IN_ACTION = "http://203.0.113.10:8083/HebutCourseAttendance/ajax/MTStudentSignInAction.action";
	
	public static final String TEACHER_SIGN_IN_ACTION = "http://203.0.113.10:8083/HebutCourseAttendance/ajax/MTTeacherModifySignInAction.action";
	
	public static final String LOAD_CLASSNAME_ACTION = "http://203.0.113.10:8083/HebutCourseAttendance/ajax/MTCounselorLoadPMClassAction.action";
	
	public static final String COUNSELOR_LOAD_STATUS_RESULT_ACTION = "http://203.0.113.10:8083/HebutCourseAttendance/ajax/MTCounselorLoadStatisticalResultAction.action";
	
	public static final String TEACHER_LOAD_STATUS_RESULT_ACTION = "http://203.0.113.10:8083/HebutCourseAttendance/ajax/MTTeacherLoadStatisticalResultAction.action";
	
	/**
	 * 加载老师签到任务列表
	 * 
	 * @param teacherCode 老师工号
	 * @param timeStamp 日期
	 * @return 老师签到任务列表
	 */
	public static List<SignIn> loadSignInListForTeacher(String teacherCode, long timeStamp) {
		// Starts as an empty list and is replaced only by a non-null parsed list, so callers never
		// receive null, even after an exception.
		List<SignIn> signInList = new ArrayList<SignIn>();
		HttpClient httpclient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(TEACHER_LOAD_SIGN_IN_ACTION);
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("teacherCode", teacherCode));
			// The long is sent as its decimal string under the key "timeStamp"; keys must match
			// the server's names exactly, including case (the student call uses "timestamp").
			nvp.add(new BasicNameValuePair("timeStamp", String.valueOf(timeStamp)));
			httppost.setEntity(new UrlEncodedFormEntity(nvp, HTTP.UTF_8));
			HttpResponse httpresponse = httpclient.execute(httppost);
			String result = null;
			// On any other status result stays null, which TextUtils.isEmpty treats as empty, so
			// parsing is skipped and the empty list is returned.
			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpresponse.getEntity());
			}
			if (!TextUtils.isEmpty(result)) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				// The state is compared exactly, without trimming (unlike publishCourseSign and
				// the sign-in calls), so a state with surrounding whitespace counts as failure; a
				// null state throws NullPointerException, which the catch turns into an empty
				// list.
				if (resp.getResponState().equals(HttpResponseState.REQ_SUCCESS.name())) {
					// The anonymous TypeToken subclass keeps the generic argument SignIn at
					// runtime, letting the JSON be read as a wrapper of SignIn items rather than
					// of untyped maps.
					JsonUtilForIOS<SignIn> resultJson = JsonUtil.toObj(new TypeToken<JsonUtilForIOS<SignIn>>() {}, resp.getResponResult());
					if (resultJson != null && resultJson.getList() != null) {
						signInList = resultJson.getList();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs whether the request succeeded, failed or threw, releasing the connection before
			// the list is returned.
			httpclient.getConnectionManager().shutdown();
		}
		return signInList;
	}
	
	/**
	 * 加载学生签到任务列表
	 * 
	 * @param studentCode 学生学号
	 * @param timestamp 日期
	 * @return 签到任务列表
	 */
	public static List<StudentSignIn> loadSignInListForStudent(String studentCode, long timestamp) {
		// Same flow as the teacher call, but the items are StudentSignIn and the request carries a
		// student code.
		List<StudentSignIn> signInList = new ArrayList<StudentSignIn>();
		HttpClient httpclient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(STUDENT_LOAD_SIGN_IN_ACTION); 
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("studentCode", studentCode));
			// The key here is lowercase "timestamp"; swapping it for the teacher's "timeStamp"
			// would send a parameter the endpoint does not read by that name.
			nvp.add(new BasicNameValuePair("timestamp", String.valueOf(timestamp)));
			httppost.setEntity(new UrlEncodedFormEntity(nvp, HTTP.UTF_8));
			HttpResponse httpresponse = httpclient.execute(httppost);
			String result = null;
			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpresponse.getEntity());
			}
			if (!TextUtils.isEmpty(result)) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				// Exact, untrimmed comparison as in the teacher call; any other state leaves the
				// list empty.
				if (resp.getResponState().equals(HttpResponseState.REQ_SUCCESS.name())) {
					JsonUtilForIOS<StudentSignIn> resultJson = JsonUtil.toObj(new TypeToken<JsonUtilForIOS<StudentSignIn>>() {}, resp.getResponResult());
					if (resultJson != null && resultJson.getList() != null) {
						signInList = resultJson.getList();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return signInList;
	}
	
	/**
	 * 加载辅导员签到任务列表
	 * 
	 * @param className 班级
	 * @param week 周次
	 * @param date 星期
	 * @param sequence 节次
	 * @return 签到任务列表
	 */
	public static List<SignIn> loadSignInListForCounselor(String className, int week, int date, int sequence) {
		List<SignIn> signInList = new ArrayList<SignIn>();
		HttpClient httpclient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(COUNSELOR_LOAD_SIGN_IN_ACTION); 
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			// The class name is turned into bytes with the platform default charset and passed
			// through Encrypt.byte2hex; a null className throws here, before any request, and the
			// method returns an empty list.
			nvp.add(new BasicNameValuePair("className", Encrypt.byte2hex(className.getBytes())));
			// week, date and sequence go as plain decimal strings, for example week 5, date 3,
			// sequence 2 become "5", "3" and "2".
			nvp.add(new BasicNameValuePair("week", String.valueOf(week)));
			nvp.add(new BasicNameValuePair("date", String.valueOf(date)));
			nvp.add(new BasicNameValuePair("sequence", String.valueOf(sequence)));
			httppost.setEntity(new UrlEncodedFormEntity(nvp, HTTP.UTF_8));
			HttpResponse httpresponse = httpclient.execute(httppost);
			String result = null;
			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpresponse.getEntity());
			}
			if (!TextUtils.isEmpty(result)) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				// Only a success state leads to parsing; otherwise the empty list from the start
				// is returned.
				if (resp.getResponState().equals(HttpResponseState.REQ_SUCCESS.name())) {
					JsonUtilForIOS<SignIn> resultJson = JsonUtil.toObj(new TypeToken<JsonUtilForIOS<SignIn>>() {}, resp.getResponResult());
					if (resultJson != null && resultJson.getList() != null) {
						signInList = resultJson.getList();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return signInList;
	}
	
	/**
	 * 加载签到成员及结果
	 * 
	 * @param signInId 签到任务列表Id
	 * @param n 周次
	 * @param status 签到状态
	 * @param className 班级名称
	 * @return 签到成员列表
	 */
	public static List<MemberResult> loadMemberResultBySignInId(Long signInId, Integer n, Integer status, String className) {
		// Result list for one sign-in task, filtered by week n, status and class name on the
		// server side.
		List<MemberResult> signInResults = new ArrayList<MemberResult>();
		HttpClient httpclient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(LOAD_SIGN_IN_MEMBER_ACTION); 
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			// String.valueOf on a null Long or Integer produces the text "null", so null ids and
			// filters are still sent rather than failing here.
			nvp.add(new BasicNameValuePair("signInId", String.valueOf(signInId)));
			nvp.add(new BasicNameValuePair("n", String.valueOf(n)));
			nvp.add(new BasicNameValuePair("status", String.valueOf(status)));
			// Same hex encoding of default-charset bytes as the counselor call; a null className
			// aborts with an empty list.
			nvp.add(new BasicNameValuePair("className", Encrypt.byte2hex(className.getBytes())));
			httppost.setEntity(new UrlEncodedFormEntity(nvp, HTTP.UTF_8));
			HttpResponse httpresponse = httpclient.execute(httppost);
			String result = null;
			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpresponse.getEntity());
			}
			if (!TextUtils.isEmpty(result)) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				if (resp.getResponState().equals(HttpResponseState.REQ_SUCCESS.name())) {
					// The parsed wrapper's list replaces the empty default only when both wrapper
					// and list are non-null.
					JsonUtilForIOS<MemberResult> resultJson = JsonUtil.toObj(new TypeToken<JsonUtilForIOS<MemberResult>>() {}, resp.getResponResult());
					if (resultJson != null && resultJson.getList() != null) {
						signInResults = resultJson.getList();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return signInResults;
	}
	
	/**
	 * 发布签到
	 * 
	 * @param signIn 签到任务
	 * @return 如果签到发布成功更新后的签到任务否则返回 null
	 */
	public static SignIn publishCourseSign(SignIn signIn) {
		// Stays null unless the server reports success, which is how callers detect a failed
		// publish.
		SignIn signInReturn = null;
		HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httpPost = new HttpPost(PUBLISH_SIGN_IN_ACTION);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// The SignIn is serialized to JSON, encoded as UTF-8 bytes explicitly (unlike the
			// class-name parameters, which use the default charset), and hex-encoded by
			// Encrypt.byte2hex before being sent as one field.
			nvps.add(new BasicNameValuePair("signIn", Encrypt
					.byte2hex(JsonUtil.toJson(signIn).getBytes(
							HTTP.UTF_8))));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// Starts as the empty string, so a non-200 status fails the emptiness check below
			// without needing a null case.
			String result = "";
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			// Trimming makes a whitespace-only body count as empty, so it is never converted.
			if (result != null && !result.trim().equals("")) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				// This comparison trims the state first, so surrounding whitespace still counts as
				// success.
				if (resp.getResponState().trim().equals(HttpResponseState.REQ_SUCCESS.name())) 
					signInReturn = JsonUtil.toObj(new TypeToken<SignIn>() {}, resp.getResponResult());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return signInReturn;
	}
	
	/**
	 * 学生签到
	 * 
	 * @param signInMemberId 签到成员ID
	 * @param signInId 签到任务ID
	 * @param macAddress 设备Mac地址
	 * @param n 周次
	 * @return 是否签到成功
	 */
	public static boolean studentSignIn(Long signInMemberId, Long signInId, String macAddress, Integer n) {
		// Returns true only when the server reports success; every other outcome, including
		// exceptions, ends at return false.
		HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httpPost = new HttpPost(STUDENT_SIGN_IN_ACTION);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("signInMemberId", String.valueOf(signInMemberId)));
			nvps.add(new BasicNameValuePair("signInId", String.valueOf(signInId)));
			// The device address is sent unchanged, not hex-encoded like class names.
			nvps.add(new BasicNameValuePair("macAddress", macAddress));
			nvps.add(new BasicNameValuePair("n", String.valueOf(n)));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			String result = "";
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			if (result != null && !result.trim().equals("")) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				// Returning from inside try still runs the finally block, so the client is shut
				// down before true reaches the caller.
				if (resp.getResponState().trim().equals(HttpResponseState.REQ_SUCCESS.name()))
					return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return false;
	}
	
	/**
	 * 老师修改学生签到结果
	 * 
	 * @param finalDataId 成员ID
	 * @param status 学生的签到状态
	 * @param n 周次
	 * @return 是否修改成功
	 */
	public static boolean teacherModifySignId(Long finalDataId, Integer status, Integer n) {
		// Sends a new status for one member record; success is reported only by the trimmed state
		// check, with no payload read.
		HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httpPost = new HttpPost(TEACHER_SIGN_IN_ACTION);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// finalDataId, status and n are sent as decimal strings; a null value becomes the text
			// "null".
			nvps.add(new BasicNameValuePair("finalDataId", String.valueOf(finalDataId)));
			nvps.add(new BasicNameValuePair("status", String.valueOf(status)));
			nvps.add(new BasicNameValuePair("n", String.valueOf(n)));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			String result = "";
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			if (result != null && !result.trim().equals("")) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				// Any state other than success, or an exception while converting, falls through to
				// false.
				if (resp.getResponState().trim().equals(HttpResponseState.REQ_SUCCESS.name()))
					return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return false;
	}
	
	/**
	 * 加载班级列表
	 * 
	 * @param userCode 辅导员编号
	 * @return 班级列表
	 */
	public static List<String> loadMyClasslist(String userCode) {
		// Class names for one counselor; the list starts empty, so a failed request looks like a
		// counselor with no classes.
		List<String> myClassNames = new ArrayList<String>();
		HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httpPost = new HttpPost(LOAD_CLASSNAME_ACTION);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// The user code is sent under the key "counselorCode", the name the endpoint expects.
			nvps.add(new BasicNameValuePair("counselorCode", userCode));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			String result = "";
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			if (result != null && !result.trim().equals("")) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				if (resp.getResponState().trim().equals(HttpResponseState.REQ_SUCCESS.name())) {
					// The payload is a wrapper whose list holds plain strings, one per class name.
					JsonUtilForIOS<String> resultJson = JsonUtil.toObj(new TypeToken<JsonUtilForIOS<String>>() {}, resp.getResponResult());
					if (resultJson != null && resultJson.getList() != null) {
						myClassNames = resultJson.getList();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return myClassNames;
	}
	
	/**
	 * 加载辅导员签到统计结果
	 * 
	 * @param signInId 签到任务ID
	 * @param signInType 签到类型
	 * @param className 班级名称
	 * @return 辅导员签到统计结果
	 */
	public static List<CounselorStatisticsItem> loadStatusResultForCounselor(
			Long signInId, Integer signInType, String className) {
		// Statistics rows for one sign-in task and class; an empty list means failure or no rows.
		List<CounselorStatisticsItem> statusResultList = new ArrayList<CounselorStatisticsItem>();
		HttpClient httpclient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(COUNSELOR_LOAD_STATUS_RESULT_ACTION); 
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			// The class name is hex-encoded the same way as in loadSignInListForCounselor, while
			// the numeric fields are sent as plain decimal strings.
			nvp.add(new BasicNameValuePair("className", Encrypt.byte2hex(className.getBytes())));
			nvp.add(new BasicNameValuePair("signInId", String.valueOf(signInId)));
			nvp.add(new BasicNameValuePair("signInType", String.valueOf(signInType)));
			httppost.setEntity(new UrlEncodedFormEntity(nvp, HTTP.UTF_8));
			HttpResponse httpresponse = httpclient.execute(httppost);
			String result = null;
			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpresponse.getEntity());
			}
			if (!TextUtils.isEmpty(result)) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				// Exact, untrimmed comparison, matching the other list loaders.
				if (resp.getResponState().equals(HttpResponseState.REQ_SUCCESS.name())) {
					JsonUtilForIOS<CounselorStatisticsItem> resultJson = JsonUtil.toObj(new TypeToken<JsonUtilForIOS<CounselorStatisticsItem>>() {}, resp.getResponResult());
					if (resultJson != null && resultJson.getList() != null) {
						statusResultList = resultJson.getList();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return statusResultList;
	}
	
	/**
	 * 加载老师签到统计结果
	 * 
	 * @param signInId 签到任务ID
	 * @param className 班级名称
	 * @return 老师签到统计结果
	 */
	public static List<TeacherStatisticsItem> loadStatusResultForTeacher(Long signInId, String className) {
		// Like the counselor statistics call, but without a sign-in type, and parsing
		// TeacherStatisticsItem rows.
		List<TeacherStatisticsItem> statusResultList = new ArrayList<TeacherStatisticsItem>();
		HttpClient httpclient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(TEACHER_LOAD_STATUS_RESULT_ACTION); 
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			// A null className throws during encoding, before the request, so the method returns
			// the empty list.
			nvp.add(new BasicNameValuePair("className", Encrypt.byte2hex(className.getBytes())));
			nvp.add(new BasicNameValuePair("signInId", String.valueOf(signInId)));
			httppost.setEntity(new UrlEncodedFormEntity(nvp, HTTP.UTF_8));
			HttpResponse httpresponse = httpclient.execute(httppost);
			String result = null;
			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpresponse.getEntity());
			}
			if (!TextUtils.isEmpty(result)) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				if (resp.getResponState().equals(HttpResponseState.REQ_SUCCESS.name())) {
					// The wrapper's list replaces the default only when non-null, and the finally
					// block shuts the client down before it is returned.
					JsonUtilForIOS<TeacherStatisticsItem> resultJson = JsonUtil.toObj(new TypeToken<JsonUtilForIOS<TeacherStatisticsItem>>() {}, resp.getResponResult());
					if (resultJson != null && resultJson.getList() != null) {
						statusResultList = resultJson.getList();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return statusResultList;
	}

}
