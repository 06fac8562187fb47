/*
 * Shows one bundled HTML page from the app's assets in a WebView. The page is chosen by the
 * integer extra "number". initUrl maps that number to a bar title and an asset URL, and onCreate
 * loads the URL it returns.
 */
package org.elrerix.entranceguide;

import android.os.Bundle;
import android.webkit.WebView;

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;

public class EntranceGuideWebviewActivity extends AnalyzeActivity {
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_entrance_guide_webview);
		webview = (WebView) findViewById(R.id.webview);
		// Bundle.getInt returns 0 when the key is missing, so a missing extra opens the first
		// page. The bundle itself must not be null.
		int number = getIntent().getExtras().getInt("number");
		String url = initUrl(number);
		webview.loadUrl(url);
	}

	private String initUrl(int number) {
		String url = null;
		switch (number) {
		case 0:
			setBarTitleText("报到流程");
			url = "file:///android_asset/baodaoliucheng.html";
			break;
		case 1:
			setBarTitleText("接站安排");
			url = "file:///android_asset/jiezhananpai.html";
			break;
		case 2:
			setBarTitleText("交通路线");
			url = "file:///android_asset/jiaotongluxian.html";
			break;
		case 3:
			setBarTitleText("组织关系");
			url = "file:///android_asset/zuzhiguanxi.html";
			break;
		case 4:
			setBarTitleText("户口档案");
			url = "file:///android_asset/hukoudangan.html";
			break;
		case 5:
			setBarTitleText("心理健康");
			url = "file:///android_asset/xinlijiankang.html";
			break;
		case 6:
			setBarTitleText("住宿");
			url = "file:///android_asset/zhusu.html";
			break;
		case 7:
			setBarTitleText("饮食");
			url = "file:///android_asset/yinshi.html";
			break;
		case 8:
			setBarTitleText("购物");
			url = "file:///android_asset/shopping.html";
			break;
		case 9:
			setBarTitleText("出行");
			url = "file:///android_asset/chuxing.html";
			break;
		case 10:
			setBarTitleText("医疗");
			url = "file:///android_asset/yiliao.html";
			break;
		}
		return url;
	}
}
