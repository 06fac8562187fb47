package org.elrerix.hebutcwc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.TestSupport;
import org.elrerix.mobilehebut.view.MyDialogN;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CaiwcTest {

	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.startDefault();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Signs in and opens the queues of today. */
	private static CaiwcMainActivity open(String user) throws Exception {
		TestSupport.signInAs(user);
		CaiwcMainActivity main = Robolectric.setupActivity(CaiwcMainActivity.class);
		TestSupport.waitFor(() -> !text(main, R.id.textView_yyy_hbgd).isEmpty());
		return main;
	}

	private static void tomorrow(CaiwcMainActivity main) throws Exception {
		main.findViewById(R.id.rb_tab_my_route).performClick();
		TestSupport.waitFor(() -> main.findViewById(R.id.layout_yqh_hbgd).getVisibility() == View.VISIBLE);
	}

	/** Taps a queue's button; the text of the dialog that answers. */
	private static String tap(CaiwcMainActivity main, int button) throws Exception {
		Dialog before = ShadowDialog.getLatestDialog();
		main.findViewById(button).performClick();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before
				&& ShadowDialog.getLatestDialog() instanceof MyDialogN);
		return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textView_content);
	}

	@Test
	public void showsTodaysAndTomorrowsQueues() throws Exception {
		CaiwcMainActivity main = open("2011001");
		assertEquals("  2011001/张三  ", text(main, R.id.textView_user));
		assertEquals("5", text(main, R.id.textView_yyy_hbgd));
		assertEquals("55", text(main, R.id.textView_sy_hbgd));
		assertEquals("A003", text(main, R.id.textView_dqba_hbgd));
		assertEquals("2", text(main, R.id.textView_yyy_csxy));
		tomorrow(main);
		assertEquals("2", text(main, R.id.textView_yyy_hbgd));
		assertEquals("58", text(main, R.id.textView_sy_hbgd));
		assertEquals(View.GONE, main.findViewById(R.id.layout_textview1).getVisibility());
	}

	@Test
	public void takesANumberTodayAndBooksOneForTomorrow() throws Exception {
		CaiwcMainActivity main = open("2011001");
		assertEquals("张三，您好，预约汇款业务成功，号码为：D003，当前报账号：D001，等待人数：1",
				tap(main, R.id.bank_remit));
		TestSupport.waitFor(() -> text(main, R.id.textView_yyy_hkyw).equals("3"));
		tomorrow(main);
		assertEquals("张三，您好，预约汇款业务成功，号码为：D001", tap(main, R.id.bank_remit));
		TestSupport.waitFor(() -> text(main, R.id.textView_yyy_hkyw).equals("1"));
	}

	@Test
	public void listsMyNumbersOfTodayAndTomorrow() throws Exception {
		CaiwcMainActivity main = open("t001");
		for (int entry : new int[] {R.id.ll_today_order, R.id.ll_tomorrow_order}) {
			main.findViewById(R.id.textView_right).performClick();
			shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
			CaiwuAboutMeActivity mine = Robolectric.buildActivity(CaiwuAboutMeActivity.class,
					shadowOf(main).getNextStartedActivity()).setup().get();
			ListView list = (ListView) mine.findViewById(R.id.listView_my_bz);
			TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
			View row = list.getAdapter().getView(0, null, list);
			assertEquals("河工大报销", text(row, R.id.business_kind));
			if (entry == R.id.ll_today_order) {
				assertEquals("A005", text(row, R.id.order_code));
				assertEquals("您前面还有1人在等候\n请您留意财务处实时报帐情况，过号无效，谢谢合作！", text(row, R.id.show));
			} else {
				assertEquals("A002", text(row, R.id.order_code));
				assertEquals(View.GONE, row.findViewById(R.id.layout_tip).getVisibility());
			}
		}
	}

	@Test
	public void numbersOfOneQueueFollowEachOtherAndBookingsStayOutOfToday() throws Exception {
		tap(open("2011002"), R.id.tuition);
		CaiwcMainActivity main = open("2014001");
		assertEquals("孙新生，您好，预约学费业务成功，号码为：C002，当前报账号：无，等待人数：1", tap(main, R.id.tuition));
		assertEquals("您已取过该业务的号码：C002", tap(main, R.id.tuition));
		tomorrow(main);
		assertEquals("孙新生，您好，预约学费业务成功，号码为：C001", tap(main, R.id.tuition));
		main.findViewById(R.id.rb_tab_ride_request).performClick();
		TestSupport.waitFor(() -> main.findViewById(R.id.layout_textview3).getVisibility() == View.VISIBLE);
		assertEquals("2", text(main, R.id.textView_yyy_xfyw));
	}
}
