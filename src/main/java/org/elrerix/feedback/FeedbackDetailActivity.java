/*
 * Shows one feedback entry, fetched by the id in the intent extras, and lets the viewer grade it
 * in "mine" mode. onCreate binds the views and starts a background load through BaseService.
 * onPostExecute fills the text fields, passes the satisfaction value to setSatisfaction, and shows
 * either the reply list or the no-reply label. A grade picked on the rating bar goes to
 * submitGrade, which posts it off the UI thread, uses progressDialog across its pre and post
 * steps, and broadcasts REFRESH_LISTVIIEW on success.
 */
package org.elrerix.feedback;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.elrerix.feedback.adapter.FeedbackReplyAdapter;
import org.elrerix.feedback.entity.FeedbackDetailJson;
import org.elrerix.feedback.helper.BaseService;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.utils.DateTimeUtil;
import org.elrerix.mobilehebut.utils.NetworkUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MyListView;

public class FeedbackDetailActivity extends AnalyzeActivity {

	/**
	 * Id of the entry shown, taken from the FeedbackId extra and reused as the target when a grade
	 * is submitted.
	 */
	private long feedbackId;
	private TextView textViewTitle;
	private TextView textViewTime;
	private TextView textViewContent;
	private TextView textViewAuthor;
	private TextView textViewReadCount;
	private LinearLayout llReplyList;
	private TextView textViewIsReply;
	private LinearLayout llSatisfaction;
	private RatingBar ratingSatisfaction;
	private TextView textViewDept;
	/**
	 * Created anew in each submitGrade onPreExecute and dismissed in the matching onPostExecute.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Compared against "main" and "mine" in setSatisfaction; any other value leaves the
	 * satisfaction views as the layout defines them.
	 */
	private String flag;

	/**
	 * Fills the shared title bar; its left label acts as a back button.
	 */
	private void initUIHeader() {
		View title = findViewById(R.id.title);
		setView(title);
		TextView txtLeft = (TextView) title.findViewById(R.id.textView_left);
		TextView txtTitle = (TextView) title.findViewById(R.id.textView_title);
		txtLeft.setText("返回");
		txtTitle.setText("反馈正文");

		txtLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feddback_detail);
		initUIHeader();
		// Both extras are read before the load starts, because onPostExecute calls
		// setSatisfaction, which reads flag.
		feedbackId = getIntent().getExtras().getLong("FeedbackId");
		flag = getIntent().getExtras().getString("Flag");

		textViewTitle = (TextView) findViewById(R.id.textView_fb_title);
		textViewTime = (TextView) findViewById(R.id.textView_time);
		textViewAuthor = (TextView) findViewById(R.id.textView_author);
		textViewDept = (TextView) findViewById(R.id.textView_dept);
		textViewReadCount = (TextView) findViewById(R.id.textView_read_count);
		textViewContent = (TextView) findViewById(R.id.textView_content);
		textViewIsReply = (TextView) findViewById(R.id.textView_is_reply);
		llReplyList = (LinearLayout) findViewById(R.id.ll_reply_list);
		llSatisfaction = (LinearLayout) findViewById(R.id.ll_satisfaction);
		ratingSatisfaction = (RatingBar) findViewById(R.id.ratingBar_satisfaction);

		// The detail is fetched off the UI thread, and views are only touched in onPostExecute,
		// which runs on the UI thread.
		new AsyncTask<String, Void, FeedbackDetailJson>() {

			@Override
			protected FeedbackDetailJson doInBackground(String... params) {
				FeedbackDetailJson feedbackDetailJson = BaseService
						.loadFeedbackDetail(FeedbackDetailActivity.this,
								feedbackId);
				return feedbackDetailJson;
			}

			@Override
			protected void onPostExecute(FeedbackDetailJson feedbackDetailJson) {
				// A null result leaves every view in its layout state, and no message is shown.
				if (feedbackDetailJson != null) {
					textViewTitle.setText(feedbackDetailJson.getTitle());
					textViewTime.setText(DateTimeUtil
							.getTimeStr(feedbackDetailJson.getPublishTime()));
					textViewContent.setText(feedbackDetailJson.getContent());
					textViewReadCount
							.setText(String.format("阅读(%d)",
									feedbackDetailJson.getClickRate()));
					textViewAuthor
							.setText(feedbackDetailJson.getAnonymous() == 1 ? "匿名发布"
									: feedbackDetailJson.getUserName());
					textViewDept.setText(feedbackDetailJson.getDeptName());
					setSatisfaction(feedbackDetailJson.getSatisfaction());

					// Replies are listed only when processState is 2. Any other state, or state 2
					// with a null or empty reply list, shows the no-reply label instead.
					if (feedbackDetailJson.getProcessState() == 2) {
						List<FeedbackDetailJson.Reply> replyList = null;
						// A null list is treated as empty so the size check below needs no null
						// test.
						if (feedbackDetailJson.getReplyList() == null) {
							replyList = new ArrayList<FeedbackDetailJson.Reply>();
						} else {
							replyList = feedbackDetailJson.getReplyList();
						}
						if (replyList.size() > 0) {
							llReplyList.setVisibility(View.VISIBLE);

							MyListView listViewReply = (MyListView) llReplyList
									.findViewById(R.id.listView_reply);
							FeedbackReplyAdapter adapter = new FeedbackReplyAdapter(
									FeedbackDetailActivity.this);
							for (FeedbackDetailJson.Reply reply : replyList) {
								adapter.add(reply);
							}
							listViewReply.setAdapter(adapter);

						} else {
							textViewIsReply.setVisibility(View.VISIBLE);

						}
					} else {
						textViewIsReply.setVisibility(View.VISIBLE);

					}
					super.onPostExecute(feedbackDetailJson);
				}
			}
		}.execute();
	}

	/**
	 * In main mode, 0 hides the rating row and grades 1 to 3 are shown read-only. In mine mode, 0
	 * means not yet graded, so a listener turns the user's choice into a grade. A nonzero value is
	 * shown read-only.
	 */
	private void setSatisfaction(Integer satisfaction) {
		if (flag.equals("main")) {
			if (satisfaction == 0) {
				llSatisfaction.setVisibility(View.INVISIBLE);
			} else {
				llSatisfaction.setVisibility(View.VISIBLE);
				switch (satisfaction) {
				case 1:
					ratingSatisfaction.setRating(1);
					break;
				case 2:
					ratingSatisfaction.setRating(2);
					break;
				case 3:
					ratingSatisfaction.setRating(3);
					break;

				default:
					break;
				}
				ratingSatisfaction.setIsIndicator(true);
			}
		} else if (flag.equals("mine")) {
			if (satisfaction == 0) {
				ratingSatisfaction
						.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

							@Override
							public void onRatingChanged(RatingBar ratingBar,
									float rating, boolean fromUser) {
								// Ratings are rounded to grades 1 to 3: a rating of 1.0 sends 1,
								// 2.0 sends 2, and anything from 2.5 up sends 3.
								if (rating < 1.5) {
									submitGrade(feedbackId, 1, ratingSatisfaction);

								} else if (rating < 2.5) {
									submitGrade(feedbackId, 2, ratingSatisfaction);

								} else {
									submitGrade(feedbackId, 3, ratingSatisfaction);
								}
							}
						});
			} else {
				ratingSatisfaction.setRating(satisfaction);
				ratingSatisfaction.setIsIndicator(true);
			}
		}
	}

	/**
	 * Checks the network first. When offline it only shows a toast, and the bar stays editable so
	 * the user can try again.
	 */
	private void submitGrade(final long id,final int grade,final RatingBar ratingBar) {
		if (NetworkUtil.isNetworkAvailable(this)) {
			new AsyncTask<Void, Void, Boolean>() {

				@Override
				protected Boolean doInBackground(Void... params) {
					return  BaseService.satisfactionRate(id, grade);
				}

				@Override
				protected void onPostExecute(Boolean result) {
					progressDialog.dismiss();
					// On success the bar is locked and the broadcast makes the list screen reload.
					// On failure the bar stays editable for another attempt.
					if (result) {
						sendBroadcast(new Intent("REFRESH_LISTVIIEW"));
						ToastUtil.showToast(FeedbackDetailActivity.this, "评分成功！");
						ratingBar.setIsIndicator(true);
					} else {
						ToastUtil.showToast(FeedbackDetailActivity.this, "评分失败！");
					}
					super.onPostExecute(result);
				}

				@Override
				protected void onPreExecute() {
					progressDialog = new ProgressDialog(
						FeedbackDetailActivity.this);
					progressDialog.setTitle("温馨提示");
					progressDialog.setMessage("请稍等,正在提交打分...");
					progressDialog.show();
					super.onPreExecute();
				}
			}.execute();
		} else {
			ToastUtil.showToast(this, "网络不给力或连接服务器失败！");
		}
	}
}
