/*
 * Starts WebViewActivity under Robolectric with an address in the "RESULT" extra, then checks the
 * title bar's text and that the web view was asked to load exactly that address.
 */
package org.elrerix.qrcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.elrerix.mobilehebut.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	@Test
	public void loadsTheGivenAddress() {
		// setup() drives the activity through create, start and resume, so its views exist and the
		// load has already been requested before the asserts.
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
				new Intent().putExtra("RESULT", "http://app.example/notice.html")).setup().get();
		assertEquals("扫瞄结果", ((TextView) activity.findViewById(R.id.textView_title)).getText().toString());
		WebView webview = (WebView) activity.findViewById(R.id.webview);
		assertEquals("http://app.example/notice.html", shadowOf(webview).getLastLoadedUrl());
	}
}
