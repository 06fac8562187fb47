/*
 * Static helpers that each send one form-encoded HTTP POST to a fixed endpoint and turn the reply
 * into a boolean or a list. Every method builds name/value pairs, passes string fields such as
 * names and places through Encrypt.byte2hex, posts them as a UTF-8 form, and reads the body only
 * when the status is 200. The body goes through Response.convert, and success means its trimmed
 * state equals the name of HttpResponseState.REQ_SUCCESS. List loaders then run the result through
 * Encrypt.hex2byte and JsonUtil.toObj and return the parsed wrapper's list. The class holds no
 * mutable fields; any Exception is printed and becomes false or an empty list.
 */
package org.elrerix.pinche.helper;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.constants.Constants.HttpResponseState;
import org.elrerix.mobilehebut.utils.Encrypt;
import org.elrerix.mobilehebut.utils.HttpUtil;
import org.elrerix.mobilehebut.utils.HttpUtil.Response;
import org.elrerix.mobilehebut.utils.JsonUtil;
import org.elrerix.pinche.entity.Car;
import org.elrerix.pinche.json.CarListJson;
import org.elrerix.pinche.json.DriveRouteListJson;
import org.elrerix.pinche.json.MessageListJson;
import org.elrerix.pinche.json.MyDriveRouteListJson;
import org.elrerix.pinche.json.MyRideRequestListJson;
import org.elrerix.pinche.json.RideRequestListJson;

/**
 * Has only static members and constants, so callers use it without an instance; each method pairs
 * with one URL constant below.
 */
public class BaseService {

	/**
	 * Unlike every other endpoint constant here, this one is not under the PinChe path segment.
	 */
	public static final String JPUSH_URL = "http://app.example/Group/ajax/JpushtestAction.action";
	public static final String UPLOAD_USER_INFO_URL = "http://app.example/PinChe/ajax/UploadUserInfo.action";
	public static final String LOAD_CAR_LIST_URL = "http://app.example/PinChe/ajax/LoadCarListByUserCode.action";
	public static final String ADD_CAR_URL = "http://app.example/PinChe/ajax/AddCarToUser.action";
	public static final String DELETE_CAR_URL = "http://app.example/PinChe/ajax/DeleteCarByCarNum.action";
	public static final String PUBLISH_DRIVE_ROUTE = "http://app.example/PinChe/ajax/PublishDriveRoute.action";
	public static final String PUBLISH_RIDE_REQUEST = "http://app.example/PinChe/ajax/PublishRideRequset.action";
	public static final String UPDATE_DRIVE_ROUTE = "http://app.example/PinChe/ajax/UpdateDriveRoute.action";
	public static final String UPDATE_RIDE_REQUEST = "http://app.example/PinChe/ajax/UpdateRideRequset.action";
	public static final String LOAD_DRIVE_ROUTE_LIST_URL = "http://app.example/PinChe/ajax/LoadDriveRoute.action";
	public static final String LOAD_RIDE_REQUEST_RUL = "http://app.example/PinChe/ajax/LoadRideRequest.action";
	public static final String SUBMIT_PC_ORDER = "http://app.example/PinChe/ajax/SubmitOrder.action";
	public static final String UPDATE_ORDER_STATUS_URL = "http://app.example/PinChe/ajax/UpdateOrderStatus.action";
	public static final String LOAD_MY_RIDE_REQUEST_URL = "http://app.example/PinChe/ajax/LoadMyRideRequest.action";
	public static final String LOAD_MY_DRIVE_ROUTE_URL = "http://app.example/PinChe/ajax/LoadMyDriveRoute.action";
	/**
	 * Used by deleteMyPcInfo, which picks the record by user code, time and type rather than by an
	 * id parameter.
	 */
	public static final String DELETE_PC_INFO_BY_ID_URL = "http://app.example/PinChe/ajax/DeletePcInfoByTypeAndId.action";
	public static final String LOAD_PC_MSG_LIST_URL = "http://app.example/PinChe/ajax/LoadPcMsgListByUserCode.action";

	/**
	 * Posts content and Id as given, with no Encrypt step. It returns true only when a 200 reply's
	 * state matches REQ_SUCCESS; any other status, an empty body, a different state or an
	 * exception gives false.
	 */
	public static boolean push(String content, String Id) {
		// Starts empty so that a non-200 status leaves it blank, and the emptiness check below
		// then skips parsing.
		String resultData = "";
		HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(JPUSH_URL);

			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("content", content));
			nvps.add(new BasicNameValuePair("Id", Id));
			// UrlEncodedFormEntity percent-encodes the pairs as UTF-8; for example, content=hi and
			// Id=7 give the body content=hi&Id=7.
			httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			// execute blocks until the server replies or the request fails, so the whole method is
			// synchronous.
			HttpResponse response = httpClient.execute(httppost);

			int httpStatusCode = response.getStatusLine().getStatusCode();
			if (httpStatusCode == HttpStatus.SC_OK) {
				// The entity is read only on 200; with any other code the body is left unread and
				// the method falls through to false.
				resultData = EntityUtils.toString(response.getEntity());
			}
			// Both null and whitespace-only bodies are rejected before Response.convert is
			// reached.
			if ((resultData != null && !resultData.trim().equals(""))) {
				Response resp = Response.convert(resultData);
				// trim tolerates whitespace around the state, but the comparison is exact
				// otherwise, so the reply must carry the enum constant's name in the same case.
				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
					return true;
				}
			}
		} catch (Exception e) {
			// Exceptions from encoding, the network or parsing end here and lead to the false
			// below.
			e.printStackTrace();
		} finally {
			// Runs on every path, including the return true above, so the connection manager of
			// the client obtained for this call is shut down before the method returns.
			httpClient.getConnectionManager().shutdown();
		}

		return false;
	}

	/**
	 * 上传用户数据
	 * 
	 * @param userName
	 * @param userCode
	 * @param userDept
	 * @param userIdentity
	 * @param userGender
	 * @param telPhone
	 * @return true:上传成功
	 */
	public static boolean uploadUserInfo(String userName, String userCode,
			String userDept, String userIdentity, int userGender,
			String telPhone) {
		// Follows the same request and success pattern as push. Here userCode and the phone number
		// go as given, while name, department and identity are UTF-8 bytes run through
		// Encrypt.byte2hex.
		String resultData = "";
		HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(UPLOAD_USER_INFO_URL);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("userCode", userCode));
			// A null userName, userDept or userIdentity makes getBytes throw a
			// NullPointerException, which the catch turns into false.
			nvps.add(new BasicNameValuePair("userName", Encrypt
					.byte2hex(userName.getBytes("UTF-8"))));
			nvps.add(new BasicNameValuePair("userDept", Encrypt
					.byte2hex(userDept.getBytes("UTF-8"))));
			nvps.add(new BasicNameValuePair("userIdentity", Encrypt
					.byte2hex(userIdentity.getBytes("UTF-8"))));
			// The int gender becomes its decimal text, so 1 gives "1".
			nvps.add(new BasicNameValuePair("userGender", String
					.valueOf(userGender)));
			// The parameter telPhone is sent under the form key phoneNumber.
			nvps.add(new BasicNameValuePair("phoneNumber", telPhone));

			httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			HttpResponse response = httpClient.execute(httppost);

			int httpStatusCode = response.getStatusLine().getStatusCode();
			if (httpStatusCode == HttpStatus.SC_OK) {
				resultData = EntityUtils.toString(response.getEntity());
			}

			if ((resultData != null && !resultData.trim().equals(""))) {
				Response resp = Response.convert(resultData);
				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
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

	/**
	 * 根据司机号加载相应的车辆信息表
	 * 
	 * @param userCode
	 * @return List<Car>
	 */
	public static List<Car> loadCarListByUserCode(String userCode) {
		// This list is returned as is when anything fails, so an empty result means either no cars
		// or a failed request. Callers can't tell the two apart, but they never get null.
		List<Car> carList = new ArrayList<Car>();
		String resultData = "";
		HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(LOAD_CAR_LIST_URL);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// userCode is sent without the Encrypt step, unlike the free-text fields in the write
			// methods.
			nvps.add(new BasicNameValuePair("userCode", userCode));
			httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			HttpResponse response = httpClient.execute(httppost);

			int httpStatusCode = response.getStatusLine().getStatusCode();
			if (httpStatusCode == HttpStatus.SC_OK) {
				resultData = EntityUtils.toString(response.getEntity());
			}

			if ((resultData != null && !resultData.trim().equals(""))) {
				Response resp = Response.convert(resultData);
				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {

					// The success payload is taken from the result field and turned into bytes by
					// Encrypt.hex2byte. new String without a charset decodes those bytes with the
					// platform default.
					String jsonResult = new String(Encrypt.hex2byte(resp
							.getResponResult()));
					// The anonymous TypeToken subclass keeps the generic type at run time so
					// JsonUtil.toObj knows the target class.
					CarListJson carListJson = JsonUtil
							.toObj(new TypeToken<CarListJson>() {
										}, jsonResult);
					// A null wrapper or a null list leaves the empty list in place, which is why
					// the return is never null.
					if (carListJson != null && carListJson.getCarList() != null) {
						carList = carListJson.getCarList();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return carList;
	}

	/**
	 * 为用户添加车辆信息
	 * 
	 * @param ownerCode
	 * @param brand
	 * @param model
	 * @param carNum
	 * @param color
	 * @return
	 */
	public static boolean addCar(String ownerCode, String brand, String model,
			String carNum, String color) {
		// Sends ownerCode as given and brand, model, carNum and color through Encrypt.byte2hex. It
		// returns true only on a 200 reply whose state matches REQ_SUCCESS.
		String resultData = "";
		HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(ADD_CAR_URL);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("ownerCode", ownerCode));
			nvps.add(new BasicNameValuePair("brand", Encrypt.byte2hex(brand
					.getBytes("UTF-8"))));
			nvps.add(new BasicNameValuePair("model", Encrypt.byte2hex(model
					.getBytes("UTF-8"))));
			// carNum gets the same UTF-8 plus Encrypt.byte2hex step here as in deleteCar,
			// publishDriveRoute, updateDriveRoute and submitOrder.
			nvps.add(new BasicNameValuePair("carNum", Encrypt.byte2hex(carNum
					.getBytes("UTF-8"))));
			nvps.add(new BasicNameValuePair("color", Encrypt.byte2hex(color
					.getBytes("UTF-8"))));

			httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			HttpResponse response = httpClient.execute(httppost);

			int httpStatusCode = response.getStatusLine().getStatusCode();
			if (httpStatusCode == HttpStatus.SC_OK) {
				resultData = EntityUtils.toString(response.getEntity());
			}

			if ((resultData != null && !resultData.trim().equals(""))) {
				Response resp = Response.convert(resultData);
				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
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

	/**
	 * 删除车辆信息
	 * 
	 * @param carNum
	 * @return
	 */
	public static boolean deleteCar(String carNum) {
		// Identifies the car only by its encoded carNum; no owner or user code is sent.
		String resultData = "";
		HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(DELETE_CAR_URL);

			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// Encoded with the same Encrypt.byte2hex step that addCar applies to carNum.
			nvps.add(new BasicNameValuePair("carNum", Encrypt.byte2hex(carNum
					.getBytes("UTF-8"))));
			httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			HttpResponse response = httpClient.execute(httppost);

			int httpStatusCode = response.getStatusLine().getStatusCode();
			if (httpStatusCode == HttpStatus.SC_OK) {
				resultData = EntityUtils.toString(response.getEntity());
			}
			if ((resultData != null && !resultData.trim().equals(""))) {
				Response resp = Response.convert(resultData);
				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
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

	/**
	 * 发布自己的车路线信息
	 * 
	 * @param driverCode
	 *            司机Code
	 * @param startPoint
	 *            起始点
	 * @param destination
	 *            目的地
	 * @param carNum
	 *            车牌号
	 * @param remainingSeatNum
	 *            剩余座位数
	 * @param time
	 *            时间
	 * @return
	 */
	public static boolean publishDriveRoute(String driverCode,
			String startPoint, String destination, String carNum,
			int remainingSeatNum, String time) {
		// Driver code, seat count and time are sent as plain text, while start, destination and
		// car number go through Encrypt.byte2hex.
		String resultData = "";
		HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(PUBLISH_DRIVE_ROUTE);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("driverCode", driverCode));
			nvps.add(new BasicNameValuePair("startPoint", Encrypt
					.byte2hex(startPoint.getBytes("UTF-8"))));
			nvps.add(new BasicNameValuePair("destination", Encrypt.byte2hex(destination
							.getBytes("UTF-8"))));
			nvps.add(new BasicNameValuePair("carNum", Encrypt.byte2hex(carNum
							.getBytes("UTF-8"))));
			// The int becomes decimal text, so 3 remaining seats gives the field value "3".
			nvps.add(new BasicNameValuePair("remainingSeatNum", String
					.valueOf(remainingSeatNum)));
			// time is a String here and is passed on unchanged, unlike submitOrder, which takes a
			// long and converts it.
			nvps.add(new BasicNameValuePair("time", time));

			httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			HttpResponse response = httpClient.execute(httppost);

			int httpStatusCode = response.getStatusLine().getStatusCode();
			if (httpStatusCode == HttpStatus.SC_OK) {
				resultData = EntityUtils.toString(response.getEntity());
			}

			if ((resultData != null && !resultData.trim().equals(""))) {
				Response resp = Response.convert(resultData);
				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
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

	/**
	 * 修改自己的车路线信息
	 * 
	 * @param id
	 * @param driverCode
	 *            司机Code
	 * @param startPoint
	 *            起始点
	 * @param destination
	 *            目的地
	 * @param carNum
	 *            车牌号
	 * @param remainingSeatNum
	 *            剩余座位数
	 * @param time
	 *            时间
	 * @return
	 */
	public static boolean updateDriveRoute(long id, String driverCode,
			String startPoint, String destination, String carNum,
			int remainingSeatNum, String time) {
		// Uses the same fields and encoding as publishDriveRoute, plus the record id sent first; a
		// long id of 42 gives "42".
		String resultData = "";
		HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(UPDATE_DRIVE_ROUTE);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("id", String.valueOf(id)));
			nvps.add(new BasicNameValuePair("driverCode", driverCode));
			nvps.add(new BasicNameValuePair("startPoint", Encrypt
					.byte2hex(startPoint.getBytes("UTF-8"))));
			nvps.add(new BasicNameValuePair("destination", Encrypt.byte2hex(destination
							.getBytes("UTF-8"))));
			nvps.add(new BasicNameValuePair("carNum", Encrypt.byte2hex(carNum
							.getBytes("UTF-8"))));
			nvps.add(new BasicNameValuePair("remainingSeatNum", String
					.valueOf(remainingSeatNum)));
			nvps.add(new BasicNameValuePair("time", time));

			httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			HttpResponse response = httpClient.execute(httppost);

			int httpStatusCode = response.getStatusLine().getStatusCode();
			if (httpStatusCode == HttpStatus.SC_OK) {
				resultData = EntityUtils.toString(response.getEntity());
			}

			if ((resultData != null && !resultData.trim().equals(""))) {
				Response resp = Response.convert(resultData);
				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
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

	/**
	 * 发布自己的乘车路线信息
	 * 
	 * @param passengerCode
	 *            乘客Code
	 * @param startPoint
	 *            起始点
	 * @param destination
	 *            目的地
	 * @param retinueNum
	 *            随行人数
	 * @param time
	 *            时间
	 * @return
	 */
	public static boolean publishRideRequest(String passengerCode,
			String startPoint, String destination, int retinueNum, String time) {
		// Mirrors publishDriveRoute for the passenger side: passengerCode and retinueNum replace
		// driverCode and remainingSeatNum, and no car number is sent.
		String resultData = "";
		HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(PUBLISH_RIDE_REQUEST);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("passengerCode", passengerCode));
			nvps.add(new BasicNameValuePair("startPoint", Encrypt
					.byte2hex(startPoint.getBytes("UTF-8"))));
			nvps.add(new BasicNameValuePair("destination", Encrypt.byte2hex(destination
							.getBytes("UTF-8"))));
			// retinueNum is sent as decimal text, so 2 gives "2".
			nvps.add(new BasicNameValuePair("retinueNum", String
					.valueOf(retinueNum)));
			nvps.add(new BasicNameValuePair("time", time));

			httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			HttpResponse response = httpClient.execute(httppost);

			int httpStatusCode = response.getStatusLine().getStatusCode();
			if (httpStatusCode == HttpStatus.SC_OK) {
				resultData = EntityUtils.toString(response.getEntity());
			}

			if ((resultData != null && !resultData.trim().equals(""))) {
				Response resp = Response.convert(resultData);
				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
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

	/**
	 * 修改自己的乘车路线信息
	 * 
	 * @param id
	 * @param passengerCode
	 *            乘客Code
	 * @param startPoint
	 *            起始点
	 * @param destination
	 *            目的地
	 * @param retinueNum
	 *            随行人数
	 * @param time
	 *            时间
	 * @return
	 */
	public static boolean updateRideRequest(long id, String passengerCode,
			String startPoint, String destination, int retinueNum, String time) {
		// Same as publishRideRequest, with the record id added as the first field.
		String resultData = "";
		HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(UPDATE_RIDE_REQUEST);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("id", String.valueOf(id)));
			nvps.add(new BasicNameValuePair("passengerCode", passengerCode));
			nvps.add(new BasicNameValuePair("startPoint", Encrypt
					.byte2hex(startPoint.getBytes("UTF-8"))));
			nvps.add(new BasicNameValuePair("destination", Encrypt.byte2hex(destination
							.getBytes("UTF-8"))));
			nvps.add(new BasicNameValuePair("retinueNum", String
					.valueOf(retinueNum)));
			nvps.add(new BasicNameValuePair("time", time));

			httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			HttpResponse response = httpClient.execute(httppost);

			int httpStatusCode = response.getStatusLine().getStatusCode();
			if (httpStatusCode == HttpStatus.SC_OK) {
				resultData = EntityUtils.toString(response.getEntity());
			}

			if ((resultData != null && !resultData.trim().equals(""))) {
				Response resp = Response.convert(resultData);
				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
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

	/**
	 * 根据时间加载司机发布的驾车路线
	 * 
	 * @param time
	 * @param upDown
	 * @return
	 */
	public static List<DriveRouteListJson.DriveRouteDetail> loadDriveRouteDetailList(
			long time, int upDown) {
		// Stays empty on any failure, or when the parsed wrapper or its list is null, so the
		// result is never null.
		List<DriveRouteListJson.DriveRouteDetail> driveRouteList = new ArrayList<DriveRouteListJson.DriveRouteDetail>();
		String resultData = "";
		HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(LOAD_DRIVE_ROUTE_LIST_URL);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// time and upDown are sent as decimal text; this method only forwards them and gives
			// them no meaning of its own.
			nvps.add(new BasicNameValuePair("time", String.valueOf(time)));
			nvps.add(new BasicNameValuePair("upDown", String.valueOf(upDown)));
			// userCode is not a parameter here; it is read from the current login through
			// AccountManager at call time. If that chain throws, the catch leaves the empty list
			// to be returned.
			nvps.add(new BasicNameValuePair("userCode", AccountManager
					.getInstance().getLoginConfig().getUserName()));
			httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			HttpResponse response = httpClient.execute(httppost);

			int httpStatusCode = response.getStatusLine().getStatusCode();
			// A non-200 status skips the body, resultData stays empty, and the empty list is
			// returned.
			if (httpStatusCode == HttpStatus.SC_OK) {
				resultData = EntityUtils.toString(response.getEntity());
			}

			if ((resultData != null && !resultData.trim().equals(""))) {
				Response resp = Response.convert(resultData);
				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
					// Decoding and parsing follow the same steps as loadCarListByUserCode, with
					// DriveRouteListJson as the wrapper.
					String jsonResult = new String(Encrypt.hex2byte(resp
							.getResponResult()));
					DriveRouteListJson driveRouteListJson = JsonUtil
							.toObj(new TypeToken<DriveRouteListJson>() {}, jsonResult);
					if (driveRouteListJson != null
							&& driveRouteListJson.getList() != null) {
						// The parsed wrapper's own list object is returned; this method makes no
						// copy.
						driveRouteList = driveRouteListJson.getList();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return driveRouteList;
	}

	/**
	 * 根据时间加载乘客发布的乘车请求
	 * 
	 * @param time
	 * @param upDown
	 * @return
	 */
	public static List<RideRequestListJson.RideRequestDetail> loadRideRequestDetailList(
			long time, int upDown) {
		// Same as loadDriveRouteDetailList, but for ride requests: it sends the same time, upDown
		// and login user code, with RideRequestListJson as the wrapper.
		List<RideRequestListJson.RideRequestDetail> rideRequestList = new ArrayList<RideRequestListJson.RideRequestDetail>();
		String resultData = "";
		HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(LOAD_RIDE_REQUEST_RUL);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("time", String.valueOf(time)));
			nvps.add(new BasicNameValuePair("upDown", String.valueOf(upDown)));
			// Read from the current login at call time, as in loadDriveRouteDetailList.
			nvps.add(new BasicNameValuePair("userCode", AccountManager
					.getInstance().getLoginConfig().getUserName()));
			httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			HttpResponse response = httpClient.execute(httppost);

			int httpStatusCode = response.getStatusLine().getStatusCode();
			if (httpStatusCode == HttpStatus.SC_OK) {
				resultData = EntityUtils.toString(response.getEntity());
			}

			if ((resultData != null && !resultData.trim().equals(""))) {
				Response resp = Response.convert(resultData);
				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
					String jsonResult = new String(Encrypt.hex2byte(resp
							.getResponResult()));
					// A null wrapper or null list leaves the empty list, so the return is never
					// null.
					RideRequestListJson rideRequestListJson = JsonUtil
							.toObj(new TypeToken<RideRequestListJson>() {}, jsonResult);
					if (rideRequestListJson != null
							&& rideRequestListJson.getList() != null) {
						rideRequestList = rideRequestListJson.getList();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return rideRequestList;
	}

	/**
	 * 提交订单
	 * 
	 * @param driverCode
	 * @param carNum
	 * @param passengerCode
	 * @param startPoint
	 * @param destination
	 * @param personNum
	 * @param time
	 * @return
	 */
	public static boolean submitOrder(String driverCode, String carNum,
			String passengerCode, String startPoint, String destination,
			int personNum, long time) {
		// Sends driverCode and passengerCode as given, and carNum, startPoint and destination
		// through Encrypt.byte2hex. personNum and time go as decimal text.
		String resultData = "";
		HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(SUBMIT_PC_ORDER);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("driverCode", driverCode));
			nvps.add(new BasicNameValuePair("carNum", Encrypt.byte2hex(carNum
							.getBytes("UTF-8"))));
			nvps.add(new BasicNameValuePair("passengerCode", passengerCode));
			nvps.add(new BasicNameValuePair("startPoint", Encrypt
					.byte2hex(startPoint.getBytes("UTF-8"))));
			nvps.add(new BasicNameValuePair("destination", Encrypt.byte2hex(destination
							.getBytes("UTF-8"))));
			nvps.add(new BasicNameValuePair("personNum", String
					.valueOf(personNum)));
			// time is a long here, so String.valueOf converts it; for example, 1500 gives "1500".
			nvps.add(new BasicNameValuePair("time", String.valueOf(time)));

			httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			HttpResponse response = httpClient.execute(httppost);

			int httpStatusCode = response.getStatusLine().getStatusCode();
			if (httpStatusCode == HttpStatus.SC_OK) {
				resultData = EntityUtils.toString(response.getEntity());
			}

			if ((resultData != null && !resultData.trim().equals(""))) {
				Response resp = Response.convert(resultData);
				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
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

	/**
	 * 更改订单状态
	 * 
	 * @param orderId
	 * @param status
	 * @param personNum
	 * @param type
	 * @return
	 */
	public static boolean updateOrderStatus(long orderId, int status,
			int personNum, int type) {
		// status, type and personNum pass through as decimal text; this method assigns them no
		// meaning.
		String resultData = "";
		HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(UPDATE_ORDER_STATUS_URL);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("orderId", String.valueOf(orderId)));
			nvps.add(new BasicNameValuePair("status", String.valueOf(status)));
			nvps.add(new BasicNameValuePair("type", String.valueOf(type)));
			nvps.add(new BasicNameValuePair("personNum", String
					.valueOf(personNum)));
			// Comes from the current login, not from a parameter, so the request carries the
			// logged-in user's name unless reading it throws, in which case the method returns
			// false.
			nvps.add(new BasicNameValuePair("finishPersonCode", AccountManager
					.getInstance().getLoginConfig().getUserName()));

			httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			HttpResponse response = httpClient.execute(httppost);

			int httpStatusCode = response.getStatusLine().getStatusCode();
			if (httpStatusCode == HttpStatus.SC_OK) {
				resultData = EntityUtils.toString(response.getEntity());
			}

			if ((resultData != null && !resultData.trim().equals(""))) {
				Response resp = Response.convert(resultData);
				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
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

	/**
	 * 加载个人的乘车路线表
	 * 
	 * @param userCode
	 * @return
	 */
	public static List<MyRideRequestListJson.MyRideRequest> loadMyRideRequest(
			String userCode) {
		// Returns the same kind of never-null list as the other loaders: empty on failure or when
		// nothing parses.
		List<MyRideRequestListJson.MyRideRequest> myRideRequests = new ArrayList<MyRideRequestListJson.MyRideRequest>();
		String resultData = "";
		HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(LOAD_MY_RIDE_REQUEST_URL);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// String.valueOf returns a non-null String unchanged but turns a null userCode into
			// the text "null"; loadMyDriveRoute adds its userCode directly instead.
			nvps.add(new BasicNameValuePair("userCode", String
					.valueOf(userCode)));

			httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			HttpResponse response = httpClient.execute(httppost);

			int httpStatusCode = response.getStatusLine().getStatusCode();
			if (httpStatusCode == HttpStatus.SC_OK) {
				resultData = EntityUtils.toString(response.getEntity());
			}

			if ((resultData != null && !resultData.trim().equals(""))) {
				Response resp = Response.convert(resultData);
				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
					// Decoded and parsed like the other list loaders, with MyRideRequestListJson
					// as the wrapper.
					String jsonResult = new String(Encrypt.hex2byte(resp
							.getResponResult()));
					MyRideRequestListJson myRideRequestListJson = JsonUtil
							.toObj(new TypeToken<MyRideRequestListJson>() {}, jsonResult);
					if (myRideRequestListJson != null
							&& myRideRequestListJson.getList() != null) {
						myRideRequests = myRideRequestListJson.getList();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return myRideRequests;
	}

	/**
	 * 加载个人的驾车路线表
	 * 
	 * @param userCode
	 * @return
	 */
	public static List<MyDriveRouteListJson.MyDriveRoute> loadMyDriveRoute(
			String userCode) {
		// Takes userCode as a parameter, unlike the route and request loaders, which read it from
		// AccountManager.
		List<MyDriveRouteListJson.MyDriveRoute> myDriveRoutes = new ArrayList<MyDriveRouteListJson.MyDriveRoute>();
		String resultData = "";
		HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(LOAD_MY_DRIVE_ROUTE_URL);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("userCode", userCode));

			httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			HttpResponse response = httpClient.execute(httppost);

			int httpStatusCode = response.getStatusLine().getStatusCode();
			if (httpStatusCode == HttpStatus.SC_OK) {
				resultData = EntityUtils.toString(response.getEntity());
			}

			if ((resultData != null && !resultData.trim().equals(""))) {
				Response resp = Response.convert(resultData);
				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
					String jsonResult = new String(Encrypt.hex2byte(resp
							.getResponResult()));
					// Parsed into MyDriveRouteListJson; a null wrapper or a null list leaves the
					// empty result.
					MyDriveRouteListJson myDriveRouteListJson = JsonUtil
							.toObj(new TypeToken<MyDriveRouteListJson>() {}, jsonResult);
					if (myDriveRouteListJson != null
							&& myDriveRouteListJson.getList() != null) {
						myDriveRoutes = myDriveRouteListJson.getList();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return myDriveRoutes;
	}

	/**
	 * 删除自己的拼车信息
	 * 
	 * @param userCode
	 * @param time
	 * @param type
	 * @return
	 */
	public static boolean deleteMyPcInfo(String userCode, long time, int type) {

		// Selects what to delete by userCode, time and type rather than by a record id. time is a
		// long sent as decimal text, and true needs a 200 reply whose state matches REQ_SUCCESS.
		String resultData = "";
		HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(DELETE_PC_INFO_BY_ID_URL);

			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("userCode", userCode));
			nvps.add(new BasicNameValuePair("time", String.valueOf(time)));
			// type is forwarded as decimal text; this method does not check its range.
			nvps.add(new BasicNameValuePair("type", String.valueOf(type)));
			httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			HttpResponse response = httpClient.execute(httppost);

			int httpStatusCode = response.getStatusLine().getStatusCode();
			if (httpStatusCode == HttpStatus.SC_OK) {
				resultData = EntityUtils.toString(response.getEntity());
			}
			if ((resultData != null && !resultData.trim().equals(""))) {
				Response resp = Response.convert(resultData);
				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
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

	/**
	 * 加载某人的拼车消息列表
	 * 
	 * @param userCode
	 * @param time
	 * @param upDown
	 * @return
	 */
	public static List<MessageListJson.PcMsg> loadMessageList(String userCode,
			long time, int upDown) {
		// Unlike the route loaders, the user code here comes from the caller; time and upDown are
		// forwarded as decimal text.
		List<MessageListJson.PcMsg> pcMsgs = new ArrayList<MessageListJson.PcMsg>();
		String resultData = "";
		HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(LOAD_PC_MSG_LIST_URL);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("userCode", userCode));
			nvps.add(new BasicNameValuePair("time", String.valueOf(time)));
			nvps.add(new BasicNameValuePair("upDown", String.valueOf(upDown)));

			httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			HttpResponse response = httpClient.execute(httppost);

			int httpStatusCode = response.getStatusLine().getStatusCode();
			if (httpStatusCode == HttpStatus.SC_OK) {
				resultData = EntityUtils.toString(response.getEntity());
			}

			if ((resultData != null && !resultData.trim().equals(""))) {
				Response resp = Response.convert(resultData);
				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
					// Decoded and parsed as in the other loaders, with MessageListJson as the
					// wrapper.
					String jsonResult = new String(Encrypt.hex2byte(resp
							.getResponResult()));
					MessageListJson messageListJson = JsonUtil
							.toObj(new TypeToken<MessageListJson>() {}, jsonResult);
					if (messageListJson != null
							&& messageListJson.getList() != null) {

						pcMsgs = messageListJson.getList();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		// Either the initial empty list or the parsed wrapper's own list object.
		return pcMsgs;
	}
}
