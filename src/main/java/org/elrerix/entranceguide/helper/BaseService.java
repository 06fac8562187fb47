/*
 * Wraps each server action as a static, blocking call that posts a UTF-8 form to a fixed URL and
 * returns a typed result. Every method takes the same path: get a client from HttpUtil, build
 * name/value pairs, execute the POST, read the body only on status 200, convert it with
 * HttpUtil.Response, and act only when its state equals the name of REQ_SUCCESS. Load methods then
 * parse the result text with JsonUtil into one of the nested wrapper classes and unwrap its field.
 * Action methods map the state to a boolean or an integer code instead. Any exception is printed
 * and swallowed, so callers get a default value, never an error.
 */
package org.elrerix.entranceguide.helper;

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
import org.apache.http.util.EntityUtils;
import org.elrerix.entranceguide.entity.ApplyStudentDTO;
import org.elrerix.entranceguide.entity.ClassAndStaticsStatusDTO;
import org.elrerix.entranceguide.entity.Classmate;
import org.elrerix.entranceguide.entity.CounselorDTO;
import org.elrerix.entranceguide.entity.Folks;
import org.elrerix.entranceguide.entity.Message;
import org.elrerix.entranceguide.entity.PersonnelInfoDTO;
import org.elrerix.entranceguide.entity.RealTimeAddress;
import org.elrerix.entranceguide.entity.Roommate;
import org.elrerix.entranceguide.entity.SignStudentDTO;
import org.elrerix.entranceguide.entity.Staff;
import org.elrerix.entranceguide.entity.StaffDTO;
import org.elrerix.mobilehebut.constants.Constants;
import org.elrerix.mobilehebut.utils.Encrypt;
import org.elrerix.mobilehebut.utils.HttpUtil;
import org.elrerix.mobilehebut.utils.JsonUtil;

/**
 * Every method is static and opens its own HTTP exchange, so no instance state is involved; the
 * nested classes serve only as parse targets handed to JsonUtil.toObj through a Gson TypeToken.
 */
public class BaseService {

	/**
	 * Endpoint URLs, each posted to by exactly one method below; changing one redirects only that
	 * method.
	 */
	public static final String LOAD_PERSONAL_INFO = "http://portal.example/Freshman/ajax/SearchPersonnelInfoAction.action";
	public static final String LOAD_COUNSELOR_INFO = "http://portal.example/Freshman/ajax/SearchCounselorAction.action";
	public static final String LOAD_COUNSELORBYCC_INFO = "http://portal.example/Freshman/ajax/SearchCounselorByCollegeIdAndClassIdAction.action";
	public static final String LOAD_CLASSMATE_URL = "http://portal.example/Freshman/ajax/SearchTheSameClassAction.action";
	public static final String LOAD_FOLK_URL = "http://portal.example/Freshman/ajax/SearchTheFolksAction.action";
	/**
	 * Used by loadRoommateInfor, despite the different wording of the constant name.
	 */
	public static final String LOAD_DORMITORYMATE_URL = "http://portal.example/Freshman/ajax/SearchTheSameDormitoryAction.action";
	public static final String LOCATION_SIGN = "http://portal.example/Freshman/ajax/LocationSignAction.action";
	public static final String SEND_APPLY = "http://portal.example/Freshman/ajax/SubmitApplyAction.action";
	public static final String LOAD_CLASS = "http://portal.example/Freshman/ajax/SearchClassAndStaticsStatusAction.action";
	public static final String LOAD_CLASS_STUDENT = "http://portal.example/Freshman/ajax/SearchNewInfoWithClassAction.action";
	public static final String LOAD_APPLY_STUDENT_INFO = "http://portal.example/Freshman/ajax/SearchTheAppliedNewAction.action";
	public static final String LOAD_APPLY_STUDENT_FOR_STAFF = "http://portal.example/Freshman/ajax/SearchNewInfoForStaffAction.action";
	public static final String LOAD_STAFF = "http://portal.example/Freshman/ajax/SearchTheStaffsAction.action";
	/**
	 * Used by assignCounselorForNewAction.
	 */
	public static final String ASSIGN_YX_URL = "http://portal.example/Freshman/ajax/AssignCounselorForNewAction.action";
	public static final String STAFF_COMPLETE_ACTION = "http://portal.example/Freshman/ajax/StaffMissionCompleteAction.action";
	public static final String LOAD_TIME_ADDRESS = "http://portal.example/Freshman/ajax/SearchTheRealTimeAddressAction.action";
	public static final String LOAD_PUSH_MSG = "http://portal.example/Freshman/ajax/SearchMessageByCodeAction.action";

	public static final String REPLY_PUSH_MSG = "http://portal.example/Freshman/ajax/ReplyPushMessageAction.action";

	/**
	 * Every load method writes the raw result text here on success, just before parsing it, while
	 * the action methods leave it alone. If calls run on several threads, it holds whichever
	 * payload was written last.
	 */
	public static String responResult;
	public static String responState;

	/**
	 * Parse target for loadPersonalInfo; its field p receives the person record taken from the
	 * result text.
	 */
	class PersonalInfoJson {
		PersonnelInfoDTO p;

		public PersonnelInfoDTO getP() {
			return p;
		}

		public void setP(PersonnelInfoDTO p) {
			this.p = p;
		}
	}

	/**
	 * Shared by both counselor loads, so a change to the field affects loadCounselorInfo and
	 * loadCounselorInfoByCollegeIdAndClassId alike.
	 */
	class CounselorInfoJson {
		CounselorDTO p;

		public CounselorDTO getP() {
			return p;
		}

		public void setP(CounselorDTO p) {
			this.p = p;
		}
	}

	/**
	 * Parse target for loadClassmateInfor; the list field receives the classmate entries.
	 */
	class ClassmateJson {
		List<Classmate> list;

		public List<Classmate> getList() {
			return list;
		}

		public void setList(List<Classmate> list) {
			this.list = list;
		}

	}

	/**
	 * Parse target for loadRoommateInfor.
	 */
	class RoommateJson {
		List<Roommate> list;

		public List<Roommate> getList() {
			return list;
		}

		public void setList(List<Roommate> list) {
			this.list = list;
		}
	}

	/**
	 * Parse target for loadFolkInfor.
	 */
	class FolkJson {
		List<Folks> list;

		public List<Folks> getList() {
			return list;
		}

		public void setList(List<Folks> list) {
			this.list = list;
		}
	}

	/**
	 * Unlike the other list wrappers, this one names its list field p, and Gson matches fields by
	 * name, so renaming it to list would change which key is read for loadStudentWithClassInfor.
	 */
	class ClassSignJson {
		List<SignStudentDTO> p;

		public List<SignStudentDTO> getP() {
			return p;
		}

		public void setP(List<SignStudentDTO> p) {
			this.p = p;
		}

	}

	class PersonnelInfoDTOJson {
		List<PersonnelInfoDTO> list;

		public List<PersonnelInfoDTO> getList() {
			return list;
		}

		public void setList(List<PersonnelInfoDTO> list) {
			this.list = list;
		}
	}

	/**
	 * Parse target for loadStudentAddressInfor. Keep the spelling paramter, because Gson matches
	 * the field name against the payload key.
	 */
	class RealTimeAddressJson {
		RealTimeAddress paramter;

		public RealTimeAddress getParamter() {
			return paramter;
		}

		public void setParamter(RealTimeAddress paramter) {
			this.paramter = paramter;
		}
	}

	/**
	 * Parse target for loadStaffInfor.
	 */
	class StaffDTOJson {
		List<StaffDTO> list;

		public List<StaffDTO> getList() {
			return list;
		}

		public void setList(List<StaffDTO> list) {
			this.list = list;
		}
	}

	/**
	 * Parse target for loadClassInfor.
	 */
	class ClassAndStaticsStatusDTOJson {
		List<ClassAndStaticsStatusDTO> list;

		public List<ClassAndStaticsStatusDTO> getList() {
			return list;
		}

		public void setList(List<ClassAndStaticsStatusDTO> list) {
			this.list = list;
		}
	}

	/**
	 * Shared by loadApplyNewStudentInfor and loadMyStudent, which read the same payload shape from
	 * two different endpoints.
	 */
	class ApplyStudentJson {
		List<ApplyStudentDTO> list;

		public List<ApplyStudentDTO> getList() {
			return list;
		}

		public void setList(List<ApplyStudentDTO> list) {
			this.list = list;
		}
	}

	/**
	 * Parse target for loadMessage.
	 */
	class MessageJson {
		List<Message> list;

		public List<Message> getList() {
			return list;
		}

		public void setList(List<Message> list) {
			this.list = list;
		}
	}

	class StaffJson {
		List<Staff> list;

		public List<Staff> getList() {
			return list;
		}

		public void setList(List<Staff> list) {
			this.list = list;
		}

	}

	/**
	 * Posts studentId and returns the person record from the p field of the result. On failure it
	 * returns a freshly built, empty PersonnelInfoDTO instead.
	 */
	public static PersonnelInfoDTO loadPersonalInfo(String studentId) {

		// Default result, returned on a non-200 status, an empty body, a non-success state or any
		// exception.
		PersonnelInfoDTO personnelInfoDTO = new PersonnelInfoDTO();
		// The client is fetched at the start of every call, and its connection manager is shut
		// down in the finally block.
		HttpClient httpclient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(LOAD_PERSONAL_INFO);
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("studentId", studentId));
			// Form values are percent-encoded as UTF-8, so non-ASCII ids survive the trip.
			httppost.setEntity(new UrlEncodedFormEntity(nvp, "UTF-8"));
			HttpResponse httpresponse = httpclient.execute(httppost);

			String result = null;
			// Any other status leaves result null, and the isEmpty check below then skips all
			// parsing.
			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpresponse.getEntity());
			}
			// TextUtils.isEmpty is true for both null and "", so an empty 200 body also falls
			// through to the default.
			if (!TextUtils.isEmpty(result)) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				// If getResponState returned null, this equals call would throw a
				// NullPointerException; the catch below absorbs it and the default is returned.
				if (resp.getResponState().equals(
						Constants.HttpResponseState.REQ_SUCCESS.name())) {
					// The shared static is updated before parsing, so it keeps this payload even
					// if toObj then throws.
					responResult = resp.getResponResult();
					// The anonymous TypeToken subclass carries the full generic type to the
					// parser. The same idiom appears in every load method.
					PersonalInfoJson json = JsonUtil.toObj(
							new TypeToken<PersonalInfoJson>() {
							}, responResult);
					// Replaces the default with the wrapper's field exactly as parsed. No null
					// check is made, so an absent field reaches the caller as null.
					personnelInfoDTO = json.getP();
				}
			}
		} catch (Exception e) {
			// The exception is only printed, so the caller sees the default value and cannot tell
			// which step failed.
			e.printStackTrace();
		} finally {
			// Runs on every exit path, so no connection stays open after the call.
			httpclient.getConnectionManager().shutdown();
		}
		return personnelInfoDTO;
	}

	/**
	 * Sends only collegeId and unwraps p from CounselorInfoJson. It returns an empty CounselorDTO
	 * on any failure.
	 */
	public static CounselorDTO loadCounselorInfo(String collegeId) {
		CounselorDTO counselorDTO = new CounselorDTO();
		HttpClient httpclient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(LOAD_COUNSELOR_INFO);
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("collegeId", collegeId));
			httppost.setEntity(new UrlEncodedFormEntity(nvp, "UTF-8"));
			HttpResponse httpresponse = httpclient.execute(httppost);

			String result = null;
			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpresponse.getEntity());
			}

			if (!TextUtils.isEmpty(result)) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				if (resp.getResponState().equals(
						Constants.HttpResponseState.REQ_SUCCESS.name())) {
					responResult = resp.getResponResult();
					CounselorInfoJson json = JsonUtil.toObj(
							new TypeToken<CounselorInfoJson>() {
							}, responResult);
					counselorDTO = json.getP();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		return counselorDTO;

	}

	/**
	 * Same as loadCounselorInfo but also sends classId, and it posts to the endpoint that takes
	 * both ids.
	 */
	public static CounselorDTO loadCounselorInfoByCollegeIdAndClassId(
			String collegeId, String classId) {
		CounselorDTO counselorDTO = new CounselorDTO();
		HttpClient httpclient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(LOAD_COUNSELORBYCC_INFO);
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("collegeId", collegeId));
			nvp.add(new BasicNameValuePair("classId", classId));
			httppost.setEntity(new UrlEncodedFormEntity(nvp, "UTF-8"));
			HttpResponse httpresponse = httpclient.execute(httppost);

			String result = null;
			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpresponse.getEntity());
			}

			if (!TextUtils.isEmpty(result)) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				if (resp.getResponState().equals(
						Constants.HttpResponseState.REQ_SUCCESS.name())) {
					responResult = resp.getResponResult();
					CounselorInfoJson json = JsonUtil.toObj(
							new TypeToken<CounselorInfoJson>() {
							}, responResult);
					counselorDTO = json.getP();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		return counselorDTO;

	}

	public static List<Classmate> loadClassmateInfor(String studentId) {
		// An empty list is the failure default, so callers cannot tell "no classmates" apart from
		// a failed request.
		List<Classmate> classmateList = new ArrayList<Classmate>();
		HttpClient httpclient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(LOAD_CLASSMATE_URL);
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("studentId", studentId));
			httppost.setEntity(new UrlEncodedFormEntity(nvp, "UTF-8"));
			HttpResponse httpresponse = httpclient.execute(httppost);
			String result = null;
			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpresponse.getEntity());
			}
			if (!TextUtils.isEmpty(result)) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				if (resp.getResponState().equals(
						Constants.HttpResponseState.REQ_SUCCESS.name())) {
					responResult = resp.getResponResult();
					ClassmateJson json = JsonUtil.toObj(
							new TypeToken<ClassmateJson>() {
							}, responResult);
					classmateList = json.getList();
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return classmateList;
	}

	/**
	 * Posts studentId and unwraps the list from FolkJson. It returns an empty list when anything
	 * fails.
	 */
	public static List<Folks> loadFolkInfor(String studentId) {
		List<Folks> folksList = new ArrayList<Folks>();
		HttpClient httpclient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(LOAD_FOLK_URL);
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("studentId", studentId));
			httppost.setEntity(new UrlEncodedFormEntity(nvp, "UTF-8"));
			HttpResponse httpresponse = httpclient.execute(httppost);
			String result = null;
			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpresponse.getEntity());
			}
			if (!TextUtils.isEmpty(result)) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				if (resp.getResponState().equals(
						Constants.HttpResponseState.REQ_SUCCESS.name())) {
					responResult = resp.getResponResult();
					FolkJson json = JsonUtil.toObj(new TypeToken<FolkJson>() {
					}, responResult);
					folksList = json.getList();
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return folksList;
	}

	/**
	 * Posts to LOAD_DORMITORYMATE_URL and unwraps RoommateJson's list. Like the other list loads,
	 * it defaults to an empty list.
	 */
	public static List<Roommate> loadRoommateInfor(String studentId) {
		List<Roommate> roommate = new ArrayList<Roommate>();
		HttpClient httpclient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(LOAD_DORMITORYMATE_URL);
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("studentId", studentId));
			httppost.setEntity(new UrlEncodedFormEntity(nvp, "UTF-8"));
			HttpResponse httpresponse = httpclient.execute(httppost);
			String result = null;
			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpresponse.getEntity());
			}
			if (!TextUtils.isEmpty(result)) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				if (resp.getResponState().equals(
						Constants.HttpResponseState.REQ_SUCCESS.name())) {
					responResult = resp.getResponResult();
					RoommateJson json = JsonUtil.toObj(
							new TypeToken<RoommateJson>() {
							}, responResult);
					roommate = json.getList();
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return roommate;

	}

	/**
	 * 签到
	 * 
	 * @param studentId
	 * @return
	 */
	public static Integer sign(String studentId) {
		// Returns 1 when the state is REQ_SUCCESS and 2 when it is ALREADY_SGINED. It returns 3
		// for any other state, a non-200 status, an empty body or an exception. It does not touch
		// responResult.
		HttpClient httpclient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(LOCATION_SIGN);
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("studentId", studentId));
			httppost.setEntity(new UrlEncodedFormEntity(nvp, "UTF-8"));
			HttpResponse httpresponse = httpclient.execute(httppost);
			String result = null;
			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpresponse.getEntity());
			}
			if (!TextUtils.isEmpty(result)) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				if (resp.getResponState().equals(
						Constants.HttpResponseState.REQ_SUCCESS.name())) {
					// Returning inside try still runs the finally block, so the connection manager
					// is shut down before the 1 reaches the caller.
					return 1;
				} else if (resp.getResponState().equals(
						Constants.HttpResponseState.ALREADY_SGINED.name())) {
					// The constant's spelling, ALREADY_SGINED, must match the enum name exactly,
					// because the comparison is against name().
					return 2;
				}
			}

		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		// Reached on every path that did not return 1 or 2; for example, a 500 status leaves
		// result null and ends here.
		return 3;
	}

	/**
	 * 预约新生指导接待
	 * 
	 * @param studentId
	 * @return
	 */
	public static Integer applyWelcome(String studentId, String studentName,
			String place, String telephone, int devType) {
		// Uses the same 1, 2, 3 coding as sign, with ALREADY_APPLY taking the place of the
		// already-signed state.
		HttpClient httpclient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(SEND_APPLY);
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("studentId", studentId));
			// Name and place are converted to UTF-8 bytes and passed through Encrypt.byte2hex
			// before the form encoding, while studentId and telephone go as plain text. A null
			// studentName or place throws here, and the method returns 3.
			nvp.add(new BasicNameValuePair("studentName", Encrypt
					.byte2hex(studentName.getBytes("UTF-8"))));
			nvp.add(new BasicNameValuePair("place", Encrypt.byte2hex(place
					.getBytes("UTF-8"))));
			nvp.add(new BasicNameValuePair("telephone", telephone));
			// devType is sent as decimal text; for example, 2 becomes "2".
			nvp.add(new BasicNameValuePair("devType", String.valueOf(devType)));
			httppost.setEntity(new UrlEncodedFormEntity(nvp, "UTF-8"));
			HttpResponse httpresponse = httpclient.execute(httppost);
			String result = null;
			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpresponse.getEntity());
			}
			if (!TextUtils.isEmpty(result)) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				if (resp.getResponState().equals(
						Constants.HttpResponseState.REQ_SUCCESS.name())) {
					return 1;
				} else if (resp.getResponState().equals(
						Constants.HttpResponseState.ALREADY_APPLY.name())) {
					return 2;
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return 3;
	}

	/**
	 * 加载辅导员管理的班级和迎新签到信息
	 * 
	 * @param counselorId
	 * @return
	 */
	public static List<ClassAndStaticsStatusDTO> loadClassInfor(
			String counselorId) {
		// Posts counselorId and unwraps ClassAndStaticsStatusDTOJson's list. The failure default
		// is an empty list.
		List<ClassAndStaticsStatusDTO> classInforList = new ArrayList<ClassAndStaticsStatusDTO>();
		HttpClient httpclient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(LOAD_CLASS);
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("counselorId", counselorId));
			httppost.setEntity(new UrlEncodedFormEntity(nvp, "UTF-8"));
			HttpResponse httpresponse = httpclient.execute(httppost);
			String result = null;
			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpresponse.getEntity());
			}
			if (!TextUtils.isEmpty(result)) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				if (resp.getResponState().equals(
						Constants.HttpResponseState.REQ_SUCCESS.name())) {
					responResult = resp.getResponResult();
					ClassAndStaticsStatusDTOJson json = JsonUtil.toObj(
							new TypeToken<ClassAndStaticsStatusDTOJson>() {
							}, responResult);
					classInforList = json.getList();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return classInforList;
	}

	/**
	 * 通过班级名字加载班级学生信息和签到信息
	 * 
	 * @param className
	 * @return
	 */
	public static List<SignStudentDTO> loadStudentWithClassInfor(
			String className) {
		// Returns the students of a class together with their sign-in entries, taken from
		// ClassSignJson's p field.
		List<SignStudentDTO> classSignStudentList = new ArrayList<SignStudentDTO>();
		HttpClient httpclient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(LOAD_CLASS_STUDENT);
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			// className is sent as the byte2hex form of its UTF-8 bytes, not as plain text. A null
			// className throws here, and the empty default is returned.
			nvp.add(new BasicNameValuePair("className", Encrypt
					.byte2hex(className.getBytes("UTF-8"))));
			httppost.setEntity(new UrlEncodedFormEntity(nvp, "UTF-8"));
			HttpResponse httpresponse = httpclient.execute(httppost);
			String result = null;
			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpresponse.getEntity());
			}
			if (!TextUtils.isEmpty(result)) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				if (resp.getResponState().equals(
						Constants.HttpResponseState.REQ_SUCCESS.name())) {
					responResult = resp.getResponResult();
					ClassSignJson json = JsonUtil.toObj(
							new TypeToken<ClassSignJson>() {
							}, responResult);
					classSignStudentList = json.getP();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return classSignStudentList;
	}

	public static List<ApplyStudentDTO> loadApplyNewStudentInfor(
			String counselorId) {
		// Posts counselorId and reads ApplyStudentJson's list; it defaults to an empty list.
		List<ApplyStudentDTO> applyStudentList = new ArrayList<ApplyStudentDTO>();
		HttpClient httpclient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(LOAD_APPLY_STUDENT_INFO);
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("counselorId", counselorId));
			httppost.setEntity(new UrlEncodedFormEntity(nvp, "UTF-8"));
			HttpResponse httpresponse = httpclient.execute(httppost);
			String result = null;
			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpresponse.getEntity());
			}
			if (!TextUtils.isEmpty(result)) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				if (resp.getResponState().equals(
						Constants.HttpResponseState.REQ_SUCCESS.name())) {
					responResult = resp.getResponResult();
					ApplyStudentJson json = JsonUtil.toObj(
							new TypeToken<ApplyStudentJson>() {
							}, responResult);
					applyStudentList = json.getList();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return applyStudentList;
	}

	/**
	 * 加载受理人负责的学生
	 * 
	 * @param staffId
	 * @return
	 */
	public static List<ApplyStudentDTO> loadMyStudent(String staffId) {
		// Same parse as loadApplyNewStudentInfor, but posts a staff id to
		// LOAD_APPLY_STUDENT_FOR_STAFF.
		List<ApplyStudentDTO> applyStudentList = new ArrayList<ApplyStudentDTO>();
		HttpClient httpclient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(LOAD_APPLY_STUDENT_FOR_STAFF);
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			// The staffId argument is sent under the key userId, not staffId.
			nvp.add(new BasicNameValuePair("userId", staffId));
			httppost.setEntity(new UrlEncodedFormEntity(nvp, "UTF-8"));
			HttpResponse httpresponse = httpclient.execute(httppost);
			String result = null;
			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpresponse.getEntity());
			}
			if (!TextUtils.isEmpty(result)) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				if (resp.getResponState().equals(
						Constants.HttpResponseState.REQ_SUCCESS.name())) {
					responResult = resp.getResponResult();
					ApplyStudentJson json = JsonUtil.toObj(
							new TypeToken<ApplyStudentJson>() {
							}, responResult);
					applyStudentList = json.getList();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return applyStudentList;

	}

	/**
	 * 根据辅导员id加载受理人
	 * 
	 * @param counselorId
	 * @return
	 */
	public static List<StaffDTO> loadStaffInfor(String counselorId) {
		// Posts counselorId and unwraps StaffDTOJson's list; it defaults to an empty list.
		List<StaffDTO> staff = new ArrayList<StaffDTO>();
		HttpClient httpclient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(LOAD_STAFF);
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("counselorId", counselorId));
			httppost.setEntity(new UrlEncodedFormEntity(nvp, "UTF-8"));
			HttpResponse httpresponse = httpclient.execute(httppost);
			String result = null;
			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpresponse.getEntity());
			}
			if (!TextUtils.isEmpty(result)) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				if (resp.getResponState().equals(
						Constants.HttpResponseState.REQ_SUCCESS.name())) {
					responResult = resp.getResponResult();
					StaffDTOJson json = JsonUtil.toObj(
							new TypeToken<StaffDTOJson>() {
							}, responResult);
					staff = json.getList();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return staff;
	}

	/**
	 * Posts the student, staff and counselor ids together. It returns true only on REQ_SUCCESS;
	 * every other state, status, empty body or exception yields false.
	 */
	public static boolean assignCounselorForNewAction(String counselorId,
			String staffId, String studentId) {
		HttpClient httpclient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(ASSIGN_YX_URL);
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("studentId", studentId));
			nvp.add(new BasicNameValuePair("staffId", staffId));
			nvp.add(new BasicNameValuePair("counselorId", counselorId));
			httppost.setEntity(new UrlEncodedFormEntity(nvp, "UTF-8"));
			HttpResponse httpresponse = httpclient.execute(httppost);
			String result = null;
			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpresponse.getEntity());
			}
			if (!TextUtils.isEmpty(result)) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				if (resp.getResponState().equals(
						Constants.HttpResponseState.REQ_SUCCESS.name())) {
					// Finally still runs after this return, so the connection manager is shut down
					// before true is returned.
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return false;
	}

	/**
	 * Sends studentId and staffId and reports true only when the state is REQ_SUCCESS. Nothing is
	 * parsed and responResult is left unchanged.
	 */
	public static boolean staffMissionCompleteAction(String staffId,
			String studentId) {
		HttpClient httpclient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(STAFF_COMPLETE_ACTION);
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("studentId", studentId));
			nvp.add(new BasicNameValuePair("staffId", staffId));
			httppost.setEntity(new UrlEncodedFormEntity(nvp, "UTF-8"));
			HttpResponse httpresponse = httpclient.execute(httppost);
			String result = null;
			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpresponse.getEntity());
			}
			if (!TextUtils.isEmpty(result)) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				if (resp.getResponState().equals(
						Constants.HttpResponseState.REQ_SUCCESS.name())) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return false;
	}

	/**
	 * Posts studentId and unwraps the paramter field. It returns an empty RealTimeAddress on
	 * failure, or null if that field was absent in a successful payload.
	 */
	public static RealTimeAddress loadStudentAddressInfor(String studentId) {
		RealTimeAddress address = new RealTimeAddress();
		HttpClient httpclient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(LOAD_TIME_ADDRESS);
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("studentId", studentId));
			httppost.setEntity(new UrlEncodedFormEntity(nvp, "UTF-8"));
			HttpResponse httpresponse = httpclient.execute(httppost);
			String result = null;
			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpresponse.getEntity());
			}
			if (!TextUtils.isEmpty(result)) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				if (resp.getResponState().equals(
						Constants.HttpResponseState.REQ_SUCCESS.name())) {
					responResult = resp.getResponResult();
					RealTimeAddressJson json = JsonUtil.toObj(
							new TypeToken<RealTimeAddressJson>() {
							}, responResult);
					address = json.getParamter();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return address;
	}

	/**
	 * Posts code plus lastUpdateTime and returns the parsed message list, or an empty list on
	 * failure.
	 */
	public static List<Message> loadMessage(String code, long lastUpdateTime) {
		List<Message> msgList = new ArrayList<Message>();
		HttpClient httpclient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(LOAD_PUSH_MSG);
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("code", code));
			// The long is sent as decimal text; for example, 0 becomes "0" and 1500 becomes
			// "1500".
			nvp.add(new BasicNameValuePair("lastUpdateTime", String
					.valueOf(lastUpdateTime)));
			httppost.setEntity(new UrlEncodedFormEntity(nvp, "UTF-8"));
			HttpResponse httpresponse = httpclient.execute(httppost);
			String result = null;
			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpresponse.getEntity());
			}
			if (!TextUtils.isEmpty(result)) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				if (resp.getResponState().equals(
						Constants.HttpResponseState.REQ_SUCCESS.name())) {
					responResult = resp.getResponResult();
					MessageJson json = JsonUtil.toObj(
							new TypeToken<MessageJson>() {
							}, responResult);
					msgList = json.getList();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return msgList;
	}

	public static boolean replyPNMsg(final String senderCode,
			String receiverCode, String content, String senderName,
			String receiverName) {
		// Returns true only when the reply is accepted with REQ_SUCCESS. Any other state, a
		// non-200 status, an empty body or an exception returns false.
		HttpClient httpclient = HttpUtil.getHttpClient();
		try {
			HttpPost httppost = new HttpPost(REPLY_PUSH_MSG);
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("senderCode", senderCode));
			nvp.add(new BasicNameValuePair("receiverCode", receiverCode));
			// content, senderName and receiverName each pass through Encrypt.byte2hex as UTF-8
			// bytes, while both codes go as plain text. A null in any of the three text fields
			// throws here and leads to false.
			nvp.add(new BasicNameValuePair("content", Encrypt.byte2hex(content
					.getBytes("UTF-8"))));
			nvp.add(new BasicNameValuePair("senderName", Encrypt
					.byte2hex(senderName.getBytes("UTF-8"))));
			nvp.add(new BasicNameValuePair("receiverName", Encrypt
					.byte2hex(receiverName.getBytes("UTF-8"))));
			httppost.setEntity(new UrlEncodedFormEntity(nvp, "UTF-8"));
			HttpResponse httpresponse = httpclient.execute(httppost);
			String result = null;
			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpresponse.getEntity());
			}
			if (!TextUtils.isEmpty(result)) {
				HttpUtil.Response resp = HttpUtil.Response.convert(result);
				if (resp.getResponState().equals(
						Constants.HttpResponseState.REQ_SUCCESS.name())) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		// Reached whenever the success branch did not return, including after a caught exception.
		return false;
	}
}
