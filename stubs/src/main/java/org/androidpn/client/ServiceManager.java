package org.androidpn.client;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.db.DBManager;
import org.elrerix.notice.helper.NoticeDataManager;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the androidpn push client, which no registry serves. Started at sign-in, it fetches
 * once, by a plain HTTP call to the replacement server, the push messages held for the signed-in
 * user and stores them in TABLE_PN_MESSAGE (unread), where the push-message lists read them.
 */
public class ServiceManager {

	static final String FETCH_URL = "http://app.example/Group/ajax/PushFetchAction.action";

	private final Context context;

	public ServiceManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public void startService() {
		final String code = AccountManager.getInstance().getLoginConfig().getUserName();
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(FETCH_URL).openConnection();
					conn.setDoOutput(true);
					OutputStream out = conn.getOutputStream();
					out.write(("code=" + URLEncoder.encode(code, "UTF-8")).getBytes("UTF-8"));
					out.close();
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					for (int n; (n = in.read()) >= 0;) {
						buf.write(n);
					}
					in.close();
					JSONArray messages = new JSONArray(new JSONObject(buf.toString("UTF-8")).getString("responResult"));
					if (!DBManager.getInstance(context, "MOBILE_HEBUT.db").exits("TABLE_PN_MESSAGE")) {
						NoticeDataManager.getInstance(context).createTable();
					}
					for (int i = 0; i < messages.length(); i++) {
						JSONObject m = messages.getJSONObject(i);
						NoticeDataManager.getInstance(context).saveNotice(m.getString("content"), code,
								m.getLong("timeStamp"), m.getInt("msgType"));
					}
				} catch (Exception e) {
					Log.w("ServiceManager", "push fetch failed", e);
				}
			}
		}, "push-stand-in").start();
	}
}
