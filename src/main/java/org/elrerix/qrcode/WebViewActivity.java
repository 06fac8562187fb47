/*
 * Screen that opens a scanned QR result in a WebView. It reads the scanned text from the "RESULT"
 * extra and loads it with JavaScript enabled, but only when it is an http or https URL. Links
 * followed on the page load in the same WebView under the same check. The back key walks back
 * through page history before leaving the screen.
 */
package org.elrerix.qrcode;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;

/**
 * 加载二维码扫描结果页面的webview
 */
public class WebViewActivity extends AnalyzeActivity {
	
	private WebView webview;

	@SuppressLint("SetJavaScriptEnabled") @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_webview);
		initUIHeader();
		
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras with the scanned text under "RESULT"; getExtras()
		// returns null when there are none.
		String url = extras.getString("RESULT");

		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		
		//在当前webview中打开链接
		webview.setWebViewClient(new WebViewClient(){
			@Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            if (isWebUrl(url)) {
	            	view.loadUrl(url);
	            }
	            // Returning true for every URL stops default handling, so other schemes such as
	            // tel: are dropped without notice.
	            return true;
	        }
		});
		// A scan that is not a web URL leaves the page blank.
		if (isWebUrl(url)) {
			webview.loadUrl(url);
		}
	}

	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url.trim()).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	private void initUIHeader(){
		View title = findViewById(R.id.title);
		setView(title);
		TextView txtLeft = (TextView) title.findViewById(R.id.textView_left);
		TextView txtTitle = (TextView) title.findViewById(R.id.textView_title);
		txtLeft.setText("返回");
		txtTitle.setText("扫瞄结果");
		txtLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Calls onBackPressed directly, so the history check in onKeyDown is not applied
				// to this button.
				onBackPressed();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back key press with history is consumed; any other key, or back on the first
		// page, goes to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
