/*
 * Tests the notice screens under Robolectric against a stub HTTP server. They cover received and
 * sent notices, with reply and delete. Composing a notice means choosing recipients by department,
 * grade and a pinyin-sorted user list, and recipients can also be saved as named groups. Push
 * messages arrive at sign-in and are deleted in bulk. BaseService calls seed the server and read
 * its state, while the screens are driven by clicks. next() follows each started activity forward,
 * relay() carries results back down the chain, and TestSupport.waitFor polls wherever the list or
 * the server changes after a click.
 */
package org.elrerix.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.elrerix.mobilehebut.AppLoginActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.TestSupport;
import org.elrerix.notice.entity.GroupInfoJson.GroupInfo;
import org.elrerix.notice.entity.NoticeEntity;
import org.elrerix.notice.entity.NoticeInfoJson.NoticeInfo;
import org.elrerix.notice.helper.BaseService;
import org.elrerix.notice.helper.NoticeDataManager;
import org.elrerix.notice.helper.SideBar;
import org.elrerix.notice.helper.SortModel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.NoticeService;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

	/**
	 * This holds the server started for the current test so that stopServer can shut it down.
	 */
	private StubServer server;

	/** A fresh server (and so a fresh store) for each test. */
	@Before
	public void startServer() throws Exception {
		server = StubServer.startDefault();
	}

	@After
	public void stopServer() throws Exception {
		// JUnit runs @After even when a test fails, so the server is always stopped before the
		// next one starts.
		server.stop();
	}

	static List<NoticeInfo> received(String userId) {
		// This lists every notice received by userId, with null and -1 as the other arguments, and
		// gives back only the list of infos.
		return BaseService.loadAllReceiveNotice(null, userId, -1).getInfos();
	}

	static List<NoticeInfo> sent(String userId) {
		// This is the same as received(), but for notices that userId has sent.
		return BaseService.loadAllSendNotice(null, userId, -1).getInfos();
	}

	static String text(Activity a, int id) {
		// This reads the text of a TextView by id, so assertions can compare plain strings.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The test fails if from started any screen other than type. Each call takes the next
		// intent from from's queue.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The screen is built from the captured intent so it gets the same extras, and setup()
		// runs it up to resume.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Long-presses row 1 of an AutoListView and answers the dialog with its first button. */
	static void longPressAndConfirm(ListView list) {
		// A null view is passed, and position 1 skips the list's header row.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.button_yes).performClick();
	}

	@Test
	public void receivedNoticeShowsRepliesAndDeletes() throws Exception {
		// This seeds one notice directly on the server before any screen opens. It comes from u3
		// and goes to u1 and u2, with the receivers' names given in the same order as their ids.
		BaseService.createNotice("u3", "王老师", "明天开会", "u1,u2", "张三,李四", "");
		// The assertions below treat this account as receiver u1.
		TestSupport.signInAs("2011001");
		NoticeActivity activity = Robolectric.setupActivity(NoticeActivity.class);
		final ListView list = activity.findViewById(R.id.listView_receive);
		// The three rows are the header, the single notice and the footer.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);

		// Position 1 is the seeded notice.
		list.performItemClick(null, 1, 0);
		NoticeDetailActivity detail = next(activity, NoticeDetailActivity.class);
		assertEquals("王老师", text(detail, R.id.sender));
		assertEquals("张三,李四", text(detail, R.id.receiver));
		assertEquals("明天开会", text(detail, R.id.content));
		// For a received notice, the title bar's right-hand action opens the reply screen.
		detail.findViewById(R.id.textView_right).performClick();
		NoticeReplyActivity reply = next(detail, NoticeReplyActivity.class);
		// The reply is addressed to the original sender.
		assertEquals("王老师", text(reply, R.id.receiver));
		((TextView) reply.findViewById(R.id.content)).setText("收到");
		reply.findViewById(R.id.textView_right).performClick();
		// The reply reaches u3 as a received notice. Its sender name is the first receiver's name,
		// matching the signed-in account.
		TestSupport.waitFor(() -> received("u3").size() == 1);
		assertEquals("张三", received("u3").get(0).getFromName());
		assertEquals("收到", received("u3").get(0).getContent());

		// The notice is deleted only from this user's received list.
		longPressAndConfirm(list);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
		// Only u1's copy goes: u2 still has the notice and u3 still has it under sent.
		TestSupport.waitFor(() -> received("u1").isEmpty());
		assertEquals(1, received("u2").size());
		assertEquals(1, sent("u3").size());
	}

	@Test
	public void sentNoticeShowsWithoutReplyAndDeletes() throws Exception {
		// This notice goes from u3 to u1 alone.
		BaseService.createNotice("u3", "王老师", "交作业", "u1", "张三", "");
		// The checks below treat this account as the sender, u3.
		TestSupport.signInAs("t001");
		NoticeActivity activity = Robolectric.setupActivity(NoticeActivity.class);
		// The send tab switches the screen to the list of sent notices.
		activity.findViewById(R.id.rb_tab_send).performClick();
		final ListView list = activity.findViewById(R.id.listView_send);
		assertEquals(View.VISIBLE, list.getVisibility());
		// The three rows are the header, the one sent notice and the footer.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);

		list.performItemClick(null, 1, 0);
		NoticeDetailActivity detail = next(activity, NoticeDetailActivity.class);
		assertEquals("交作业", text(detail, R.id.content));
		// A sent notice cannot be replied to, so the reply action is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.textView_right).getVisibility());

		longPressAndConfirm(list);
		TestSupport.waitFor(() -> sent("u3").isEmpty());
		// Deleting the sender's copy leaves the receiver's copy in place.
		assertEquals(1, received("u1").size());
	}

	@Test
	public void composeFromDeptGradeAndPinyinSortedUsers() throws Exception {
		TestSupport.signInAs("t001");
		NoticeActivity main = Robolectric.setupActivity(NoticeActivity.class);
		// On the main notice screen, the title bar's right-hand action opens the composer.
		main.findViewById(R.id.textView_right).performClick();
		NoticeSendActivity send = next(main, NoticeSendActivity.class);
		// The sender field is filled in from the signed-in account.
		assertEquals("王老师", text(send, R.id.sender));
		send.findViewById(R.id.btnadd).performClick();
		NoticeAddMainActivity addMain = next(send, NoticeAddMainActivity.class);
		// The teacher entry is shown for this account.
		assertEquals(View.VISIBLE, addMain.findViewById(R.id.teacher).getVisibility());
		addMain.findViewById(R.id.undergraduate).performClick();
		// The undergraduate entry leads to the department list.
		NoticeDeptListActivity depts = next(addMain, NoticeDeptListActivity.class);
		final ListView deptList = depts.findViewById(R.id.listView_dept);
		// The list is loaded from the server, so the test waits for its adapter to be set.
		TestSupport.waitFor(() -> deptList.getAdapter() != null);
		assertEquals(2, deptList.getCount()); // colleges only
		// Choosing the first college opens its grade list.
		deptList.performItemClick(null, 0, 0);
		NoticeStudentListActivity grades = next(depts, NoticeStudentListActivity.class);
		final ListView gradeList = grades.findViewById(R.id.listView_student);
		TestSupport.waitFor(() -> gradeList.getAdapter() != null);
		assertEquals(4, gradeList.getCount()); // 2009 is left out
		gradeList.performItemClick(null, 0, 0);
		NoticeAddActivity add = next(grades, NoticeAddActivity.class);
		final ListView users = add.findViewById(R.id.country_lvcountry);
		TestSupport.waitFor(() -> users.getAdapter() != null);
		// The users are ordered by the pinyin of their names, not by id.
		assertEquals(Arrays.asList("阿明", "陈晨", "李四", "张三", "周舟"), names(users));

		SideBar bar = add.findViewById(R.id.sidrbar);
		// The test treats the side bar as 27 equal slots. A touch at 25.5/27 of its height falls
		// in the middle of slot 25 (counting from 0), which the next check expects to be Z.
		float z = bar.getHeight() * 25.5f / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, z, 0));
		// While the finger is down, the letter touched is shown in the overlay.
		assertEquals("Z", text(add, R.id.dialog));
		// The list jumps to the first user under that letter, which is position 3 here.
		TestSupport.waitFor(() -> users.getSelectedItemPosition() == 3);
		// Lifting the finger ends the touch that ACTION_DOWN began.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, z, 0));

		// Positions 2 and 3 are ticked, and the action label counts the picks.
		users.performItemClick(null, 2, 0);
		users.performItemClick(null, 3, 0);
		assertEquals("添加(2)", text(add, R.id.textView_right));
		((TextView) add.findViewById(R.id.filter_edit)).setText("zh");
		// The filter matches the start of each name's pinyin, so "zh" leaves only the last two
		// names.
		assertEquals(Arrays.asList("张三", "周舟"), names(users));
		// Confirming finishes the user list with the picks as its result.
		add.findViewById(R.id.textView_right).performClick();

		// each screen hands the pick back to the one that opened it
		Intent picked = relay(add, grades);
		// The ids are joined in click order: position 2 first, then position 3.
		assertEquals("u2,u1", picked.getStringExtra("userList"));
		// The phone list is joined in the same order as userList, one entry per user.
		assertEquals("无,13800000001", picked.getStringExtra("phoneList"));
		// The grade list passes the picks on to the department list.
		relay(grades, depts);
		picked = relay(depts, addMain);
		// The composer was started with next(), not through a request the shadow recorded, so the
		// result is handed over with an intent naming the screen it came from.
		shadowOf(send).receiveResult(new Intent(send, NoticeAddMainActivity.class), Activity.RESULT_OK, picked);
		// The receiver field shows names in the same order as the ids.
		assertEquals("李四,张三", text(send, R.id.receiver));
		((TextView) send.findViewById(R.id.content)).setText("下午体检");
		send.findViewById(R.id.textView_right).performClick();
		// Sending reaches every picked user and is recorded once under the sender's sent notices.
		TestSupport.waitFor(() -> received("u1").size() == 1);
		assertEquals("下午体检", received("u2").get(0).getContent());
		assertEquals("李四,张三", sent("u3").get(0).getToNames());
	}

	static List<String> names(ListView list) {
		// Every adapter item is read as a SortModel, so this only works on lists with no header or
		// footer rows.
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((SortModel) list.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	/** Gives from's result to caller (the activity that started from) and returns caller's result. */
	static Intent relay(Activity from, Activity caller) {
		// A result is only complete once from has finished.
		assertTrue(from.isFinishing());
		Intent result = shadowOf(from).getResultIntent();
		// The request intent is rebuilt with from's class so it matches the intent that caller
		// started for a result.
		shadowOf(caller).receiveResult(new Intent(caller, from.getClass()), shadowOf(from).getResultCode(), result);
		// The caller's own result is returned so the next call can pass it further down the chain.
		return shadowOf(caller).getResultIntent();
	}

	@Test
	public void groupsCreateSelectRenameDelete() throws Exception {
		TestSupport.signInAs("t001");
		// The add action sets up the picker for adding recipients, which includes the option to
		// create a group.
		Intent add = new Intent().putExtra("action", "add");
		NoticeAddMainActivity addMain = Robolectric.buildActivity(NoticeAddMainActivity.class, add).setup().get();
		addMain.findViewById(R.id.create).performClick();
		NoticeCreateActivity create = next(addMain, NoticeCreateActivity.class);
		((TextView) create.findViewById(R.id.groupname)).setText("班委");
		// The group form reuses the recipient picker to choose members.
		create.findViewById(R.id.btnadd).performClick();
		NoticeAddMainActivity pick = next(create, NoticeAddMainActivity.class);
		// When the picker is opened from the group form, choosing an existing group is hidden.
		assertEquals(View.GONE, pick.findViewById(R.id.select).getVisibility());
		// This imitates the picker's result, with the three lists aligned entry by entry.
		Intent picked = new Intent().putExtra("userList", "u1,u2").putExtra("nameList", "张三,李四")
				.putExtra("phoneList", "13800000001,无");
		shadowOf(create).receiveResult(new Intent(create, NoticeAddMainActivity.class), Activity.RESULT_OK, picked);
		// The members field shows the picked names.
		assertEquals("张三,李四", text(create, R.id.members));
		create.findViewById(R.id.textView_right).performClick();
		// Saving creates the group on the server for u3, the account signed in here.
		TestSupport.waitFor(() -> groups().size() == 1);

		addMain.findViewById(R.id.select).performClick();
		NoticeSelectActivity select = next(addMain, NoticeSelectActivity.class);
		final ListView list = select.findViewById(R.id.listView_group);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		// The first group is ticked.
		list.performItemClick(null, 0, 0);
		select.findViewById(R.id.textView_right).performClick();
		Intent result = shadowOf(select).getResultIntent();
		assertEquals("u1,u2", result.getStringExtra("userList"));
		// The result carries the group's member ids and the type g.
		assertEquals("g", result.getStringExtra("type"));

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// In this first dialog, button_yes goes on to a rename dialog instead of deleting.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
		Dialog rename = ShadowDialog.getLatestDialog();
		((TextView) rename.findViewById(R.id.editText_sms_content)).setText("班干部");
		// The new name is entered in the second dialog and confirmed.
		rename.findViewById(R.id.button_yes).performClick();
		// The rename is saved on the server, so it is polled.
		TestSupport.waitFor(() -> "班干部".equals(groups().get(0).getGroupName()));

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// In the same first dialog, button_no deletes the group.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_no).performClick();
		TestSupport.waitFor(() -> groups().isEmpty());
	}

	static List<GroupInfo> groups() {
		// This lists u3's groups on the server, with null as the first argument.
		return BaseService.loadAllGroup(null, "u3").getGroupList();
	}

	@Test
	public void pushMessagesArriveAtSignInAndDeleteSeveral() throws Exception {
		// This posts a form-encoded push, with the content and the target Id, straight to the push
		// action over HTTP.
		HttpURLConnection c = (HttpURLConnection) new URL(
				"http://app.example/Group/ajax/JpushtestAction.action").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("content=" + URLEncoder.encode("您有新的拼车信息！", "UTF-8") + "&Id=2011001").getBytes());
		assertEquals(200, c.getResponseCode());
		// A second push goes to the same account through the stub's own helper.
		NoticeService.push(server, "2011001", 2, "论坛有新回复");
		// This push is for another account and must not be delivered here.
		NoticeService.push(server, "2011002", 2, "不是给张三的");

		AppLoginActivity login = Robolectric.setupActivity(AppLoginActivity.class);
		((TextView) login.findViewById(R.id.ui_username_input)).setText("2011001");
		((TextView) login.findViewById(R.id.ui_password_input)).setText("123456");
		// Signing in through the login screen is what fetches the pending pushes.
		login.findViewById(R.id.button_login).performClick();
		final NoticeDataManager data = NoticeDataManager.getInstance(login);
		// Both pushes for this account are stored locally, and the other account's push is not.
		TestSupport.waitFor(() -> data.loadNoticeEntityByTypeWithUnreadCount(-1).size() == 2);

		NoticeMainActivity activity = Robolectric.setupActivity(NoticeMainActivity.class);
		final ListView list = activity.findViewById(R.id.listview);
		// The four rows are the header, the two pushes and the footer.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 4);
		activity.findViewById(R.id.textView_right).performClick();
		PopupWindow more = shadowOf(activity.getApplication()).getLatestPopupWindow();
		// The delete entry in the overflow popup switches the screen to selection mode.
		more.getContentView().findViewById(R.id.delete).performClick();
		// In selection mode the right-hand action becomes select-all.
		assertEquals("全选", text(activity, R.id.textView_right));
		activity.findViewById(R.id.textView_right).performClick();
		// Select-all ticks every row, including row 2.
		assertTrue(((CheckBox) list.getAdapter().getView(2, null, list).findViewById(R.id.checkBox)).isChecked());
		activity.findViewById(R.id.textView_right).performClick();
		list.getAdapter().getView(1, null, list).findViewById(R.id.checkBox).performClick();
		// After a second press on select-all, both rows are ticked by hand before confirming.
		list.getAdapter().getView(2, null, list).findViewById(R.id.checkBox).performClick();
		activity.findViewById(R.id.textView_delete_yes).performClick();
		// Only the header and footer rows are left.
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(data.loadNoticeEntityByTypeWithUnreadCount(-1).isEmpty());
	}

	@Test
	public void pushTabOfNoticeActivityDeletesOnlyTheTickedRow() throws Exception {
		TestSupport.signInAs("2011002");
		final NoticeDataManager data = NoticeDataManager.getInstance(RuntimeEnvironment.getApplication());
		// Local pushes are saved directly as content, user, time and type.
		data.saveNotice("您有新的拼车信息！", "2011002", 1000, 3);
		data.saveNotice("请签到", "2011002", 2000, 4);
		NoticeActivity activity = Robolectric.setupActivity(NoticeActivity.class);
		final ListView list = activity.findViewById(R.id.listView_notice);
		// The two saved pushes sit between the header and the footer.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 4);
		activity.findViewById(R.id.rb_tab_notice).performClick();
		// On the push tab, the right-hand action is a delete button.
		assertEquals("删除", text(activity, R.id.textView_right));
		activity.findViewById(R.id.textView_right).performClick();
		// Row 1 holds the push saved with time 2000, so later pushes are listed first.
		list.getAdapter().getView(1, null, list).findViewById(R.id.checkBox).performClick();
		activity.findViewById(R.id.textView_delete_yes).performClick();
		assertEquals(3, list.getAdapter().getCount());
		List<NoticeEntity> left = data.loadNoticeEntityByTypeWithUnreadCount(-1);
		assertEquals(1, left.size());
		// The push left is the one with the earlier time.
		assertEquals("您有新的拼车信息！", left.get(0).getContent());

		// 删除 again, then 全选 ticks the row left
		activity.findViewById(R.id.textView_right).performClick();
		activity.findViewById(R.id.textView_right).performClick();
		activity.findViewById(R.id.textView_delete_yes).performClick();
		// Only the header and footer rows are left after the second delete.
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(data.loadNoticeEntityByTypeWithUnreadCount(-1).isEmpty());
	}
}
