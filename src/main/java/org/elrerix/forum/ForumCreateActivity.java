/*
 * Screen for writing a forum post with text, inline face icons and up to five attached pictures,
 * then sending it in the background. Pictures come from the gallery or camera through a popup
 * menu. Each one becomes a thumbnail in the next free slot and is recorded in imageList, while
 * flag counts how many slots are filled. On submit, every listed picture is uploaded first, and
 * the returned ids are joined into one string that goes with the text to create the post. Face
 * icons come from the app-wide face map and are inserted into the editor as image spans over their
 * bracketed keys.
 */
package org.elrerix.forum;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.elrerix.forum.helper.BaseService;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.BaseApp;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.expression.FaceAdapter;
import org.elrerix.mobilehebut.expression.FacePageAdeapter;
import org.elrerix.mobilehebut.utils.BitmapUtil;
import org.elrerix.mobilehebut.utils.HttpUtil;
import org.elrerix.mobilehebut.utils.NetworkUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.CirclePageIndicator;
import org.elrerix.mobilehebut.view.MyProgressDialog;

public class ForumCreateActivity extends AnalyzeActivity {
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	/**
	 * Content URI registered with the media store just before the camera is launched; the camera
	 * writes its photo there, and doPhoto reads it back when the camera result arrives.
	 */
	private Uri photoUri;
	private String picPath = null;
	private ImageView imageView1, imageView2, imageView3, imageView4,
			imageView5;
	private PopupWindow popupWindow;
	private boolean isImageViewAdded1 = false;
	private boolean isImageViewAdded2 = false;
	private boolean isImageViewAdded3 = false;
	private boolean isImageViewAdded4 = false;
	private boolean isImageViewAdded5 = false;
	/**
	 * Number of attached pictures, which is also the index of the slot the next picture goes into;
	 * setImage reads it before doBitmap increments it, and every removal decrements it.
	 */
	private int flag = 0;
	private TextView txtRight;
	private EditText editContent;
	private boolean isClickable = true;
	/**
	 * Attached pictures in slot order; list index i matches slot i+1, so removals must shift the
	 * shown thumbnails the same way.
	 */
	private List<ImageBean> imageList = new ArrayList<ImageBean>();
	/**
	 * Ids returned by the uploads of the current submit, cleared at the start of each submit.
	 */
	private List<String> listImageIds = new ArrayList<String>();
	private String imageIds = "";
	private String content;

	/** 表情部分 **/
	protected boolean isFaceShow;
	private ImageButton faceBtn;
	private LinearLayout faceLinearLayout;
	private ViewPager faceViewPager;
	/**
	 * Index of the face page being shown, kept up to date by the indicator listener and used to
	 * turn a grid position into an index into the whole face map.
	 */
	protected int currentPage;
	private ArrayList<String> keys;
	private InputMethodManager imm;
	/**
	 * Window attributes captured once in initFace; the back-key handler compares their
	 * softInputMode.
	 */
	private WindowManager.LayoutParams params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initUIHeader must run before initEditTextContent, because the text watcher enables
		// txtRight. The editor listeners also use imm, params and faceLinearLayout, which initFace
		// sets later; that works only because no listener fires before onCreate returns.
		initSetContentView(R.layout.activity_forum_create);
		initUIHeader();
		initEditTextContent();
		initImageViews();
		initFace();
	}

	private void initFace() {
		// keys is built from the key set of the same map whose values are later turned into an
		// array, so index n in keys and index n in those values name the same face while the map
		// is unchanged.
		Set<String> keySet = BaseApp.getInstance().getFaceMap().keySet();
		keys = new ArrayList<String>();
		keys.addAll(keySet);

		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		params = this.getWindow().getAttributes();
		List<View> lv = new ArrayList<View>();
		// Builds six grid pages of faces; each page's FaceAdapter receives its page index.
		for (int i = 0; i < 6; i++) {
			lv.add(getGridView(i));
		}

		faceLinearLayout = (LinearLayout) findViewById(R.id.face_full);
		faceViewPager = (ViewPager) findViewById(R.id.face_pager);
		FacePageAdeapter adapterFacePager = new FacePageAdeapter(lv,
				faceViewPager);
		faceViewPager.setAdapter(adapterFacePager);
		faceViewPager.setCurrentItem(currentPage);
		CirclePageIndicator indicator = (CirclePageIndicator) this
				.findViewById(R.id.indicator);
		indicator.setViewPager(faceViewPager);
		adapterFacePager.notifyDataSetChanged();
		// Only page selection matters here: it records the page so a tapped cell can be mapped to
		// the right face.
		indicator.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				currentPage = position;

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		faceBtn = (ImageButton) this.findViewById(R.id.face_btn);
		faceBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the face panel. When it opens, the soft keyboard is hidden first and the
				// UI thread pauses 80 ms before the panel is made visible.
				if (!isFaceShow) {
					imm.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
					try {
						Thread.sleep(80);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					faceLinearLayout.setVisibility(View.VISIBLE);
					isFaceShow = true;
				} else {
					faceLinearLayout.setVisibility(View.GONE);
					isFaceShow = false;
				}
			}
		});
	}

	/**
	 * Five picture slots share one listener class, which uses the view id to tell which slot was
	 * tapped.
	 */
	private void initImageViews() {
		imageView1 = (ImageView) findViewById(R.id.imageView_add_img_1);
		imageView2 = (ImageView) findViewById(R.id.imageView_add_img_2);
		imageView3 = (ImageView) findViewById(R.id.imageView_add_img_3);
		imageView4 = (ImageView) findViewById(R.id.imageView_add_img_4);
		imageView5 = (ImageView) findViewById(R.id.imageView_add_img_5);
		imageView1.setOnClickListener(new MyOnCLickListener());
		imageView2.setOnClickListener(new MyOnCLickListener());
		imageView3.setOnClickListener(new MyOnCLickListener());
		imageView4.setOnClickListener(new MyOnCLickListener());
		imageView5.setOnClickListener(new MyOnCLickListener());
	}

	private void initEditTextContent() {
		editContent = (EditText) findViewById(R.id.edit_forum_content);
		editContent.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean statu = false;
				// The back key is consumed, and the face panel closed, when the panel is showing
				// or the window's soft input mode equals SOFT_INPUT_STATE_VISIBLE; otherwise
				// returning false lets the normal back handling run.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& (params.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE || isFaceShow)) {
					faceLinearLayout.setVisibility(View.GONE);
					isFaceShow = false;
					statu = true;
				}
				return statu;
			}
		});
		editContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the submit button enabled only while the editor has at least one
				// character; whitespace-only text still passes here but is rejected on submit
				// after trimming.
				if (s.length() > 0)
					txtRight.setEnabled(true);
				else
					txtRight.setEnabled(false);
			}
		});

		editContent.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the editor closes the face panel and asks for the keyboard;
				// returning false lets the EditText still move the caret.
				faceLinearLayout.setVisibility(View.GONE);
				imm.showSoftInput(editContent, 0);
				ForumCreateActivity.this.isFaceShow = false;
				return false;
			}
		});
	}

	private void initUIHeader() {
		TextView txtTitle = getTitleTextView();
		txtRight = getTitleTextViewRight();

		txtTitle.setText("创建帖子");
		txtRight.setText("提交");
		hideTitleTextViewRight(false);

		// isClickable blocks a second submit while an upload is running. The network is checked
		// before the trimmed text, and empty text only shows a toast.
		txtRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isClickable) {
					if (NetworkUtil.isNetworkAvailable(ForumCreateActivity.this)) {
						content = editContent.getText().toString().trim();
						if (null == content || content.equals("")) {
							ToastUtil.showToast(ForumCreateActivity.this,
									"帖子内容不能为空");
						} else {
							submit();
						}
					} else {
						ToastUtil.showToast(ForumCreateActivity.this,
								"网络不可用，请检查网络连接是否正常");
					}
				}

			}
		});
	}

	/**
	 * 表情面板的初始化
	 * 
	 * @param pageIndex
	 * @return 表情页的GridView
	 */
	@SuppressWarnings("deprecation")
	private GridView getGridView(final int pageIndex) {
		// Grid for one face page, seven columns wide. A tap on cell position BaseApp.NUM is a
		// delete key, and any other position inserts a face.
		GridView gv = new GridView(this);
		gv.setNumColumns(7);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setBackgroundColor(Color.TRANSPARENT);
		gv.setCacheColorHint(Color.TRANSPARENT);
		gv.setHorizontalSpacing(1);
		gv.setVerticalSpacing(1);
		gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		gv.setGravity(Gravity.CENTER);
		gv.setAdapter(new FaceAdapter(this, pageIndex));
		// 拦截滑动事件
		gv.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Move events are consumed so the grid itself does not scroll, while down and up
				// still reach the grid and trigger item clicks.
				return event.getAction() == MotionEvent.ACTION_MOVE;
			}
		});
		gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == BaseApp.NUM) { // 说明点击的是删除键
					int selection = editContent.getSelectionStart();
					String text = editContent.getText().toString();
					if (selection > 0) {
						// substring runs to the end of the text, so it equals "]" only when the
						// caret sits at the very end right after a "]". Only in that case is a
						// whole bracketed face removed; otherwise just the single character before
						// the caret is deleted.
						String text2 = text.substring(selection - 1);
						if ("]".equals(text2)) {
							// The face is taken to start at the last "[" in the whole text (or at
							// the "]" itself when there is none), and everything from there up to
							// the caret is deleted.
							int start = text.lastIndexOf("[");
							int end = selection;
							if (start < 0) {
								start = selection - 1;
							}
							editContent.getText().delete(start, end);
						} else {
							editContent.getText().delete(selection - 1,
									selection);
						}
					}
				} else {
					// Each page holds NUM faces before its delete cell, so the fourth cell on page
					// 2 maps to face index 2 * NUM + 3 in the map.
					int count = currentPage * BaseApp.NUM + position;
					// 生成ImageSpan,并且插入
					Bitmap bitmap = BitmapFactory.decodeResource(
							ForumCreateActivity.this.getResources(),
							(Integer) BaseApp.getInstance().getFaceMap()
									.values().toArray()[count]);
					if (bitmap != null) {
						int rawHeigh = bitmap.getHeight();
						int rawWidth = bitmap.getWidth();
						// Every face is scaled to 40 by 40 pixels whatever its source size; an 80
						// by 60 source gets widthScale 0.5 and heightScale about 0.667.
						int newHeight = 40;
						int newWidth = 40;
						// 计算缩放因子
						float heightScale = ((float) newHeight) / rawHeigh;
						float widthScale = ((float) newWidth) / rawWidth;
						// 新建立矩阵
						Matrix matrix = new Matrix();
						matrix.postScale(widthScale, heightScale);
						// 对图片进行合成操作
						Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
								rawWidth, rawHeigh, matrix, true);
						ImageSpan imageSpan = new ImageSpan(
								ForumCreateActivity.this, newBitmap);
						String emojiStr = keys.get(count);
						SpannableString spannableString = new SpannableString(
								emojiStr);
						// The span covers the key from its first "[" through its first "]", so for
						// a key such as "[ab]" it spans 0 to 4 and the image replaces the whole
						// key text. The spanned key is appended at the end of the text, not at the
						// caret.
						spannableString.setSpan(imageSpan,
								emojiStr.indexOf('['), emojiStr.indexOf(']') + 1,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						editContent.append(spannableString);
					} else {
						// When the face image cannot be decoded, the key is inserted as plain text
						// at the caret, and the caret is moved past it by the key's length.
						String ori = editContent.getText().toString();
						int index = editContent.getSelectionStart();
						StringBuilder stringBuilder = new StringBuilder(ori);
						stringBuilder.insert(index, keys.get(count));
						editContent.setText(stringBuilder.toString());
						editContent.setSelection(index
								+ keys.get(count).length());
					}
				}
			}
		});
		return gv;
	}

	/**
	 * 提交帖子
	 */
	private void submit() {
		// Runs the upload and post creation off the UI thread. The content field was set by the
		// click handler before execute, so doInBackground reads a fixed value.
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				// Blocks further submit taps and shows a progress dialog until onPostExecute
				// re-enables them.
				isClickable = false;
				MyProgressDialog.startProgressDialog(ForumCreateActivity.this,
						"正在上传帖子内容...");
				super.onPreExecute();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				// Uploads each attached picture under its own file name and file type for the
				// logged-in user. A picture that throws, or whose reply is null or blank, is
				// skipped, so the post may carry fewer ids than pictures.
				listImageIds.clear();
				for (ImageBean imageBean : imageList) {
					try {
						File file = new File(imageBean.getPath());
						String result = BitmapUtil.uploadPic(file.getName(),
								AccountManager.getInstance().getLoginConfig()
										.getUserName(),
								BitmapUtil.getUrlFileType(file.getName()),
								file.getPath());
						if (null != result && !result.trim().equals("")) {
							HttpUtil.Response resp = HttpUtil.Response
									.convert(result);
							listImageIds.add(resp.getResponResult());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Builds imageIds from the ids collected above; the post is created even when none
				// were collected, in which case imageIds is empty.
				createImageIdsStr();
				return BaseService.createAPhonePost(AccountManager.getInstance()
						.getLoginConfig().getUserId(), AccountManager
						.getInstance().getUserRealName(), content, imageIds);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				MyProgressDialog.stopProgressDialog();
				isClickable = true;
				// On success the activity broadcasts ACTION_ADD_NEW_POST and closes; on failure it
				// stays open with the text and pictures kept, so the user can submit again.
				if (result) {
					ToastUtil.showToast(ForumCreateActivity.this, "发帖成功！");
					ForumCreateActivity.this.sendBroadcast(new Intent(
							"ACTION_ADD_NEW_POST"));
					finish();
				} else {
					ToastUtil.showToast(ForumCreateActivity.this, "发帖失败！");
				}
			}
		}.execute();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches not handled by any child view close the picture popup if it is open.
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
		return super.onTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks are ignored; the request code then tells doPhoto whether the
		// result came from the gallery or the camera.
		if (resultCode == RESULT_OK) {
			doPhoto(requestCode, data, flag);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void doPhoto(int requestCode, Intent data, int flag)
	// 对选择图片的回应，flag为次选择图片的标识
	{
		// A gallery result carries its URI in the intent. A camera result uses photoUri, which was
		// stored when the camera was launched, because no URI is read from the returned intent.
		if (requestCode == IMAGE_REQUEST_CODE) // 从相册选择图片
		{
			if (data == null || data.getData() == null) {
				ToastUtil.showToast(this, "选择图片文件出错");
				return;
			}
			doBitmap(data.getData());
		} else if (requestCode == CAMERA_REQUEST_CODE) // 调用相机拍摄
		{
			doBitmap(photoUri);
		}
	}

	private void doBitmap(Uri uri)// 由图片路径找到缩略图的路径，并设置图片到视图
	{
		// The URI is turned into a file path, and a 60 by 60 thumbnail is made from that path. The
		// path is what submit later uploads, and the thumbnail is what the slot shows.
		picPath = BitmapUtil.getRealPathFromURI(ForumCreateActivity.this, uri);
		Bitmap bitmap = BitmapUtil.getImageThumbnail(picPath, 60, 60);
		ImageBean imgBean = new ImageBean(picPath, bitmap);
		imageList.add(imgBean);
		setImage(bitmap);// 设置到视图
		// Incremented only after setImage, so the picture lands in slot flag+1 as counted before
		// the add.
		flag++;
	}

	private void setImage(Bitmap myBitmap) {
		// Fills slot flag+1 and reveals the next slot, so empty slots appear one at a time. With
		// five pictures attached (flag 4 before the increment), no further slot exists, and later
		// calls fall to default.
		switch (flag) {
		case 0:
			imageView1.setImageBitmap(myBitmap);
			isImageViewAdded1 = true;
			imageView2.setVisibility(View.VISIBLE);
			break;
		case 1:
			imageView2.setImageBitmap(myBitmap);
			isImageViewAdded2 = true;
			imageView3.setVisibility(View.VISIBLE);
			break;
		case 2:
			imageView3.setImageBitmap(myBitmap);
			isImageViewAdded3 = true;
			imageView4.setVisibility(View.VISIBLE);
			break;
		case 3:
			imageView4.setImageBitmap(myBitmap);
			isImageViewAdded4 = true;
			imageView5.setVisibility(View.VISIBLE);
			break;
		case 4:
			imageView5.setImageBitmap(myBitmap);
			isImageViewAdded5 = true;
			break;
		default:
			break;
		}
	}

	/**
	 * Pairs an attached picture's file path, used for upload, with its thumbnail, used to redraw
	 * slots after a removal.
	 */
	class ImageBean {
		private String path;
		private Bitmap bitmap;

		public ImageBean(String path, Bitmap bitmap) {
			this.path = path;
			this.bitmap = bitmap;

		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}

		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

	}

	/**
	 * Tapping an empty slot opens the picture menu. Tapping a filled slot removes that picture:
	 * later thumbnails shift one slot left, the last filled slot is reset to the fixed drawable
	 * and the slot after it is hidden, and flag drops by one. For example, with three pictures,
	 * tapping slot 1 shows pictures 2 and 3 in slots 1 and 2, resets slot 3, hides slot 4, removes
	 * list index 0 and sets flag to 2.
	 */
	private class MyOnCLickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageView_add_img_1:
				if (isImageViewAdded1) {
					// The case number is the current picture count, and it decides how many
					// thumbnails must shift left.
					switch (flag) {
					case 1: {
						imageView1.setImageBitmap(((BitmapDrawable) getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal)).getBitmap());
						imageList.remove(0);
						imageView2.setVisibility(View.INVISIBLE);
						flag--;
						isImageViewAdded1 = false;
						break;
					}
					case 2: {
						imageView1.setImageBitmap(imageList.get(1)
								.getBitmap());
						imageView2.setImageBitmap(((BitmapDrawable) getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal)).getBitmap());
						imageView3.setVisibility(View.INVISIBLE);
						imageList.remove(0);
						flag--;
						isImageViewAdded2 = false;
						break;
					}
					case 3: {
						imageView1.setImageBitmap(imageList.get(1)
								.getBitmap());
						imageView2.setImageBitmap(imageList.get(2)
								.getBitmap());
						imageView3.setImageBitmap(((BitmapDrawable) getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal)).getBitmap());
						imageView4.setVisibility(View.INVISIBLE);
						imageList.remove(0);
						flag--;
						isImageViewAdded3 = false;
						break;
					}
					case 4: {
						imageView1.setImageBitmap(imageList.get(1)
								.getBitmap());
						imageView2.setImageBitmap(imageList.get(2)
								.getBitmap());
						imageView3.setImageBitmap(imageList.get(3)
								.getBitmap());
						imageView4.setImageBitmap(((BitmapDrawable) getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal)).getBitmap());
						imageView5.setVisibility(View.INVISIBLE);
						imageList.remove(0);
						flag--;
						isImageViewAdded4 = false;
						break;
					}
					case 5: {
						imageView1.setImageBitmap(imageList.get(1)
								.getBitmap());
						imageView2.setImageBitmap(imageList.get(2)
								.getBitmap());
						imageView3.setImageBitmap(imageList.get(3)
								.getBitmap());
						imageView4.setImageBitmap(imageList.get(4)
								.getBitmap());
						imageView5.setImageBitmap(((BitmapDrawable) getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal)).getBitmap());
						imageList.remove(0);
						flag--;
						isImageViewAdded5 = false;
						break;
					}
					default:
						break;
					}
				} else {
					popWindow();
				}
				break;
			case R.id.imageView_add_img_2:
				if (isImageViewAdded2) {
					switch (flag) {
					case 2: {
						imageView2.setImageBitmap(((BitmapDrawable) getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal)).getBitmap());
						imageView3.setVisibility(View.INVISIBLE);
						imageList.remove(1);
						flag--;
						isImageViewAdded2 = false;
						break;
					}
					case 3: {
						imageView2.setImageBitmap(imageList.get(2)
								.getBitmap());
						imageView3.setImageBitmap(((BitmapDrawable) getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal)).getBitmap());
						imageView4.setVisibility(View.INVISIBLE);
						imageList.remove(1);
						flag--;
						isImageViewAdded3 = false;
						break;
					}
					case 4: {
						imageView2.setImageBitmap(imageList.get(2)
								.getBitmap());
						imageView3.setImageBitmap(imageList.get(3)
								.getBitmap());
						imageView4.setImageBitmap(((BitmapDrawable) getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal)).getBitmap());
						imageView5.setVisibility(View.INVISIBLE);
						imageList.remove(1);
						flag--;
						isImageViewAdded4 = false;
						break;
					}
					case 5: {
						imageView2.setImageBitmap(imageList.get(2)
								.getBitmap());
						imageView3.setImageBitmap(imageList.get(3)
								.getBitmap());
						imageView4.setImageBitmap(imageList.get(4)
								.getBitmap());
						imageView5.setImageBitmap(((BitmapDrawable) getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal)).getBitmap());
						imageList.remove(1);
						flag--;
						isImageViewAdded5 = false;
						break;
					}
					default:
						break;
					}
				} else {
					popWindow();
				}
				break;
			case R.id.imageView_add_img_3:
				if (isImageViewAdded3) {
					switch (flag) {
					case 3: {
						imageView3.setImageBitmap(((BitmapDrawable) getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal)).getBitmap());
						imageView4.setVisibility(View.INVISIBLE);
						imageList.remove(2);
						flag--;
						isImageViewAdded3 = false;
						break;
					}
					case 4: {
						imageView3.setImageBitmap(imageList.get(3)
								.getBitmap());
						imageView4.setImageBitmap(((BitmapDrawable) getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal)).getBitmap());
						imageView5.setVisibility(View.INVISIBLE);
						imageList.remove(2);
						flag--;
						isImageViewAdded4 = false;
						break;
					}
					case 5: {
						imageView3.setImageBitmap(imageList.get(3)
								.getBitmap());
						imageView4.setImageBitmap(imageList.get(4)
								.getBitmap());
						imageView5.setImageBitmap(((BitmapDrawable) getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal)).getBitmap());
						imageList.remove(2);
						flag--;
						isImageViewAdded5 = false;
						break;
					}
					default:
						break;
					}
				} else {
					popWindow();
				}
				break;
			case R.id.imageView_add_img_4:
				if (isImageViewAdded4) {
					switch (flag) {
					case 4: {
						imageView4.setImageBitmap(((BitmapDrawable) getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal)).getBitmap());
						imageList.remove(3);
						imageView5.setVisibility(View.INVISIBLE);
						flag--;
						isImageViewAdded4 = false;
						break;
					}
					case 5: {
						imageView4.setImageBitmap(imageList.get(4)
								.getBitmap());
						imageView5.setImageBitmap(((BitmapDrawable) getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal)).getBitmap());
						imageList.remove(3);
						flag--;
						isImageViewAdded5 = false;
						break;
					}
					default:
						break;
					}
				} else {
					popWindow();
				}
				break;
			case R.id.imageView_add_img_5:
				if (isImageViewAdded5) {
					// Slot 5 is the last one, so nothing shifts and no later slot needs hiding.
					imageView5.setImageBitmap(((BitmapDrawable) getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal)).getBitmap());
					imageList.remove(4);
					flag--;
					isImageViewAdded5 = false;
				} else {
					popWindow();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Creates the menu on first use and shows it at the bottom over linearLayout_add; after that
	 * each call toggles it between shown and dismissed.
	 */
	public void popWindow() {
		if (null == popupWindow) {
			popupWindow = initMenu();
			popupWindow.showAtLocation((View) findViewById(R.id.linearLayout_add),
					Gravity.BOTTOM, 0, 0);
		} else {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				popupWindow.showAtLocation(
						(View) findViewById(R.id.linearLayout_add), Gravity.BOTTOM, 0,
						0);
			}
		}
	}

	/**
	 * The button handlers dismiss through the popupWindow field, not the local menu, so this must
	 * only be used by popWindow, which assigns the result to that field before any button can be
	 * pressed.
	 */
	private PopupWindow initMenu() {
		LinearLayout layout = (LinearLayout) ((LayoutInflater) ForumCreateActivity.this
				.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.pop_window_pick_pictrue, null);
		PopupWindow menu = new PopupWindow(layout,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.findViewById(R.id.button_pickPhoto).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setType("image/*");
						intent.setAction(Intent.ACTION_GET_CONTENT);
						// Asks any app that handles image content for a picture; the result
						// returns through onActivityResult with IMAGE_REQUEST_CODE.
						startActivityForResult(intent, IMAGE_REQUEST_CODE);
						popupWindow.dismiss();
					}
				});
		layout.findViewById(R.id.button_takePhoto).setOnClickListener(
				new OnClickListener() {

					public void onClick(View v) {
						String externalStorageState = Environment
								.getExternalStorageState();
						// The camera is offered only when external storage is mounted; otherwise a
						// toast asks for an SD card.
						if (externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							ContentValues values = new ContentValues();
							// Registers an empty media store entry and passes its URI as
							// EXTRA_OUTPUT, so the camera saves the full photo there. photoUri
							// must remain set until the result arrives.
							photoUri = ForumCreateActivity.this
									.getContentResolver()
									.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											values);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
							startActivityForResult(intent, CAMERA_REQUEST_CODE);
							popupWindow.dismiss();
						} else {
							ToastUtil.showToast(ForumCreateActivity.this, "请插入SD卡");
						}
					}
				});
		layout.findViewById(R.id.button_exit).setOnClickListener(
				new OnClickListener() {

					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
		return menu;
	}

	/**
	 * Joins the collected ids with commas and no trailing comma, so "12" and "34" give "12,34",
	 * one id gives just that id, and an empty list gives an empty string.
	 */
	protected void createImageIdsStr() {
		imageIds = "";
		for (int i = 0; i < listImageIds.size(); i++) {
			if (i == listImageIds.size() - 1) {
				imageIds = imageIds + listImageIds.get(i);
			} else {
				imageIds = imageIds + listImageIds.get(i) + ",";
			}
		}
	}
}
