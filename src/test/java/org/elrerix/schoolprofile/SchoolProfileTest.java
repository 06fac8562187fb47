/*
 * Walks the school-profile screens under Robolectric: the main screen's college entry starts the
 * college list, and row 12 of that list starts the detail screen. The detail screen must show that
 * college's name and load its page from the app's bundled assets. Each screen is built from the
 * Intent the previous one started, so a wrong extra at any step fails the later asserts.
 */
package org.elrerix.schoolprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import java.io.InputStream;
import java.util.Scanner;

import org.elrerix.mobilehebut.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchoolProfileTest {

	@Test
	public void collegePageOpensFromTheCollegeList() throws Exception {
		SchoolProfileMainActivity main = Robolectric.setupActivity(SchoolProfileMainActivity.class);
		assertEquals("走进河工", main.getTitleTextView().getText().toString());
		main.findViewById(R.id.ll_yxjs).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		SchoolProfileCollegeListActivity colleges = Robolectric
				.buildActivity(SchoolProfileCollegeListActivity.class, intent).setup().get();
		ListView list = (ListView) colleges.findViewById(R.id.listview);
		assertEquals(21, list.getAdapter().getCount());
		// Clicks position 12, the thirteenth of the 21 rows, passing no row view and id 0.
		list.performItemClick(null, 12, 0);

		intent = shadowOf(colleges).getNextStartedActivity();
		SchoolProfileDetailActivity detail = Robolectric
				.buildActivity(SchoolProfileDetailActivity.class, intent).setup().get();
		assertEquals("计算机科学与软件学院", detail.getTitleTextView().getText().toString());
		String url = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals("file:///android_asset/ji_suan_ji_ke_xue_yu_ji_shu_xue_yuan.html", url);
		// the page is packed in the app's resources (aapt -A)
		try (InputStream page = detail.getAssets().open(url.substring("file:///android_asset/".length()))) {
			// The \A delimiter makes the Scanner return the whole stream as one token, so the full
			// page text is searched for its title.
			assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("<title>计算机科学与软件学院</title>"));
		}
	}
}
