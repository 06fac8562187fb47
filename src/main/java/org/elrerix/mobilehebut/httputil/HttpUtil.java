/*
 * Sends blocking HTTP GET and form POST requests with Apache HttpClient and returns the body as
 * text or bytes. The two builders turn a parameter map into a query URL or a form pair list, each
 * ending with a timeStamp of the current milliseconds. The httpExecutor and httpExecutorBinary
 * overloads wrap these into HttpGet or HttpPost and pass them, with a timeout, to one of two
 * private routines. Each routine creates its own client, reads the body only on status 200 and
 * shuts the client down before returning. The asyncHttpGet and asyncHttpPost wrappers turn any
 * failure into a TimeoutException, and Response maps a JSON reply to state and result strings.
 */
package org.elrerix.mobilehebut.httputil;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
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
import org.apache.http.util.EntityUtils;
import org.elrerix.mobilehebut.utils.JsonUtil;

/**
 * http交互工具类
 */
public class HttpUtil {
	/**
	 * Value is in milliseconds, about 66.7 minutes; it is the default for POST and binary calls
	 * when no timeout argument is passed.
	 */
	public static final int SO_TIMEOUT = 4000000;
	/**
	 * Same value; used by the one-argument asyncHttpGet, the two-argument asyncHttpPost and
	 * getHttpClient.
	 */
	public static final int REQUEST_TIMEOUT = 4000000;

	public static final String httpReqUrlBuilder(final String baseUrl,
			final Map<String, String> params) {
		// Keys and values are appended as given, without URL encoding, and a timeStamp always
		// closes the string: base "a" with {k=v} gives "a?k=v&timeStamp=<millis>", and an empty
		// map gives "a?timeStamp=<millis>".
		final StringBuilder reqUrl = new StringBuilder(baseUrl).append("?");
		for (Map.Entry<String, String> entry : params.entrySet()) {
			reqUrl.append(entry.getKey()).append("=").append(entry.getValue())
					.append("&");
		}
		reqUrl.append("timeStamp").append("=")
				.append(System.currentTimeMillis());

		return reqUrl.toString();
	}

	public static final List<NameValuePair> httpReqNameValuePairBuilder(
			Map<String, String> params) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		for (Map.Entry<String, String> entry : params.entrySet()) {
			NameValuePair nvp = new BasicNameValuePair(entry.getKey(),
					entry.getValue());
			nvps.add(nvp);
		}
		// The timeStamp pair always comes last; a map that already holds a timeStamp key yields
		// two pairs with that name.
		nvps.add(new BasicNameValuePair("timeStamp", Long.valueOf(
				System.currentTimeMillis()).toString()));
		return nvps;
	}

	public static final String httpExecutor(final String reqUrl,
			final int timeout) throws ClientProtocolException, IOException {
		final HttpGet httpGet = new HttpGet(reqUrl);
		return _HttpExec(httpGet, timeout);
	}

	public static final String httpExecutor(final String url,
			final List<NameValuePair> nvps, final int... timeout)
			throws ClientProtocolException, IOException {
		HttpPost httpPost = new HttpPost(url);
		// The body is form-encoded in UTF-8; only the first timeout argument is used, and passing
		// none falls back to SO_TIMEOUT.
		httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
		return _HttpExec(
				httpPost,
				(timeout != null && timeout.length != 0) ? timeout[0]
						: SO_TIMEOUT);
	}

	/**
	 * A new client is built on each call, with the same value as both connect and read timeout, so
	 * no connection is reused between calls.
	 */
	private static String _HttpExec(HttpUriRequest req, final int timeout)
			throws IOException, ClientProtocolException {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
		HttpConnectionParams.setSoTimeout(httpParams, timeout);

		HttpClient httpClient = new DefaultHttpClient(httpParams);
		try {
			HttpResponse httpResponse = httpClient.execute(req);
			String respResult = "";
			// The body is read only on status 200, and before the finally block shuts the
			// connection manager down; any other status returns an empty string, which looks the
			// same as an empty 200 body.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				respResult = EntityUtils.toString(httpResponse.getEntity());
			}
			return respResult;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	public static final byte[] httpExecutorBinary(final String url,
			final int... timeout) throws ClientProtocolException, IOException {
		final HttpGet httpGet = new HttpGet(url);
		return _HttpExecBinary(
				httpGet,
				(timeout != null && timeout.length != 0) ? timeout[0]
						: SO_TIMEOUT);
	}

	public static final byte[] httpExecutorBinary(final String url,
			final List<NameValuePair> nvps, final int... timeout)
			throws ClientProtocolException, IOException {
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
		return _HttpExecBinary(
				httpPost,
				(timeout != null && timeout.length != 0) ? timeout[0]
						: SO_TIMEOUT);
	}

	private static byte[] _HttpExecBinary(HttpUriRequest req, final int timeout)
			throws IOException, ClientProtocolException {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
		HttpConnectionParams.setSoTimeout(httpParams, timeout);

		HttpClient httpClient = new DefaultHttpClient(httpParams);
		try {
			HttpResponse httpResponse = httpClient.execute(req);
			byte[] respResult = null;
			// Unlike the text routine, a non-200 status yields null here instead of an empty
			// value.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				respResult = EntityUtils.toByteArray(httpResponse.getEntity());
			}
			return respResult;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * 发送get请求，出错时抛出TimeoutException
	 * 
	 * @param reqUrl
	 *            请求路径
	 * @param timeout
	 *            超时时间(毫秒)
	 * @return Json格式字符串
	 * @throws TimeoutException
	 */
	public static String asyncHttpGet(final String reqUrl, final int timeout)
			throws TimeoutException {
		// Runs on the calling thread and blocks. Any Throwable is printed and rethrown as a
		// TimeoutException that carries only its message, so callers cannot tell a timeout from
		// other errors; a non-200 status throws nothing and returns an empty string.
		try {
			return httpExecutor(reqUrl, timeout);
		} catch (Throwable e) {
			e.printStackTrace();
			throw new TimeoutException(e.getMessage());
		}
	}

	/**
	 * 发送get请求,超时时间为4000000毫秒，出错时抛出TimeoutException
	 * 
	 * @param reqUrl
	 *            请求路径
	 * @return Json格式字符串
	 * @throws TimeoutException
	 */
	public static String asyncHttpGet(final String reqUrl)
			throws TimeoutException {
		try {
			// Same as the two-argument form, with REQUEST_TIMEOUT as the timeout.
			return httpExecutor(reqUrl, REQUEST_TIMEOUT);
		} catch (Throwable e) {
			e.printStackTrace();
			throw new TimeoutException(e.getMessage());
		}
	}

	/**
	 * 发送post请求，出错时抛出TimeoutException
	 * 
	 * @param reqUrl
	 *            请求路径
	 * @param nvps
	 *            post参数
	 * @param timeout
	 *            超时时间(毫秒)
	 * @return Json格式字符串
	 * @throws TimeoutException
	 */
	public static String asyncHttpPost(final String reqUrl,
			final List<NameValuePair> nvps, final int timeout)
			throws TimeoutException {
		try {
			return httpExecutor(reqUrl, nvps, timeout);
		} catch (Throwable e) {
			e.printStackTrace();
			throw new TimeoutException(e.getMessage());
		}
	}

	/**
	 * 发送post请求,超时时间为4000000毫秒，出错时抛出TimeoutException
	 * 
	 * @param reqUrl
	 *            请求路径
	 * @param nvps
	 *            post参数
	 * @return Json格式字符串
	 * @throws TimeoutException
	 */
	public static String asyncHttpPost(final String reqUrl,
			final List<NameValuePair> nvps) throws TimeoutException {
		try {
			return httpExecutor(reqUrl, nvps, REQUEST_TIMEOUT);
		} catch (Throwable e) {
			e.printStackTrace();
			throw new TimeoutException(e.getMessage());
		}
	}

	/**
	 * 返回HttpClient
	 * 
	 * @return
	 */
	public static HttpClient getHttpClient() {
		// Unlike the executors, nothing here shuts the connection manager down, so the caller owns
		// the returned client.
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, REQUEST_TIMEOUT);
		HttpClient httpClient = new DefaultHttpClient(httpParams);

		return httpClient;
	}

	public static final class Response {
		private final String responState;

		private final String responResult;

		/**
		 * Private, so instances come only from convert, which hands the JSON text and a TypeToken
		 * to JsonUtil.
		 */
		private Response(String responState, String responResult) {
			this.responState = responState;
			this.responResult = responResult;
		}

		public String getResponState() {
			return responState;
		}

		public String getResponResult() {
			return responResult;
		}

		public static final Response convert(final String response) {
			Response resp = JsonUtil.toObj(new TypeToken<Response>() {
			}, response);
			return resp;
		}
	}

	/**
	 * Set lazily by getInstance under the class lock; every other HttpUtil method is static, so
	 * this instance holds no state.
	 */
	private static HttpUtil httpUtil;

	private HttpUtil() {
	}

	public static synchronized HttpUtil getInstance() {
		if (httpUtil == null) {
			httpUtil = new HttpUtil();
		}
		return httpUtil;
	}

	/**
	 * Non-static inner class, so creating one needs an HttpUtil instance, which getInstance
	 * supplies; it only holds a list.
	 */
	public class JsonUtilForIOS<T> {
		List<T> list;

		public List<T> getList() {
			return list;
		}

		public void setList(List<T> list) {
			this.list = list;
		}

	}
}
