/*
 * Robolectric tests of the forum screens against a StubServer that is started anew for each test,
 * with external storage marked as mounted. openList signs in, builds the main list through a kept
 * ActivityController and waits for the posts plus header and footer rows. row and openDetail then
 * address posts by their index without the header. The tests cover listing, paging, likes and
 * replies, posting with faces and pictures, the five-picture limit, deleting and sharing, and the
 * conversion of face codes to images.
 */
package org.elrerix.forum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.elrerix.forum.entity.PhoneBarTitleJson.Title;
import org.elrerix.forum.helper.BaseService;
import org.elrerix.mobilehebut.BaseApp;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.TestSupport;
import org.elrerix.mobilehebut.utils.BitmapUtil;
import org.elrerix.mobilehebut.view.AutoListView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {

	private StubServer server;
	/**
	 * Kept as a controller so a test can replay lifecycle steps on the same main activity.
	 */
	private ActivityController<ForumMainActivity> main;
	/**
	 * Set by openList, so row and openDetail work on the list opened last.
	 */
	private ListView list;

	@Before
	public void start() throws Exception {
		server = StubServer.startDefault();
		// External storage is marked as mounted for every test; the posting test reads the
		// downloaded picture from BitmapUtil.LOCAL_PIC_PATH.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	private ForumMainActivity openList(String user, int posts) throws Exception {
		TestSupport.signInAs(user);
		main = Robolectric.buildActivity(ForumMainActivity.class).setup();
		list = main.get().findViewById(R.id.listview);
		// The count covers header and footer, so 2 posts mean 4 rows.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == posts + 2);
		return main.get();
	}

	private View row(int i) {
		// Post i sits at adapter position i + 1 because position 0 is the header.
		return list.getAdapter().getView(i + 1, null, list);
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private ForumDetailActivity openDetail(int i) throws Exception {
		list.performItemClick(row(i), i + 1, 0);
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		ForumDetailActivity detail = Robolectric.buildActivity(ForumDetailActivity.class, intent).setup().get();
		// The comment-count text stays empty until the post's details arrive, so a non-empty text
		// marks the screen as loaded.
		TestSupport.waitFor(() -> !text(detail, R.id.textViewComment).isEmpty());
		return detail;
	}

	@Test
	public void listsPostsNewestFirstAndShowsOnesDetail() throws Exception {
		openList("2011001", 2);
		View first = row(0);
		assertEquals("欢迎来到畅聊河工[f001]", text(first, R.id.textview_forum_theme));
		assertEquals("李四", text(first, R.id.textview_user_name_or_nickname));
		assertEquals("来自：计算机科学与软件学院", text(first, R.id.textview_from));
		assertEquals("1", text(first, R.id.textViewLike));
		assertEquals("王老师：", text(first, R.id.textViewCommentPersonOne));
		assertEquals("说得好", text(first, R.id.textViewCommentContentOne));
		assertEquals("喜欢", text(row(1), R.id.textViewLike));

		ForumDetailActivity detail = openDetail(0);
		assertEquals("王老师", text(detail, R.id.textViewNameList));
		assertEquals("觉得赞。", text(detail, R.id.textViewTextZan));
		ListView replies = detail.findViewById(R.id.listViewReply);
		assertEquals(1, replies.getAdapter().getCount());
		assertEquals("说得好", text(replies.getAdapter().getView(0, null, replies), R.id.textView_Reply_Content));
		// The title-bar right button stays hidden on this detail screen.
		assertEquals(View.GONE, detail.findViewById(R.id.textView_right).getVisibility());
	}

	@Test
	public void scrollingToTheEndLoadsOlderPosts() throws Exception {
		for (int i = 1; i <= 10; i++) {
			// Moving the clock one second before each post gives the ten posts distinct,
			// increasing times, which fixes their order.
			ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
			assertTrue(BaseService.createAPhonePost("u2", "李四", "第" + i + "帖", ""));
		}
		// Only the first ten posts are loaded, although twelve exist with the two from the
		// server's start data.
		openList("2011001", 10);
		AutoListView posts = (AutoListView) list;
		// all rows on screen: the list's end is reached and the next page is loaded
		posts.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		posts.layout(0, 0, 480, 20000);
		posts.onScrollStateChanged(posts, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// 14 is all 12 posts plus header and footer, so one extra page brought the remaining two.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 14);
		// Post index 9 is the oldest of the ten new posts, and index 10 is the older start-data
		// post below it.
		assertEquals("第1帖", text(row(9), R.id.textview_forum_theme));
		assertEquals("欢迎来到畅聊河工[f001]", text(row(10), R.id.textview_forum_theme));
	}

	@Test
	public void likesUnlikesAndCommentsOnAPost() throws Exception {
		openList("2011001", 2);
		ForumDetailActivity detail = openDetail(1);
		TextView likers = detail.findViewById(R.id.textViewNameList);
		assertEquals(View.GONE, likers.getVisibility());

		// The like button toggles. The first press adds 张三 to the likers and toasts, and the
		// second removes the like and hides the names again.
		detail.findViewById(R.id.ll_like).performClick();
		TestSupport.waitFor(() -> "张三".equals(likers.getText().toString()));
		assertEquals(View.VISIBLE, likers.getVisibility());
		assertTrue(ShadowToast.showedToast("您赞了王老师的帖子"));
		detail.findViewById(R.id.ll_like).performClick();
		TestSupport.waitFor(() -> likers.getVisibility() == View.GONE);
		assertEquals("喜欢", text(detail, R.id.textViewLike));

		detail.findViewById(R.id.ll_comment).performClick();
		// The reply screen is started for a result, and the same Intent is later passed to
		// receiveResult.
		Intent toReply = shadowOf(detail).getNextStartedActivityForResult().intent;
		ForumReplyActivity reply = Robolectric.buildActivity(ForumReplyActivity.class, toReply).setup().get();
		TestSupport.waitFor(() -> "全部回复(0)".equals(text(reply, R.id.textView_title)));
		((EditText) reply.findViewById(R.id.editText_Reply)).setText("同意[f002]");
		reply.findViewById(R.id.buttonReply).performClick();
		TestSupport.waitFor(reply::isFinishing);
		// The reply screen finishes with result code 20, which the detail screen receives below.
		assertEquals(20, shadowOf(reply).getResultCode());
		// Posting the reply left a push on the server, for post t001 with message type 2.
		assertEquals("t001", server.store.pushes.get(0).get("Id").getAsString());
		assertEquals(2, server.store.pushes.get(0).get("msgType").getAsInt());

		shadowOf(detail).receiveResult(toReply, 20, null);
		ListView replies = detail.findViewById(R.id.listViewReply);
		TestSupport.waitFor(() -> replies.getAdapter().getCount() == 1);
		// Handing result 20 back makes the detail screen reload, and it now counts and lists the
		// one reply.
		assertEquals("1", text(detail, R.id.textViewComment));
		CharSequence shown = ((TextView) replies.getAdapter().getView(0, null, replies)
				.findViewById(R.id.textView_Reply_Content)).getText();
		// The face code "[f002]" in the reply is shown as a single ImageSpan.
		assertEquals(1, ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class).length);
	}

	/** Also: the list, having come back to the front once, shows the new post once. */
	@Test
	public void createsAPostWithAFaceAndPicturesShownInListAndDetail() throws Exception {
		ForumMainActivity activity = openList("2011001", 2);
		// Sends the list activity to the background and back once before the post is made.
		main.pause().stop().restart().start().resume();
		activity.findViewById(R.id.textView_right).performClick();
		ForumCreateActivity create = Robolectric.buildActivity(ForumCreateActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		EditText content = create.findViewById(R.id.edit_forum_content);
		// The cursor is put at the end of the 3-character text, where the face keys act.
		content.setText("新帖]");
		content.setSelection(3);
		create.findViewById(R.id.face_btn).performClick();
		assertEquals(View.VISIBLE, create.findViewById(R.id.face_full).getVisibility());
		// Running the main looper lets the face pager create its first page of grid views.
		shadowOf(Looper.getMainLooper()).idle();
		GridView page = (GridView) ((ViewPager) create.findViewById(R.id.face_pager)).getChildAt(0);
		page.performItemClick(null, BaseApp.NUM, BaseApp.NUM); // the delete key: a "]" with no "[" before it loses one character
		// Grid position 2 inserts "[f003]", so codes are numbered from 1 at position 0.
		page.performItemClick(null, 2, 2);
		assertEquals("新帖[f003]", content.getText().toString());
		File picture = addPicture(create, 1);
		addPicture(create, 2);

		create.findViewById(R.id.textView_right).performClick();
		TestSupport.waitFor(create::isFinishing);
		assertTrue(ShadowToast.showedToast("发帖成功！"));
		// 5 rows are the new post and the two older ones, plus header and footer.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 5);
		Title post = (Title) list.getAdapter().getItem(1);
		assertEquals("新帖[f003]", post.getContent());
		// The two chosen pictures were stored under the server's names p1 and p2.
		assertEquals("p1,p2", post.getImagePath());

		// the row goes to a post without a picture before its download ends, and keeps none
		View recycled = list.getAdapter().getView(2, row(0), list);
		File cached = new File(BitmapUtil.LOCAL_PIC_PATH, "p1.jpg");
		AtomicBoolean loaded = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> loaded.set(true));
		// A marker task on the serial executor runs only after the queued picture download has
		// finished.
		TestSupport.waitFor(loaded::get);
		assertEquals(View.GONE, recycled.findViewById(R.id.imageViewPic).getVisibility());
		// The downloaded copy cached as p1.jpg must match the first chosen file byte for byte.
		assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(cached.toPath()));
		ForumDetailActivity detail = openDetail(0);
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.layout_pic_big)).getChildCount());
		// The list still holds three posts, so the new post was not added twice.
		assertEquals(3, list.getAdapter().getCount() - 2);
	}

	/** Chooses a picture through the empty slot's menu, as the gallery would answer. */
	private File addPicture(ForumCreateActivity create, int slot) throws Exception {
		int[] slots = {R.id.imageView_add_img_1, R.id.imageView_add_img_2, R.id.imageView_add_img_3,
				R.id.imageView_add_img_4, R.id.imageView_add_img_5};
		create.findViewById(slots[slot - 1]).performClick();
		PopupWindow popup = shadowOf(create.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.button_pickPhoto).performClick();
		Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
		File file = File.createTempFile("pic" + slot, ".png");
		// A face drawable from the app's own resources serves as the picture file.
		Files.copy(Paths.get("src/main/res/drawable/face_00" + slot + ".png"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Returns the file's URI with RESULT_OK through the picker request that the popup started.
		shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		return file;
	}

	@Test
	public void takesNoMoreThanFivePictures() throws Exception {
		TestSupport.signInAs("2011001");
		ForumCreateActivity create = Robolectric.setupActivity(ForumCreateActivity.class);
		for (int i = 1; i <= 5; i++) {
			// Fills all five slots.
			addPicture(create, i);
		}
		create.findViewById(R.id.imageView_add_img_5).performClick();
		// With five pictures chosen, tapping the last slot starts no picker.
		assertNull(shadowOf(create).getNextStartedActivityForResult());
		create.findViewById(R.id.imageView_add_img_5).performClick();
		// Another tap on the same slot leaves a popup window showing.
		assertTrue(shadowOf(create.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void deletesMyOwnPostAndSharesOne() throws Exception {
		openList("2011002", 2);
		// Row 1 is not this user's post, so a long press opens no dialog.
		list.getOnItemLongClickListener().onItemLongClick(list, row(1), 2, 0);
		assertNull(ShadowDialog.getLatestDialog());
		// A long press on the user's own post is consumed and asks for confirmation.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row(0), 1, 0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.button_yes).performClick();
		// 3 rows are the one remaining post plus header and footer.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("b1", ((Title) list.getAdapter().getItem(1)).getBarId());
		// Opens the list again for the same user, now with its single post.
		openList("2011002", 1);
		row(0).findViewById(R.id.ll_share_in_item).performClick();
		Intent chooser = shadowOf(main.get()).getNextStartedActivity();
		// The share button starts a chooser, and the chooser wraps the send Intent that carries
		// the post's text.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("下周三期中考试，大家加油", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void turnsFaceCodesIntoPictures() {
		CharSequence s = BaseApp.getInstance().convertNormalStringToSpannableString("a[f001]b[f999]c[f120]");
		ImageSpan[] spans = ((Spanned) s).getSpans(0, s.length(), ImageSpan.class);
		// Only "[f001]" and "[f120]" become images, while "[f999]" is left as text.
		assertEquals(2, spans.length);
		assertEquals(1, ((Spanned) s).getSpanStart(spans[0]));
		// The first span covers "[f001]", the six characters at indices 1 to 6, so it ends at 7.
		assertEquals(7, ((Spanned) s).getSpanEnd(spans[0]));
		// A null input gives an empty result instead of failing.
		assertEquals("", BaseApp.getInstance().convertNormalStringToSpannableString(null).toString());
	}
}
