/*
 * Robolectric tests of the feedback screens, run against one StubServer that is started once for
 * the class and shared by all its tests. Each test starts signed in as 2011001, and some tests
 * sign in as someone else. Rows are found through list, which allows for the header and footer
 * rows, and rows are tapped through open. Title-bar popups are driven through more. The tests
 * cover paging, asking a question, rating, refreshing and the title-length check in
 * FeedbackActivity.
 */
package org.elrerix.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicBoolean;

import com.google.gson.Gson;

import org.elrerix.feedback.adapter.FeedbackAboutMeAdapter;
import org.elrerix.feedback.entity.FeedBackAboutMeJson;
import org.elrerix.feedback.helper.BaseService;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.TestSupport;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.startDefault();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	@Before
	public void signIn() {
		TestSupport.signInAs("2011001");
	}

	/** The feedback list with its header and footer rows; waits until it holds n rows. */
	private static ListView list(Activity activity, int n) throws Exception {
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// The adapter counts the header and footer too, so 10 feedback items mean a count of 12.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == n + 2);
		return list;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Taps a row and opens the screen it starts. */
	private static <T extends Activity> T open(Activity from, ListView list, int row, Class<T> type) {
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// Unlike the other test classes' helpers, this does not check which class the started
		// Intent targets.
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** "更多" in the title bar, then an entry of its popup. */
	private static void more(Activity activity, int entry) {
		// textView_right is the "更多" button. Its popup is the latest PopupWindow the application
		// has shown, and the entry is clicked inside it.
		activity.findViewById(R.id.textView_right).performClick();
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
	}

	@Test
	public void publicListPagesAndDetailShowsTheReplies() throws Exception {
		FeedbackMainActivity main = Robolectric.setupActivity(FeedbackMainActivity.class);
		ListView list = list(main, 10);
		// onLoad asks for the next page, which adds one item, so the list grows from 10 to 11
		// items.
		main.onLoad();
		list(main, 11);
		// Position 11 is the last item, since position 0 is the header.
		View row = list.getAdapter().getView(11, null, list);
		assertEquals("期末考试安排能否提前一周公布", text(row, R.id.textView_title));
		assertEquals("来自:\t教务处", text(row, R.id.textView_dep));

		FeedbackDetailActivity detail = open(main, list, 11, FeedbackDetailActivity.class);
		// After the tap, the tapped row shows one reading, and the detail screen shows the same
		// count once its data arrives.
		assertEquals("阅读(1)", text(row, R.id.textView_read_count));
		TestSupport.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.textView_read_count).equals("阅读(1)"));
		assertEquals("李四", text(detail.getWindow().getDecorView(), R.id.textView_author));
		ListView replies = (ListView) detail.findViewById(R.id.listView_reply);
		assertEquals("本学期起考试安排将提前两周在教务网公布。",
				text(replies.getAdapter().getView(0, null, replies), R.id.textView_reply_content));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_satisfaction).getVisibility());
		// grade 2 shows two stars, as two stars give grade 2 when rating
		assertEquals(2f, ((RatingBar) detail.findViewById(R.id.ratingBar_satisfaction)).getRating(), 0f);
	}

	@Test
	public void askAQuestionAnonymouslyAndTheListShowsIt() throws Exception {
		// Overrides the @Before sign-in, so the question is posted by another user.
		TestSupport.signInAs("2011002");
		FeedbackMainActivity main = Robolectric.setupActivity(FeedbackMainActivity.class);
		ListView list = list(main, 10);
		more(main, R.id.ll_question);
		// Confirming the dialog starts FeedbackActivity with FEEDBACK_TYPE 2, which shows the
		// ask-a-question title.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(2, intent.getIntExtra("FEEDBACK_TYPE", 0));

		FeedbackActivity ask = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
		assertEquals("我要提问", text(ask.getWindow().getDecorView(), R.id.textView_title));
		Spinner spinner = (Spinner) ask.findViewById(R.id.spinner_depat);
		// The department spinner is filled from the server and holds six entries once loaded.
		TestSupport.waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 6);
		// Entry 3 is the department that the new list row shows as its source.
		spinner.setSelection(3);
		((EditText) ask.findViewById(R.id.editText_title)).setText("图书馆周末开放时间能否提前");
		((EditText) ask.findViewById(R.id.editText_content)).setText("周末九点才开门，希望提前到八点。");
		ask.findViewById(R.id.checkBox_anonymous).performClick();
		ask.findViewById(R.id.textView_right).performClick();
		TestSupport.waitFor(ask::isFinishing);
		assertEquals("反馈成功！", ShadowToast.getTextOfLatestToast());

		list(main, 11);
		// Position 1 is the top item, just under the header, so the new question is listed first.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("图书馆周末开放时间能否提前", text(row, R.id.textView_title));
		assertEquals("匿名发布", text(row, R.id.textView_user_name));
		assertEquals("来自:\t后勤管理处", text(row, R.id.textView_dep));
		// a later refresh (a rating's) finds nothing newer and adds no row
		main.onRefresh();
		AtomicBoolean refreshed = new AtomicBoolean();
		// SERIAL_EXECUTOR runs tasks one after another, so this marker runs only after the tasks
		// queued before it, including the refresh's.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> refreshed.set(true));
		TestSupport.waitFor(refreshed::get);
		// 13 is still 11 items plus header and footer.
		assertEquals(13, list.getAdapter().getCount());
	}

	@Test
	public void myFeedbackOpensItsDetailAndTakesARating() throws Exception {
		FeedbackMainActivity main = Robolectric.setupActivity(FeedbackMainActivity.class);
		more(main, R.id.ll_my_feedback);
		FeedbackAboutMeActivity mine = Robolectric.buildActivity(FeedbackAboutMeActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// Position 3 is the last of the three items of mine.
		ListView list = list(mine, 3);
		assertEquals("宿舍楼热水供应时间能否延长", text(list.getAdapter().getView(3, null, list), R.id.textView_title));
		// a day in October to December shows whole, under its month
		View day = new FeedbackAboutMeAdapter(mine, new Gson().fromJson("{\"list\":[{\"publishTime\":1729857600000}]}",
				FeedBackAboutMeJson.class).getList()).getView(0, null, list);
		assertEquals("25", text(day, R.id.textView_date));
		assertEquals("10月", text(day, R.id.textView_month));

		FeedbackDetailActivity detail = open(mine, list, 3, FeedbackDetailActivity.class);
		TestSupport.waitFor(() -> detail.findViewById(R.id.ll_reply_list).getVisibility() == View.VISIBLE);
		((RatingBar) detail.findViewById(R.id.ratingBar_satisfaction)).setRating(3);
		TestSupport.waitFor(() -> ShadowToast.showedToast("评分成功！"));

		FeedbackDetailActivity again = open(mine, list, 3, FeedbackDetailActivity.class);
		RatingBar rating = (RatingBar) again.findViewById(R.id.ratingBar_satisfaction);
		// On a second opening the rating bar becomes an indicator only, showing the grade sent
		// before.
		TestSupport.waitFor(() -> rating.isIndicator());
		assertEquals(3f, rating.getRating(), 0f);
		// a newer feedback of mine comes on top at the next refresh
		BaseService.createFeedback("u1", "d1", "校园网晚上经常断线怎么办啊", "宿舍区晚上十点后经常断线。", 2, 2, 2, 2, "");
		mine.onRefresh();
		list(mine, 4);
		assertEquals("校园网晚上经常断线怎么办啊", text(list.getAdapter().getView(1, null, list), R.id.textView_title));
	}

	@Test
	public void aTitleShorterThanTenCharactersIsRefused() throws Exception {
		FeedbackActivity advice = Robolectric.buildActivity(FeedbackActivity.class,
				new Intent().putExtra("FEEDBACK_TYPE", 1)).setup().get();
		((EditText) advice.findViewById(R.id.editText_title)).setText("  食堂饭菜价格偏高  ");
		((EditText) advice.findViewById(R.id.editText_content)).setText("希望能平抑价格。");
		advice.findViewById(R.id.textView_right).performClick();
		assertEquals("标题字数在10到25字之间！", ShadowToast.getTextOfLatestToast());
		// The refused form stays open so the user can correct it.
		assertFalse(advice.isFinishing());
	}
}
