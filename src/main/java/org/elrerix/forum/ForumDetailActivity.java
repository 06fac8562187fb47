/*
 * Shows one forum post passed in the "TITLE" intent extra, with its text, author, images, comments
 * and likes, and lets the user comment, like or unlike, share, and, as author, delete it. onCreate
 * reads the post, then builds the header, text views, images and bottom bar before loadData
 * fetches the replies on a background AsyncTask. loadData splits those replies into the comment
 * adapter and a line of like names. A successful like toggle, a return from the reply screen with
 * result 20, and the handler all lead back into loadData to redraw the counts. A successful like
 * change or deletion sends an "ACTION_REFRESH_POST_LIST" broadcast for any receiver of that
 * action.
 */
package org.elrerix.forum;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.elrerix.forum.adapter.ForumReplyAdapter;
import org.elrerix.forum.entity.PhoneBarTitleJson;
import org.elrerix.forum.entity.PhoneReplyJson;
import org.elrerix.forum.helper.BaseService;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.BaseApp;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.auth.LoginConfig;
import org.elrerix.mobilehebut.utils.AsyncLoadPic;
import org.elrerix.mobilehebut.utils.BitmapUtil;
import org.elrerix.mobilehebut.utils.DateTimeUtil;
import org.elrerix.mobilehebut.utils.ShareUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MyDialog;
import org.elrerix.mobilehebut.view.MyListView;

public class ForumDetailActivity extends AnalyzeActivity {

	private LinearLayout ll_Comment;
	private LinearLayout ll_Like;
	private LinearLayout ll_Share;

	private TextView textViewAuthor; // 发布者姓名
	private TextView textViewFrom, textViewBarContent, textViewPublishTime,
			textViewLike, textViewComment;

	private TextView textViewTextZan, textViewNameList;

	private ImageButton imageButtonZan;

	/**
	 * Post being shown; it is read once from the intent in onCreate and used by every later step,
	 * including the bar id sent to the server.
	 */
	private PhoneBarTitleJson.Title titleBar;

	private ForumReplyAdapter adapter;

	/**
	 * Cleared when a like request starts and set again when it ends, whether it succeeds or fails,
	 * so a second tap while the request runs is ignored.
	 */
	private boolean isClickable = true;
	private MyListView listViewReply;

	/**
	 * Request code for the reply screen; onActivityResult reloads only when it comes back with
	 * this code and result code 20.
	 */
	private static final int TO_REPLY_ACTIVITY = 1;

	private LoginConfig loginConfig;

	private LinearLayout llPicBig;
	List<BitmapDrawable> list = new ArrayList<BitmapDrawable>();

	/**
	 * Starts from the post's own flag and flips after each successful like or unlike, which
	 * decides the request the next tap sends.
	 */
	private boolean isCurrentUserLike;
	
	/**
	 * Created in initHandler; a message whose what is 0 makes it run loadData on the main thread.
	 */
	private Handler refreshUIHandler;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_forum_detail);
		// Must come first, because every init method below reads titleBar.
		titleBar = (PhoneBarTitleJson.Title) this.getIntent().getExtras()
				.get("TITLE");
		isCurrentUserLike = titleBar.isCurrentUserLike();
		loginConfig = AccountManager.getInstance()
				.getLoginConfig();
		// The handler exists before the bottom bar, whose like callbacks post to it, and the text
		// views and adapter are set up before loadData, whose result writes into them.
		initHandler();
		initUIHeader();
		initTextView();
		showImage();
		initBottomLayout();
		initReplyListView();
		loadData();
	}

	private void initUIHeader(){
		TextView txtTitle = getTitleTextView();
		final TextView txtRight = getTitleTextViewRight();
		txtTitle.setText("帖子正文");
		hideTitleTextViewRight(true);
		// The delete action in the title bar appears only when the post's author id matches the
		// logged-in user's id; otherwise the right-hand text stays hidden.
		if(titleBar.getAuthorUserId().equals(loginConfig.getUserId())){
			txtRight.setText("删除");
			hideTitleTextViewRight(false);
			txtRight.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					showDeleteDialog();
				}
				
			});
		}

	}
	private void showDeleteDialog(){
		MyDialog dialog = new MyDialog(this, R.style.MyDialog,
				new MyDialog.OnCustomDialogListener() {

					public void back(int typeWithClick) {
						// Type 1 from the dialog runs delete; any other value does nothing.
						switch (typeWithClick) {
						case 1:
							delete();
							break;
						default:
							break;
						}
					}
				}, "温馨提示", "确定要删除您发的这条帖子？", "删除", "取消");
		dialog.show();
	}
	private void delete(){
		new AsyncTask<String, Void, Boolean>(){

			@Override
			protected Boolean doInBackground(String... params) {
				Boolean b ;
				try {
					// The bar id arrives as params[0] from execute; any exception is reported as a
					// failed delete instead of being thrown.
					b =  BaseService.deletePhoneBarById(ForumDetailActivity.this, params[0]);
				} catch (Exception e) {
					e.printStackTrace();
					b = false;
				}
					
				return b;
			}
			protected void onPostExecute(Boolean result) {
				if(result){
					// On success the screen closes and the refresh broadcast goes out; on failure
					// the user stays here and sees a network toast.
					finish();
					sendBroadcast(new Intent("ACTION_REFRESH_POST_LIST"));
				}else{
					ToastUtil.showToast(ForumDetailActivity.this, "删除帖子失败，请检查网络连接是否正常。");
				}
				super.onPostExecute(result);
			}
			
		}.execute(titleBar.getBarId());
	}
	private void initReplyListView() {
		adapter = new ForumReplyAdapter(this);
		listViewReply = (MyListView) findViewById(R.id.listViewReply);
		listViewReply.setAdapter(adapter);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 20 from the reply screen makes the replies load again; any other result
		// leaves the view as it is.
		if (requestCode == TO_REPLY_ACTIVITY
				&& resultCode == 20) {
			loadData();
		}
	}

	private void showImage() {
		// Posts without images return early and leave the picture layout untouched.
		if (titleBar.getImagePath() == null
				|| titleBar.getImagePath().equals("")) {
			return;
		} else {
			llPicBig = (LinearLayout) findViewById(R.id.layout_pic_big);
			LinearLayout.LayoutParams paramsNine = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsNine.setMargins(20, 0, 20, 0);
			llPicBig.setLayoutParams(paramsNine);
			llPicBig.setGravity(Gravity.CENTER_HORIZONTAL);

			llPicBig.setVisibility(View.VISIBLE);

			// The image path holds comma-separated names; empty pieces, as in "a,,b", are skipped.
			String[] s = titleBar.getImagePath().split(",");
			for (String ss : s) {
				if (TextUtils.isEmpty(ss)) {
					continue;
				}
				// A local copy is looked up as the name plus ".jpg" in the cache folder; if it is
				// found it is decoded here, otherwise AsyncLoadPic fills a placeholder view.
				File file = new File(BitmapUtil.LOCAL_PIC_PATH, ss + ".jpg");
				if (file.exists()) { // 检查本地缓存文件夹中有木有

					BitmapFactory.Options options = new BitmapFactory.Options();
					// This bounds-only decode reads the image's size into options without loading
					// its pixels.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(file.getAbsolutePath(), options);

					DisplayMetrics metric = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metric);
					// For example, a screen 1080 px wide and an 800x600 image give a height of
					// 1080*600/800 = 810 px.
					int basalWidth = metric.widthPixels; // the width of
															// imageview depends
															// on screen px
					int basalHeight = basalWidth * options.outHeight
							/ options.outWidth; // make sure the rate of
												// imageview and orininal image
												// is consistent.
					ImageView imageView = new ImageView(this);
					LinearLayout.LayoutParams paramsImage = new LinearLayout.LayoutParams(
							basalWidth, basalHeight);
					paramsImage.setMargins(0, 10, 0, 10);
					imageView.setLayoutParams(paramsImage);
					// The bitmap is decoded down-sampled to the target box instead of at full
					// size.
					imageView.setImageBitmap(BitmapUtil
							.decodeSampledBitmapFromFile(
									file.getAbsolutePath(), basalWidth,
									basalHeight));
					llPicBig.addView(imageView);
				} else {
					// The placeholder takes full width with wrapped height because the image's
					// size is not known until it arrives.
					ImageView imageView = addImageView();
					new AsyncLoadPic(imageView, ss, null).execute();
					llPicBig.addView(imageView);
				}
			}
			return;
		}

	}

	/**
	 * Builds an empty full-width image view with 10 px top and bottom margins, for images that
	 * still have to be downloaded.
	 */
	private ImageView addImageView() {
		ImageView imageView = new ImageView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 10, 0, 10);
		imageView.setLayoutParams(params);
		return imageView;
	}

	private void initHandler() {
		refreshUIHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only what 0 is handled; other codes are ignored.
				switch (msg.what) {
				case 0:
					loadData();
					break;
				}
			}
		};
	}

	private void initTextView() {
		textViewBarContent = (TextView) findViewById(R.id.textview_forum_theme);
		textViewFrom = (TextView) findViewById(R.id.textview_from);
		textViewAuthor = (TextView) findViewById(R.id.textview_user_name_or_nickname);
		textViewPublishTime = (TextView) findViewById(R.id.textview_date_or_time);
		textViewLike = (TextView) findViewById(R.id.textViewLike);
		textViewComment = (TextView) findViewById(R.id.textViewComment);
		textViewNameList = (TextView) findViewById(R.id.textViewNameList);
		textViewTextZan = (TextView) findViewById(R.id.textViewTextZan);
		imageButtonZan = (ImageButton) findViewById(R.id.imageButtonZan);
		// The content goes through BaseApp's converter to a spannable string instead of being set
		// as plain text.
		textViewBarContent.setText(BaseApp.getInstance()
				.convertNormalStringToSpannableString(titleBar.getContent()));
		textViewFrom.setText("来自：" + titleBar.getAuthUserDept());
		textViewAuthor.setText(titleBar.getAuthUserName());
		textViewPublishTime.setText(DateTimeUtil.getTimeStr(titleBar
				.getPulishTime()));
	}

	private void loadData() {
		new AsyncTask<Void, Void, PhoneReplyJson>() {

			@Override
			protected PhoneReplyJson doInBackground(Void... params) {
				// A null result is handled in onPostExecute by a toast, which leaves the current
				// views untouched.
				return BaseService.loadAPhonePostAndItAllReply(titleBar
						.getBarId());
			}

			protected void onPostExecute(PhoneReplyJson phoneReplyJson) {
				super.onPostExecute(phoneReplyJson);
				if (phoneReplyJson == null) {
					ToastUtil.showToast(ForumDetailActivity.this, "加载失败，请检查网络连接是否正常。");
					return;
				}

				List<PhoneReplyJson.Reply> replyList = phoneReplyJson
						.getReplys();
				List<PhoneReplyJson.Reply> zanList = new ArrayList<PhoneReplyJson.Reply>();
				PhoneReplyJson.Reply replay;

				// The adapter is emptied first so that a reload replaces the comment list instead
				// of appending to it.
				adapter.clear();
				// Sorts the returned list in place, in the Reply's natural order, before it is
				// split.
				Collections.sort(replyList);
				// Flag 0 goes to the comment adapter and flag 1 to the like list; replies with any
				// other flag are dropped.
				for (int i = 0; i < replyList.size(); i++) {
					replay = replyList.get(i);
					if (replay.getFlag() == 0) { // 评论
						adapter.add(replay);
					} else if (replay.getFlag() == 1) { // 点赞
						zanList.add(replay);
					}
				}

				adapter.notifyDataSetChanged();
				initTextView(phoneReplyJson, zanList);
			}

			private void initTextView(PhoneReplyJson phoneReplyJson,
					List<PhoneReplyJson.Reply> zanList) {

				Collections.sort(zanList);

				textViewPublishTime.setText(DateTimeUtil.getTimeStr(titleBar
						.getPulishTime()));
				// A count of zero shows a placeholder word instead of 0.
				textViewLike.setText((phoneReplyJson.getNumberLike() == 0)
						? "喜欢"
						: phoneReplyJson.getNumberLike() + "");
				textViewComment.setText((phoneReplyJson.getReplyNumber() == 0)
						? "暂无评论"
						: phoneReplyJson.getReplyNumber() + "");
				// All three like views are made visible first, so a GONE left by an earlier load
				// with no likes does not stick.
				textViewNameList.setVisibility(View.VISIBLE);
				textViewTextZan.setVisibility(View.VISIBLE);
				imageButtonZan.setVisibility(View.VISIBLE);
				if (zanList.size() == 0) {
					textViewNameList.setVisibility(View.GONE);
					textViewTextZan.setVisibility(View.GONE);
					imageButtonZan.setVisibility(View.GONE);
				} else if (zanList.size() == 1) {
					textViewNameList.setText(zanList.get(0).getAuthUserName());
					textViewTextZan.setText("觉得赞。");
				} else if (zanList.size() == 2) {
					textViewNameList.setText(zanList.get(0).getAuthUserName()
							+ "、" + zanList.get(1).getAuthUserName());
					textViewTextZan.setText("觉得赞。");
				} else if (zanList.size() == 3) {
					textViewNameList.setText(zanList.get(0).getAuthUserName()
							+ "、" + zanList.get(1).getAuthUserName() + "、"
							+ zanList.get(2).getAuthUserName());
					textViewTextZan.setText("觉得赞。");
				} else {
					textViewNameList.setText(zanList.get(0).getAuthUserName()
							+ "、" + zanList.get(1).getAuthUserName() + "、"
							+ zanList.get(2).getAuthUserName());
					textViewTextZan.setText("等" + zanList.size() + "人觉得赞。");
				}

			}
		}.execute();
	}

	private void initBottomLayout() {
		ll_Share = (LinearLayout) findViewById(R.id.ll_Share);
		ll_Share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String imageUrl = null;
				// Only the first image name is shared, as its path in the local cache folder; a
				// post with no images shares its text with a null image URL.
				if(titleBar.getImagePath() != null && !TextUtils.isEmpty(titleBar.getImagePath())){
					String[] imagePath = titleBar.getImagePath().split(",");
					imageUrl = BitmapUtil.LOCAL_PIC_PATH + imagePath[0] +".jpg";
				}
				ShareUtil.share(ForumDetailActivity.this,
						getString(R.string.share_app), titleBar.getContent(),
						titleBar.getContent(), imageUrl);
			}
		});

		ll_Comment = (LinearLayout) findViewById(R.id.ll_comment);
		ll_Comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The post is passed on under the same "TITLE" key, and the reply screen's result
				// comes back through onActivityResult.
				startActivityForResult(new Intent(ForumDetailActivity.this,
						ForumReplyActivity.class).putExtra("TITLE", titleBar),
						TO_REPLY_ACTIVITY);
			}
		});

		ll_Like = (LinearLayout) findViewById(R.id.ll_like);
		ll_Like.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isClickable) {
					isClickable = false;
					// An existing like is undone by a reply of type -1, and a new one is sent as
					// type 1; both carry an empty content string and the logged-in user's id and
					// real name.
					if(isCurrentUserLike){
						new AsyncTask<Void, Void, Boolean>() {

							@Override
							protected Boolean doInBackground(Void... params) {
								return BaseService.reply(titleBar.getBarId(),
										AccountManager.getInstance().getLoginConfig().getUserId(), AccountManager.getInstance().getLoginConfig().getUserRealName(), "", -1);
							}

							@Override
							protected void onPostExecute(Boolean result) {
								super.onPostExecute(result);
								if (result) {
									// The count shown here comes from the post's like count as
									// loaded at start, and is replaced when the handler message
									// triggers loadData.
									textViewLike.setText(titleBar.getNumberLike() - 1 + "");
									ToastUtil.showToast(ForumDetailActivity.this, "您取消了赞！～");
									isCurrentUserLike = !isCurrentUserLike;
									isClickable = true;
									Message msg = new Message();
									// msg.what keeps its default of 0, which the handler's case 0
									// maps to loadData; the handler does not read arg1.
									msg.arg1 = 0;
									refreshUIHandler.sendMessage(msg);
									sendBroadcast(new Intent("ACTION_REFRESH_POST_LIST"));
								} else {
									// isClickable is reset on failure too, so the button works
									// again after a network error.
									isClickable = true;
									ToastUtil.showToast(ForumDetailActivity.this, "操作失败，请检查网络连接是否正常。");
								}
							}

						}.execute();
					}else{
						new AsyncTask<Void, Void, Boolean>() {

							@Override
							protected Boolean doInBackground(Void... params) {
								return BaseService.reply(titleBar.getBarId(),
										AccountManager.getInstance().getLoginConfig().getUserId(), AccountManager.getInstance().getLoginConfig().getUserRealName(), "", 1);
							}

							@Override
							protected void onPostExecute(Boolean result) {
								super.onPostExecute(result);
								if (result) {
									// Same flow as the unlike branch, with the count raised by one
									// and a toast that names the post's author.
									textViewLike.setText(titleBar.getNumberLike() + 1 + "");
									ToastUtil.showToast(ForumDetailActivity.this, String.format("您赞了%s的帖子", titleBar.getAuthUserName()));
									isCurrentUserLike = !isCurrentUserLike;
									isClickable = true;
									Message msg = new Message();
									msg.arg1 = 0;
									refreshUIHandler.sendMessage(msg);
									sendBroadcast(new Intent("ACTION_REFRESH_POST_LIST"));
								} else {
									isClickable = true;
									ToastUtil.showToast(ForumDetailActivity.this, "操作失败，请检查网络连接是否正常。");
								}
							}

						}.execute();
					}
					
				}
			}
		});
	}
}
