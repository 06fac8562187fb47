/*
 * Static helpers that POST form fields to the course-query server and unwrap its response
 * envelope. Most loaders build a fresh HttpClient with connect and read timeouts, send UTF-8 form
 * fields and read the body only on HTTP 200. Some text values are first passed through
 * Encrypt.byte2hex. Response.convert splits the body, and responResult is kept only when
 * responState equals REQ_SUCCESS. Most failures are printed and swallowed, so callers get an empty
 * list, an empty string or null; loadCourseTableByLogin instead rethrows I/O and JSON errors.
 */
package org.elrerix.course.table.helper;

import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.elrerix.course.table.db.ClassWrapped;
import org.elrerix.mobilehebut.utils.Encrypt;
import org.elrerix.mobilehebut.utils.HttpUtil;
import org.elrerix.mobilehebut.utils.HttpUtil.Response;
import org.elrerix.mobilehebut.utils.JsonUtil;
import org.json.JSONException;

public class BaseService {
	/**
	 * 教务系统服务器的链接和访问参数设置
	 */
	/** 返回院系，专业，班级的地址 */
	public static final String LOAD_COLLEGE_URL = "http://courses.example/CourseQuery/ajax/LoadClass!loadCollege.action";
	public static final String LOAD_SUBJECT_URL = "http://courses.example/CourseQuery/ajax/LoadClass!loadSubject.action";
	public static final String LOAD_SCHOOL_URL = "http://courses.example/CourseQuery/ajax/LoadClass!loadSchool.action";
	/** 获取学生课程表的地址 */
	public static final String LOAD_COURSE_TABLE_FOR_STUDENT_URL = "http://courses.example/CourseQuery/ajax/LoadCourseForStudentAction.action";
	/** 获取老师课程表的地址 */
	public static final String LOAD_COURSE_TABLE_FOR_TEACHER_URL = "http://courses.example/CourseQuery/ajax/LoadCourseForTeacherAction.action";
	/** 根据用户名获得自动判断获得自己的课程表 */
	public static final String LOAD_COURSE_TABLE_BY_USERNAME_URL = "http://courses.example/CourseQuery/ajax/LoadCourseByLoginAction.action";
	/** HTTP请求 连接超时 */
	public static final int REQUEST_TIMEOUT = 20000;// 设置请求超时20秒钟
	/** HTTP请求 读取超时 */
	public static final int SO_TIMEOUT = 10000; // 设置等待数据超时时间10秒钟

	/**
	 * Each call returns a new client that the caller owns; every loader below shuts down its
	 * connection manager in finally so sockets are released.
	 */
	@SuppressWarnings("deprecation")
	private static HttpClient newHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
		return new DefaultHttpClient(params);
	}

	/**
	 * 加载学校信息
	 * 
	 * @param school
	 */
	@SuppressWarnings("deprecation")
	public static List<String> loadSchool(String school) {
		// Returned still empty when the status is not 200, the envelope is not REQ_SUCCESS or any
		// exception is thrown.
		List<String> schoolList = new ArrayList<String>();
		HttpClient httpClient = newHttpClient();
		try {
			HttpPost httpPost = new HttpPost(LOAD_SCHOOL_URL);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("school", school));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// Stays "" on a non-200 status, so the blank check below skips parsing instead of
			// reading an error page.
			String result = "";
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			if (result != null && !result.trim().equals("")) {
				Response resp = Response.convert(result);
				// The state is trimmed before it is compared with the enum constant's name, so
				// surrounding whitespace in the server value still counts as success.
				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
					String responResult = resp.getResponResult();
					schoolList = JsonUtil.toList(responResult,
							new TypeToken<List<String>>() {
							});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on both success and failure paths; it is reached after the return value is set
			// but before it is returned.
			httpClient.getConnectionManager().shutdown();
		}

		return schoolList;
	}

	/**
	 * 加载学院信息
	 * 
	 * @param schoolCode
	 * @param schoolName
	 */
	@SuppressWarnings("deprecation")
	public static List<String> loadCollege(String schoolCode, String schoolName) {
		List<String> collegeList = new ArrayList<String>();
		HttpClient httpClient = newHttpClient();
		try {
			HttpPost httpPost = new HttpPost(LOAD_COLLEGE_URL);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("school", schoolCode));
			// The school name is turned into UTF-8 bytes and passed through Encrypt.byte2hex,
			// while the school code is sent as is. A null schoolName throws inside the try block
			// and yields an empty list.
			nvps.add(new BasicNameValuePair("schoolName", Encrypt
					.byte2hex(schoolName.getBytes("UTF-8"))));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			String result = "";
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			if (result != null && !result.trim().equals("")) {
				Response resp = Response.convert(result);
				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
					String responResult = resp.getResponResult();
					collegeList = JsonUtil.toList(responResult,
							new TypeToken<List<String>>() {
							});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return collegeList;
	}

	/**
	 * 加载专业信息
	 * 
	 * @param college
	 */
	@SuppressWarnings({ "deprecation" })
	public static Map<String, Map<String, Map<String, List<ClassWrapped>>>> loadSubject(
			String schoolCode, String college) {
		// Stays null, not an empty map, on any failure and also when responResult is blank (parser
		// returns null), so callers must null-check.
		Map<String, Map<String, Map<String, List<ClassWrapped>>>> parsered = null;
		HttpClient httpClient = newHttpClient();
		try {
			HttpPost httpPost = new HttpPost(LOAD_SUBJECT_URL);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// College is sent in the same byte2hex form as the school name above; the school code
			// is sent plain.
			nvps.add(new BasicNameValuePair("college", Encrypt
					.byte2hex(college.getBytes("UTF-8"))));
			nvps.add(new BasicNameValuePair("school", schoolCode));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			String result = "";
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			if (result != null && !result.trim().equals("")) {
				Response resp = Response.convert(result);
				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
					String responResult = resp.getResponResult();
					// Groups the returned class records by subject, grade and class name.
					parsered = ClassWrapped.parser(responResult);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		// Only logs; the null is still returned to the caller.
		if (parsered == null) {
			Log.d("CourseTable", "没有查到对应信息");
		}
		return parsered;
	}

	/**
	 * 通过教师工号，查询教师的课表
	 * 
	 * @param schoolCode
	 *            学校编号
	 * @param jobNumber
	 *            教师工号
	 */
	@SuppressWarnings({ "deprecation" })
	public static String loadCourseTableForTeacher(String schoolCode,
			String jobNumber) {
		// An empty string is returned both on failure and when the server reports success with an
		// empty result; AsyncLoadCourseData shows the "no course table" dialog for either case.
		String responResult = "";
		HttpClient httpClient = newHttpClient();
		try {
			HttpPost httpPost = new HttpPost(
					LOAD_COURSE_TABLE_FOR_TEACHER_URL);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("school", schoolCode));
			// The job number goes in the "username" field unencoded, unlike the class name in the
			// student query.
			nvps.add(new BasicNameValuePair("username", jobNumber));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			String result = "";
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			if (result != null && !result.trim().equals("")) {
				Response resp = Response.convert(result);
				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
					responResult = resp.getResponResult();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return responResult;
	}

	/**
	 * 通过班级名称，查询班级学生课表
	 * 
	 * @param schoolCode
	 *            学校编号
	 * @param className
	 *            班级名称
	 */
	@SuppressWarnings({ "deprecation" })
	public static String loadCourseTableForStudent(String schoolCode,
			String className) {
		String responResult = "";
		HttpClient httpClient = newHttpClient();
		try {
			HttpPost httpPost = new HttpPost(
					LOAD_COURSE_TABLE_FOR_STUDENT_URL);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("school", schoolCode));
			// The class name is sent as UTF-8 bytes passed through Encrypt.byte2hex, so non-ASCII
			// names survive the form encoding.
			nvps.add(new BasicNameValuePair("className", Encrypt
					.byte2hex(className.getBytes("UTF-8"))));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			String result = "";
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			/**
			 * 加载成功
			 */
			if (result != null && !result.trim().equals("")) {
				Response resp = Response.convert(result);
				// On any state other than REQ_SUCCESS, such as a parameter or system error,
				// responResult stays "" with no sign of which error occurred.
				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
					responResult = resp.getResponResult();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return responResult;
	}

	/**
	 * 根据用户的登录名，判断用户如果是老师，查询的是老师的课程 判断用户如果是学生，查询的是所在班级的课程表。
	 * 
	 * @param username
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException
	 */
	public static String loadCourseTableByLogin(String username)
			throws ClientProtocolException, IOException, JSONException {
		String responResult = "";
		// Unlike the other loaders, this one sends its request through HttpUtil.httpExecutor, so
		// timeouts and connection cleanup are handled there and not by newHttpClient.
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("username", username);
			String result = HttpUtil.httpExecutor(LOAD_COURSE_TABLE_BY_USERNAME_URL,
					HttpUtil.httpReqNameValuePairBuilder(params), new int[0]);
			// A null or blank body leaves responResult as "" without converting anything.
			if (result != null && !result.trim().equals("")) {
				Response resp = Response.convert(result);
				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
					responResult = resp.getResponResult();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			if (e instanceof IOException) {
				throw (IOException) e;
			}
			if (e instanceof JSONException) {
				throw (JSONException) e;
			}
		}
		return responResult;
	}

	/**
	 * 服务器未做封装的异常类型
	 * 
	 * @特殊请求参数异常，非人为影响
	 * @特殊系统得到的未知异常
	 * @特殊系统运行异常，NULL空指针，类型转换等
	 */
	public static enum HttpResponseState {
		REQ_SUCCESS, REQ_PARAMS_ERR, REQ_UNKNOW_ERR, REQ_SYSTEM_ERR;
		/**
		 * Hold the envelope field names responState and responResult; the loaders here read those
		 * fields only through Response's getters.
		 */
		public static final String HTTP_RESPONSE_STATE = "responState";
		public static final String HTTP_RESPONSE_RESULT = "responResult";
	}
}
