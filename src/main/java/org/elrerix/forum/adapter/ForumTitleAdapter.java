/*
 * Fills each row of the forum post list from a title entry: its text, author, department and
 * publish time, its like and reply counts, up to three preview replies and an optional first
 * picture. Rows are reused through convertView, so every bind resets visibility, pressed state and
 * click listeners for the current post. The picture comes from the local picture folder when a
 * thumbnail decodes; otherwise AsyncLoadPic downloads it while a progress bar shows. A tap on the
 * like area sends a like or an undo through BaseService on a background task, then updates the row
 * and broadcasts a refresh request. The comment area opens ForumReplyActivity, and so does the
 * more-comments button.
 */
package org.elrerix.forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.elrerix.forum.ForumReplyActivity;
import org.elrerix.forum.entity.PhoneBarTitleJson;
import org.elrerix.forum.entity.PhoneReplyJson;
import org.elrerix.forum.helper.BaseService;
import org.elrerix.mobilehebut.BaseApp;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.AsyncLoadPic;
import org.elrerix.mobilehebut.utils.BitmapUtil;
import org.elrerix.mobilehebut.utils.DateTimeUtil;
import org.elrerix.mobilehebut.utils.ShareUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.utils.ViewHolder;

/**
 * 论坛帖子列表的adapter
 */
public class ForumTitleAdapter extends ArrayAdapter<PhoneBarTitleJson.Title> {
	private Context mContext;
	/**
	 * Fetched once in the constructor and reused by every getView call.
	 */
	private LayoutInflater mInflater;

    /**
     * Shared by all rows. It is cleared when a like request starts and set again in onPostExecute
     * whether or not the request succeeded, so while one request is running, taps on the like area
     * of any row are ignored.
     */
    private boolean isLikeClickable = true;

	public ForumTitleAdapter(Context context) {

		// No list is passed, so the adapter starts with ArrayAdapter's own empty list, and rows
		// are added through its add methods.
		super(context, R.layout.item_for_forum_theme);
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row still holds the previous post's text, visibility and listeners, which is
		// why the code below sets each of them again in every branch.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_for_forum_theme,
					parent, false);
		}

		final TextView textViewContent = ViewHolder.get(convertView,
				R.id.textview_forum_theme);
		final TextView textViewAuthorName = ViewHolder.get(convertView,
				R.id.textview_user_name_or_nickname);
		final TextView textViewPublishTime = ViewHolder.get(convertView,
				R.id.textview_date_or_time);
		final TextView textViewAuthorFrom = ViewHolder.get(convertView,
				R.id.textview_from);

		final TextView textViewLike = ViewHolder.get(convertView,
				R.id.textViewLike);// 喜欢多少
		TextView textViewComment = ViewHolder.get(convertView,
				R.id.textViewComment);// 评论多少

		final TextView textViewCommentPersonOne = ViewHolder.get(convertView,
				R.id.textViewCommentPersonOne);
		final TextView textViewCommentPersonTwo = ViewHolder.get(convertView,
				R.id.textViewCommentPersonTwo);
		final TextView textViewCommentPersonThree = ViewHolder.get(convertView,
				R.id.textViewCommentPersonThree);

		final TextView textViewCommentContentOne = ViewHolder.get(convertView,
				R.id.textViewCommentContentOne);
		final TextView textViewCommentContentTwo = ViewHolder.get(convertView,
				R.id.textViewCommentContentTwo);
		final TextView textViewCommentContentThree = ViewHolder.get(
				convertView, R.id.textViewCommentContentThree);

		final ImageButton imageButtonLike = ViewHolder.get(convertView,
				R.id.imageViewLike);// 喜欢的按钮
		ImageButton imageButtonComment = ViewHolder.get(convertView,
				R.id.imageViewComment);// 评论的按钮

		LinearLayout ll_CommentsInItem = ViewHolder.get(convertView,
				R.id.ll_comments_in_item);
		LinearLayout ll_LikeInItem = ViewHolder.get(convertView,
				R.id.ll_like_in_item);
		LinearLayout ll_CommentInItem = ViewHolder.get(convertView,
				R.id.ll_comment_in_item);
		LinearLayout ll_ShareInItem = ViewHolder.get(convertView,
				R.id.ll_share_in_item);
		Button buttonMoreComment = ViewHolder.get(convertView,
				R.id.buttonMoreComment);

		// 只显示第一张图片
		final ProgressBar progressBar = ViewHolder.get(convertView,
				R.id.pb_pic_download);
		final ImageView imageViewPic = ViewHolder.get(convertView,
				R.id.imageViewPic);

		// Final so the click listeners and AsyncTasks created below can capture it; each bind
		// installs new listeners, so a recycled row acts on the post it now shows.
		final PhoneBarTitleJson.Title title = getItem(position);//注意:这块是final变量
		// A download started for the row's earlier post must not show its picture here.
		imageViewPic.setTag(null);
		// The field can hold several names separated by commas, and only the first is used: for
		// "a1,b2" the row looks for a1.jpg in BitmapUtil.LOCAL_PIC_PATH.
		if (title.getImagePath() != null
				&& !TextUtils.isEmpty(title.getImagePath())) {
			String[] imagePath = title.getImagePath().split(",");
			// 首先找从本地找,本地有就直接显示.否则从网络下载然后显示.

			// 本地路径
			File file = new File(BitmapUtil.LOCAL_PIC_PATH, imagePath[0]
					+ ".jpg");
			// A missing file means the picture is not cached yet, so the image is hidden, the
			// progress bar is shown, and AsyncLoadPic is given both views plus the name to fetch.
			if (!file.exists()) {
				imageViewPic.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				AsyncLoadPic asyncLoadPic = new AsyncLoadPic(imageViewPic,
						imagePath[0], progressBar);
				asyncLoadPic.execute();
			} else {
				String filePath = file.getPath();// 本地路径
				// Decodes a 160 by 100 thumbnail; a null result falls back to downloading, the
				// same as a missing file.
				Bitmap bitmap = BitmapUtil.getImageThumbnail(filePath, 160, 100);
				if (bitmap == null) {
					imageViewPic.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
					AsyncLoadPic asyncLoadPic = new AsyncLoadPic(imageViewPic,
							imagePath[0], progressBar);
					asyncLoadPic.execute();
				} else {
					imageViewPic.setImageBitmap(bitmap);
					imageViewPic.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
				}
			}
		} else {
			// Posts without pictures hide both views so a recycled row does not keep the previous
			// post's picture or spinner.
			imageViewPic.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}

		textViewContent.setText(BaseApp.getInstance().convertNormalStringToSpannableString(title.getContent()));
		textViewAuthorName.setText(title.getAuthUserName());
		textViewPublishTime.setText(DateTimeUtil.getTimeStr(title
				.getPulishTime().longValue()));
		textViewAuthorFrom.setText("来自：" + title.getAuthUserDept());

		// A count of zero shows the word label instead of a number, while 4 replies show "4"; the
		// ternary reads as zero ? label : ("" + count).
		textViewComment.setText(title.getReplyNumber() == 0 ? "评论" : ""
				+ title.getReplyNumber());// 评论数量
		textViewLike.setText(title.getNumberLike() == 0 ? "喜欢" : ""
				+ title.getNumberLike());// 具体设置喜欢的数量

		// At most three replies are previewed; each branch sets visibility for all three slots, so
		// a row reused from a post with more previews hides the extra slots.
		List<PhoneReplyJson.Reply> replys = title.getPreThreeReply();
		if (replys.size() == 0) {
			ll_CommentsInItem.setVisibility(View.GONE);
		} else if (replys.size() == 1) {
			ll_CommentsInItem.setVisibility(View.VISIBLE);

			textViewCommentPersonOne.setVisibility(View.VISIBLE);
			textViewCommentContentOne.setVisibility(View.VISIBLE);

			textViewCommentPersonTwo.setVisibility(View.GONE);
			textViewCommentContentTwo.setVisibility(View.GONE);

			textViewCommentPersonThree.setVisibility(View.GONE);
			textViewCommentContentThree.setVisibility(View.GONE);

			// With fewer than three previews, the more button stays hidden whatever the total
			// reply count is.
			buttonMoreComment.setVisibility(View.GONE);

			textViewCommentPersonOne.setText(replys.get(0).getAuthUserName()
					+ "：");
			textViewCommentContentOne.setText(BaseApp.getInstance().convertNormalStringToSpannableString(replys.get(0)
					.getReplyContent()));
		} else if (replys.size() == 2) {
			ll_CommentsInItem.setVisibility(View.VISIBLE);

			textViewCommentPersonOne.setVisibility(View.VISIBLE);
			textViewCommentContentOne.setVisibility(View.VISIBLE);

			textViewCommentPersonTwo.setVisibility(View.VISIBLE);
			textViewCommentContentTwo.setVisibility(View.VISIBLE);

			textViewCommentPersonThree.setVisibility(View.GONE);
			textViewCommentContentThree.setVisibility(View.GONE);

			buttonMoreComment.setVisibility(View.GONE);

			textViewCommentPersonOne.setText(replys.get(0).getAuthUserName()
					+ "：");
			textViewCommentContentOne.setText(BaseApp.getInstance().convertNormalStringToSpannableString(replys.get(0)
					.getReplyContent()));
			textViewCommentPersonTwo.setText(replys.get(1).getAuthUserName()
					+ "：");
			textViewCommentContentTwo.setText(BaseApp.getInstance().convertNormalStringToSpannableString(replys.get(1)
					.getReplyContent()));
		} else if (replys.size() == 3) {
			ll_CommentsInItem.setVisibility(View.VISIBLE);

			textViewCommentPersonOne.setVisibility(View.VISIBLE);
			textViewCommentContentOne.setVisibility(View.VISIBLE);

			textViewCommentPersonTwo.setVisibility(View.VISIBLE);
			textViewCommentContentTwo.setVisibility(View.VISIBLE);

			textViewCommentPersonThree.setVisibility(View.VISIBLE);
			textViewCommentContentThree.setVisibility(View.VISIBLE);

			textViewCommentPersonOne.setText(replys.get(0).getAuthUserName()
					+ "：");
			textViewCommentContentOne.setText(BaseApp.getInstance().convertNormalStringToSpannableString(replys.get(0)
					.getReplyContent()));
			textViewCommentPersonTwo.setText(replys.get(1).getAuthUserName()
					+ "：");
			textViewCommentContentTwo.setText(BaseApp.getInstance().convertNormalStringToSpannableString(replys.get(1)
					.getReplyContent()));
			textViewCommentPersonThree.setText(replys.get(2).getAuthUserName()
					+ "：");
			textViewCommentContentThree.setText(BaseApp.getInstance().convertNormalStringToSpannableString(replys.get(2)
					.getReplyContent()));

			// The button counts only replies beyond the three previews: with 7 replies in total it
			// reads 查看其它4条评论.
			if (title.getReplyNumber() > 3) {
				buttonMoreComment.setVisibility(View.VISIBLE);
				buttonMoreComment.setText("查看其它"
						+ (title.getReplyNumber() - 3) + "条评论");
			} else {
				buttonMoreComment.setVisibility(View.GONE);
			}
		}

		// 根据用户自己的情况来设置相应喜欢和评论的按钮样式
		if (title.isCurrentUserReply()) {
			// Both pressed and selected are set in each branch so icon state from a recycled row
			// never carries over.
			imageButtonComment.setPressed(true);
			imageButtonComment.setSelected(true);
		} else {
			imageButtonComment.setPressed(false);
			imageButtonComment.setSelected(false);
		}

		if (title.isCurrentUserLike()) {
			imageButtonLike.setPressed(true);
			imageButtonLike.setSelected(true);
		} else {
			imageButtonLike.setPressed(false);
			imageButtonLike.setSelected(false);
		}

		ll_LikeInItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
                // Ignores the tap while any row's like request is still running.
                if (!isLikeClickable){
                    return;
                }
                isLikeClickable = false;

				// The branch is chosen from the like state loaded with the post; neither request
				// changes the title object itself.
				if (title.isCurrentUserLike()) {// 取消喜欢
					new AsyncTask<Void, Void, Boolean>() {
						@Override
						protected Boolean doInBackground(Void... arg0) {
							// An empty content and -1 as the last argument go to BaseService for
							// withdrawing the like, where the like branch below passes 1; the user
							// id and real name come from the current login config.
							return BaseService
									.reply(title.getBarId(),
											AccountManager.getInstance()
													.getLoginConfig()
													.getUserId(),
											AccountManager.getInstance()
													.getLoginConfig()
													.getUserRealName(), "", -1);
						}

						protected void onPostExecute(Boolean result) {
							super.onPostExecute(result);
							// A false result leaves the icon and count as they were and shows no
							// toast, but the flag is still released below.
							if (result) {
								imageButtonLike.setPressed(false);
								imageButtonLike.setSelected(false);

								// The count shown is derived from the value loaded with the post,
								// not from the label: a post loaded with 5 likes shows 4 here.
								textViewLike.setText(title.getNumberLike() - 1
                                        + "");
                                //更新列表
								mContext.sendBroadcast(new Intent(
										"ACTION_REFRESH_POST_LIST"));

                                ToastUtil.showToast(mContext, "您取消了赞！～");
							}
                            // Runs on the UI thread after any result, so like taps work again on
                            // every row.
                            isLikeClickable = true;
						};

					}.execute();
				} else {// 喜欢
                    new AsyncTask<Void, Void, Boolean>() {
                            @Override
                            protected Boolean doInBackground(Void... arg0) {
                                // The same call as the undo path, with 1 as the last argument to
                                // record a like.
                                return BaseService
                                        .reply(title.getBarId(),
                                                AccountManager.getInstance()
                                                        .getLoginConfig()
                                                        .getUserId(),
                                                AccountManager.getInstance()
                                                        .getLoginConfig()
                                                        .getUserRealName(), "", 1
                                        );
                            }

                            protected void onPostExecute(Boolean result) {
                                super.onPostExecute(result);
                                if (result) {
                                    imageButtonLike.setPressed(true);
                                    imageButtonLike.setSelected(true);
                                    // A post loaded with 5 likes shows 6 here; one loaded with 0
                                    // shows 1 rather than the word label.
                                    textViewLike.setText(title.getNumberLike() + 1
                                            + "");

                                    //更新列表
                                    mContext.sendBroadcast(new Intent(
                                            "ACTION_REFRESH_POST_LIST"));

                                    // The toast names the post's author through the %s
                                    // placeholder.
                                    ToastUtil.showToast(mContext, String.format("您赞了%s的帖子",
                                            title.getAuthUserName()));
                                }
                                isLikeClickable = true;
                            };

                        }.execute();
                }
			}

		});
		ll_CommentInItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The whole title entry goes into the TITLE extra, which requires it to be
				// Serializable or Parcelable.
				mContext.startActivity(new Intent(mContext,
						ForumReplyActivity.class).putExtra("TITLE", title));
			}
		});
		ll_ShareInItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Stays null for posts without pictures, so ShareUtil then gets no image path.
				// Otherwise the path is built by string concatenation from the first picture name,
				// and it is not checked for existence.
				String imagePathString = null;
				if (title.getImagePath() != null
						&& !TextUtils.isEmpty(title.getImagePath())) {
					String[] imagePath = title.getImagePath().split(",");
					imagePathString = BitmapUtil.LOCAL_PIC_PATH
							+ imagePath[0] + ".jpg";
				}

				// The app's share string comes first, then the post content twice, then the
				// optional image path.
				ShareUtil.share(
						mContext,
						mContext.getString(R.string.share_app),
						title.getContent(),
						title.getContent(),
						imagePathString);
			}
		});

		// 该模块,与上面的comment按钮相同,点击后查看整个详细信息
		buttonMoreComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the same screen with the same TITLE extra as the comment area.
				mContext.startActivity(new Intent(mContext,
						ForumReplyActivity.class).putExtra("TITLE", title));
			}
		});

		// Returns the recycled or newly inflated row, now fully rebound to this position's post.
		return convertView;
	}
}
