/*
 * Sends HTTP GET and form POST requests with Apache HttpClient on the calling thread and returns
 * the body as a String or byte array. The asyncHttpGet/asyncHttpPost wrappers and the httpExecutor
 * and httpExecutorBinary overloads build an HttpGet or a UTF-8 form HttpPost. They pass it to
 * _HttpExec or _HttpExecBinary, which create a new client per call, apply one timeout to both
 * connect and read, and keep the body only for status 200. Builder helpers turn a Map into form
 * pairs or a query string, each ending with a timeStamp parameter. No request state is shared
 * between calls.
 */
package org.elrerix.mobilehebut.utils;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * <p>
 * classname:HttpUtil
 * </p>
 * <p>
 * description: Http请求工具类
 * </p>
 * 
 */
public class HttpUtil {

	private  HttpUtil(){}//单例模式
	private static HttpUtil httpUtil = null;
	/**
	 * Lazily creates the single instance on first call; synchronized so two threads cannot both
	 * see null and create two. Every request method is static, so the instance is only needed to
	 * create an inner JsonUtilForIOS.
	 */
	public static  synchronized HttpUtil getInstance(){
		
		if(httpUtil==null){
			httpUtil = new HttpUtil();
		}
		return httpUtil;
	}
	
	/**
	 * 异步GET请求
	 * @param reqUrl
	 * @param timeout 超时时间
	 * @return
	 * @throws TimeoutException
	 */
	public static String asyncHttpGet(final String reqUrl,final int timeout)
			throws TimeoutException {

		// Any Throwable from building or running the request, or from reading the body, is printed
		// and rethrown as a TimeoutException. The original exception type is lost and only its
		// message is kept. A non-200 reply is not an error here; it yields an empty string.
		try {
			return httpExecutor(reqUrl,timeout);
		} catch (Throwable e) {
			e.printStackTrace();
			throw new TimeoutException(e.getMessage());
		}

	}
	
	
	/**
	 * 异步GET请求--采用默认的超时时间
	 * @param reqUrl
	 * @return
	 * @throws TimeoutException
	 */
	public static String asyncHttpGet(final String reqUrl)
			throws TimeoutException {

		// Same as the two-argument form, but with REQUEST_TIMEOUT for both the connect and read
		// timeouts.
		try {
			return httpExecutor(reqUrl,REQUEST_TIMEOUT);
		} catch (Throwable e) {
			e.printStackTrace();
			throw new TimeoutException(e.getMessage());
		}

	}
	
	
	/**
	 * 异步POST请求--自定义超时
	 * @param reqUrl
	 * @param nvps 参数键值对
	 * @param timeout 设置超时时间
	 * @return
	 * @throws TimeoutException
	 */
	public static String asyncHttpPost(final String reqUrl,final List<NameValuePair> nvps,final int timeout)
			throws TimeoutException {

		// Wraps the form POST the same way: every Throwable surfaces as a TimeoutException
		// carrying the original message.
		try {
			return httpExecutor(reqUrl,nvps,timeout);
		} catch (Throwable e) {
			e.printStackTrace();
			throw new TimeoutException(e.getMessage());
		}

	}
	
	
	/**
	 * 异步POST请求-默认超时时间
	 * @param reqUrl
	 * @param nvps 参数键值对
	 * @return
	 * @throws TimeoutException
	 */
	public static String asyncHttpPost(final String reqUrl,final List<NameValuePair> nvps)
			throws TimeoutException {

		// Uses REQUEST_TIMEOUT; the result is the body text for status 200 and an empty string for
		// any other status.
		try {
			return httpExecutor(reqUrl,nvps,REQUEST_TIMEOUT);
		} catch (Throwable e) {
			e.printStackTrace();
			throw new TimeoutException(e.getMessage());
		}

	}

	/**
	 * Http get请求
	 * 
	 * @param reqUrl
	 *            请求的url
	 * @return Http请求结果
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static final String httpExecutor(String reqUrl,int timeout) throws ClientProtocolException,
			IOException {
		// The URL is used exactly as given, so query parameters must already be encoded, for
		// example by httpReqUrlBuilder.
		HttpUriRequest httpUriReq = new HttpGet(reqUrl);
		return _HttpExec(httpUriReq,timeout);
	}

	/**
	 * Http post请求
	 * 
	 * @param reqUrl
	 *            请求的url
	 * @param nvps
	 *            参数键值对
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static final String httpExecutor(String url,
			List<NameValuePair> nvps ,int... timeout) throws ClientProtocolException,
			IOException {
		// The pairs are form-encoded as UTF-8 into the request body.
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
		// Only the first vararg is used; with none, REQUEST_TIMEOUT applies. For example,
		// httpExecutor(url, nvps) uses 4000000 ms, and httpExecutor(url, nvps, 5000, 9000) uses
		// 5000 ms.
		return _HttpExec(httpPost,timeout!=null&&timeout.length!=0?timeout[0]:REQUEST_TIMEOUT);
	}

	/**
	 * Http执行
	 * 
	 * @param req
	 *            封装后的请求
	 * @param timeout 请求超时时间
	 * @return Http返回结果（字符串）
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	private static String _HttpExec(HttpUriRequest req,int timeout)
			throws IOException, ClientProtocolException {

		String respResult = "";
		// Connect and socket-read timeouts get the same millisecond value; for HttpClient a value
		// of 0 means wait without limit.
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
		HttpConnectionParams.setSoTimeout(httpParameters, timeout);
		// A new client is created per request, so no connection is reused across calls.
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		try {
			HttpResponse httpResponse = httpClient.execute(req);
			// Only exactly 200 is read; any other status, including other 2xx codes, leaves
			// respResult as the empty string.
			if (httpResponse.getStatusLine().getStatusCode() == 200)
				respResult = EntityUtils.toString(httpResponse.getEntity());
		} finally {
			// Runs whether execute succeeds or throws. The body has already been read inside the
			// try, so shutting the connection manager down here frees the connection without
			// losing data.
			httpClient.getConnectionManager().shutdown();
		}
		return respResult;
	}
	
	/**
	 * 执行HttpGet请求，返回结果为字节数组
	 * @param url
	 * @param timeouts
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static final byte[] httpExecutorBinary(String url,
			int... timeouts) throws ClientProtocolException,
			IOException {
		HttpGet httpGet = new HttpGet(url);
		// Binary GET: the first timeout vararg wins, otherwise REQUEST_TIMEOUT.
		return _HttpExecBinary(httpGet,timeouts!=null&&timeouts.length!=0?timeouts[0]:REQUEST_TIMEOUT);
	}
	
	
	/**
	 * 执行HttpPost请求，返回结果为字节数组
	 * @param url
	 * @param nvps 请求提交到服务器的信息键值
	 * @param timeouts 请求超时
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static final byte[] httpExecutorBinary(String url,
			List<NameValuePair> nvps ,int... timeouts) throws ClientProtocolException,
			IOException {
		// Same UTF-8 form encoding as the String POST; only the way the reply is read differs.
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
		return _HttpExecBinary(httpPost,(timeouts!=null&&timeouts.length!=0)?timeouts[0]:REQUEST_TIMEOUT);
	}
	
	
	/**
	 * Http执行，返回二进制结果
	 * @param req 请求
	 * @param timeout 超时时间
	 * @return
	 * @throws IOException
	 * @throws ClientProtocolException
	 */
	private static byte[] _HttpExecBinary(HttpUriRequest req,int timeout)
			throws IOException, ClientProtocolException {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
		HttpConnectionParams.setSoTimeout(httpParameters, timeout);
		// Stays null unless the status is 200, so callers must check for null, unlike the String
		// variant, which returns an empty string.
		byte[] respResult = null;
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		try {
			HttpResponse httpResponse = httpClient.execute(req);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				//相应状态正常
				respResult = EntityUtils.toByteArray(httpResponse.getEntity());//全部数据
			}
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return respResult;
	}

	/**
	 * 请求参数构造器(返回参数键值对)<br>
	 * @param params Map类型参数键值对
	 * @return 请求参数键值对
	 */
	public static final List<NameValuePair> httpReqNameValuePairBuilder(
			Map<String, String> params) {
		// Copies every map entry into a pair in the map's iteration order, then appends a
		// timeStamp pair with the current epoch milliseconds. A map that already has a timeStamp
		// key ends up with two such pairs, and an empty map yields a list holding only timeStamp.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			NameValuePair nvp = new BasicNameValuePair(entry.getKey(),
					entry.getValue());
			nvps.add(nvp);
		}
		nvps.add(new BasicNameValuePair("timeStamp", Long
				.valueOf(System.currentTimeMillis()).toString()));
		return nvps;
	}

	/**
	 * 请求参数构造器(URL传参)
	 * 
	 * @param baseUrl
	 *            请求基url
	 * @param params
	 *            Map类型参数键值对
	 * @return 请求的url
	 */
	public static final String httpReqUrlBuilder(String baseUrl,
			Map<String, String> params) {
		StringBuilder reqUrl = new StringBuilder(baseUrl).append("?");
		for (Map.Entry<String, String> entry : params.entrySet()) {
			reqUrl.append(encodeParam(entry.getKey())).append("=").append(encodeParam(entry.getValue()))
					.append("&");
		}
		reqUrl.append("timeStamp").append("=").append(System.currentTimeMillis());

		return reqUrl.toString();
	}

	/**
	 * String.valueOf turns a null key or value into the four-letter text null before encoding.
	 * Every Java platform supports UTF-8, so the catch exists only to satisfy the checked
	 * exception.
	 */
	private static String encodeParam(String s) {
		try {
			return URLEncoder.encode(String.valueOf(s), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	
	

	
	/**
	 * 返回HttpClient实例，已经设置了超时
	 * @return
	 */
	public static HttpClient getHttpClient(){
		// Returns a client with REQUEST_TIMEOUT for connect and read. The caller owns it and must
		// shut down its connection manager, as the private executors do.
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, REQUEST_TIMEOUT);
		HttpClient client =new DefaultHttpClient(httpParameters);
		return client;
	}
	
	/**
	 * 
	 * <p>classname:Response</p>
	 * <p> description:http响应，响应状态和响应结果</p>
	 */
	public final static class Response{
		
		/**
		 * The fields are final and the constructor is private, so outside code obtains a Response
		 * only through convert, and it cannot change afterwards.
		 */
		private final String responState;
		private final String responResult;//请求copy的只是引用
		
		private Response(String responState,String responResult){
			this.responState = responState;
			this.responResult = responResult;
		}
		
		public String getResponState() {
			return responState;
		}
		public String getResponResult() {
			return responResult;
		}
		
		public  static final Response convert(String response){
			// The anonymous TypeToken subclass captures Response as the target type passed to
			// JsonUtil.toObj.
			Response resp = JsonUtil.toObj(new TypeToken<Response>(){},response);
			return resp;
		}
	}

	public static final int REQUEST_TIMEOUT = 4000000;//默认超时4000S
	public static final int SO_TIMEOUT = 4000000;//接收超时 4000S
	
	
	/**
	 * Inner, non-static class: creating one needs an enclosing HttpUtil, for example
	 * getInstance().new JsonUtilForIOS<T>(). It only holds a list with a getter and a setter.
	 */
	public class JsonUtilForIOS<T>{
		
		/**
		 * 数据列表
		 */
		List<T> list;

		public List<T> getList() {
			return list;
		}

		public void setList(List<T> list) {
			this.list = list;
		}
		
		
	}
	
}
