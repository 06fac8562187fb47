/*
 * Screen for composing a note from typed text, a type chosen in a list dialog, and up to three
 * pictures taken from the gallery or the camera. Each picked image passes through onActivityResult
 * into doImage, which stores its path and thumbnail in imageList and shows the thumbnail in the
 * next free slot. The field flag counts the filled slots and moves in step with imageList. Tapping
 * a thumbnail removes it and shifts the later thumbnails left. On submit the stored paths are
 * joined with commas and saved with the text, type and current time, then a refresh broadcast is
 * sent and the screen closes.
 */
package org.elrerix.note;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.BitmapUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MyListDialog;
import org.elrerix.mobilehebut.view.MyListDialog.OnCustomDialogListener;
import org.elrerix.note.helper.NoteDataManager;

public class NoteCreateActivity extends AnalyzeActivity implements
		OnClickListener {
	/**
	 * Request codes let onActivityResult tell a gallery pick from a camera shot.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private EditText editTextContent;
	/**
	 * Stored note type: 1, 2 or 3 from the dialog, otherwise 0; it stays 0 if the user never opens
	 * the dialog.
	 */
	private int type;
	private TextView textViewSelectType;
	private LinearLayout layoutPic;
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	/**
	 * Number of thumbnail slots in use, from 0 to 3; slot n shows imageList entry n-1.
	 */
	private int flag = 0;
	private List<ImageBean> imageList = new ArrayList<ImageBean>();
	private String userId;
	private String content;
	/**
	 * Comma-joined image paths, built at submit time; an empty string means the note has no
	 * pictures.
	 */
	private String imagePath = "";
	private String picPath = null;
	/**
	 * Content URI of the MediaStore row the camera writes into; it is kept across recreation so
	 * the camera result can still find it.
	 */
	private Uri photoUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_note_create);
		initUIHeader();
		editTextContent = (EditText) findViewById(R.id.editText_content);
		layoutPic = (LinearLayout) findViewById(R.id.layout_pic);

		initTextViewSelectType();

		imageView1 = (ImageView) findViewById(R.id.imageView_1);
		imageView2 = (ImageView) findViewById(R.id.imageView_2);
		imageView3 = (ImageView) findViewById(R.id.imageView_3);
		imageView1.setOnClickListener(this);
		imageView2.setOnClickListener(this);
		imageView3.setOnClickListener(this);

		// 打开相册
		findViewById(R.id.textView_album).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intentFromGallery = new Intent();
						// 设置文件类型
						intentFromGallery.setType("image/*");
						intentFromGallery
								.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(intentFromGallery,
								IMAGE_REQUEST_CODE);
					}
				});
		// 打开相机
		findViewById(R.id.textView_take_photo).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// 判断存储卡是否可用
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {

							Intent intentFromCapture = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// 存储照片文件
							ContentValues values = new ContentValues();
							// Inserts an empty image row first so the camera app has a destination
							// URI; if the capture is cancelled, onActivityResult deletes this row.
							photoUri = getContentResolver()
									.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											values);
							intentFromCapture
									.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
							startActivityForResult(intentFromCapture,
									CAMERA_REQUEST_CODE);
						} else {
							ToastUtil.showToast(NoteCreateActivity.this, "请插入SD卡");
						}
					}
				});
		// Restores the pending camera URI when the activity was recreated while the camera app was
		// in front, for example after a rotation.
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that a camera result arriving after recreation still has its target.
		outState.putParcelable("photoUri", photoUri);
	}

	private void initUIHeader() {
		TextView txtRight = getTitleTextViewRight();
		setBarTitleText("新建笔记");
		txtRight.setText("提交");
		txtRight.setVisibility(View.VISIBLE);
		txtRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				submit();
			}
		});
	}

	/**
	 * 提交
	 */
	private void submit() {
		//获取userID
		userId = AccountManager.getInstance().getLoginConfig().getUserId();		
		content = editTextContent.getText().toString();
		// Fills imagePath before the emptiness test, so a note with pictures but no text is still
		// accepted.
		createImageIdsStr();
		// 如果文字和图片都没输入
		if (content.trim().equals("") && imagePath.equals("")) {
			ToastUtil.showToast(NoteCreateActivity.this, "內容不能为空");
		} else {
			// Time is stored as epoch milliseconds.
			NoteDataManager.getInstance(this).insert(userId, type, content,
					System.currentTimeMillis(), imagePath);
			// Tells listeners that hold the note list to reload it, since this activity finishes
			// right away.
			sendBroadcast(new Intent("REFRESH_NOTE_DATA"));
			finish();
		}
	}

	private void initTextViewSelectType() {
		textViewSelectType = (TextView) findViewById(R.id.textView_select_type);

		textViewSelectType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				MyListDialog dialog = new MyListDialog(NoteCreateActivity.this,
						R.style.MyDialog, new OnCustomDialogListener() {

							@Override
							public void back(int type) {
								// Dialog choices 1 to 3 keep the same number as the type; choice 4
								// and any other value fall back to type 0, shown as "默认".
								switch (type) {
								case 1:
									NoteCreateActivity.this.type = 1;
									textViewSelectType.setText("类型：笔记");
									break;
								case 2:
									NoteCreateActivity.this.type = 2;
									textViewSelectType.setText("类型：作业");
									break;
								case 3:
									NoteCreateActivity.this.type = 3;
									textViewSelectType.setText("类型：事务");
									break;

								case 4:
									NoteCreateActivity.this.type = 0;
									textViewSelectType.setText("类型：默认");
									break;
								default:
									NoteCreateActivity.this.type = 0;
									textViewSelectType.setText("类型：默认");
									break;
								}
							}
						});
				dialog.show();
			}
		});
	}

	/**
	 * Removes the tapped thumbnail and shifts later ones left by redrawing the earlier views and
	 * hiding the last visible one. Example: with three images, tapping the second removes
	 * imageList[1], draws the old third image into imageView2, hides imageView3 and leaves flag at
	 * 2.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_1:
			switch (flag) {
			case 1:
				imageList.remove(0);
				// With one image left, removing it hides the whole strip while imageView1 itself
				// stays visible; setImage shows the strip again on the next pick.
				layoutPic.setVisibility(View.GONE);
				break;
			case 2:
				imageList.remove(0);
				imageView1.setImageBitmap(imageList.get(0).getBitmap());
				imageView2.setVisibility(View.GONE);
				break;
			case 3:
				imageList.remove(0);
				imageView1.setImageBitmap(imageList.get(0).getBitmap());
				imageView2.setImageBitmap(imageList.get(1).getBitmap());
				imageView3.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			flag--;
			break;
		case R.id.imageView_2:
			switch (flag) {
			case 2:
				imageList.remove(1);
				imageView2.setVisibility(View.GONE);
				break;
			case 3:
				imageList.remove(1);
				imageView2.setImageBitmap(imageList.get(1).getBitmap());
				imageView3.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			flag--;
			break;
		case R.id.imageView_3:
			switch (flag) {
			case 3:
				imageList.remove(2);
				imageView3.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			flag--;
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 从图库得到图片
		if (requestCode == IMAGE_REQUEST_CODE) {
			// A cancelled gallery pick returns null data, which ends in the error toast.
			if (data != null && data.getData() != null) {
				doImage(data.getData());

			} else {
				ToastUtil.showToast(this, "选择图片文件出错");
			}
		} else if (requestCode == CAMERA_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				doImage(photoUri);
			} else if (photoUri != null) {
				// A cancelled capture deletes the placeholder row, so no empty image entry is left
				// behind.
				getContentResolver().delete(photoUri, null, null);
				photoUri = null;
			}
		}
	}

	private void doImage(Uri uri) {
		// A fourth picture is ignored because only three slots exist.
		if (flag >= 3) {
			return;
		}
		// Resolves the content URI to a file path; this path is what gets stored with the note and
		// is later decoded by NoteDetailActivity.
		picPath = BitmapUtil.getRealPathFromURI(this, uri);
		// 对图片进行压缩处理,并创建一个Bitmap
		Bitmap bitmap = BitmapUtil.getImageThumbnail(picPath, 60, 60);
		imageList.add(new ImageBean(picPath, bitmap));
		// flag is incremented before setImage, so it names the 1-based slot to fill.
		flag++;
		setImage(flag, bitmap);
	}

	/**
	 * 用逗号分割，创建一个String样式的imagepath
	 */
	protected void createImageIdsStr() {
		// Example: paths a, b and c give "a,b,c", with no comma after the last entry.
		for (int i = 0; i < imageList.size(); i++) {
			if (i == imageList.size() - 1) {
				imagePath += imageList.get(i).getPath();
			} else {
				imagePath += imageList.get(i).getPath() + ",";
			}
		}
	}

	/**
	 * 设置新图片
	 */
	private void setImage(int flag, Bitmap myBitmap) {
		// Makes the strip visible again in case the last removal hid it.
		layoutPic.setVisibility(View.VISIBLE);
		switch (flag) {
		case 1:
			imageView1.setVisibility(View.VISIBLE);
			imageView1.setImageBitmap(myBitmap);
			break;
		case 2:
			imageView2.setVisibility(View.VISIBLE);
			imageView2.setImageBitmap(myBitmap);
			break;
		case 3:
			imageView3.setVisibility(View.VISIBLE);
			imageView3.setImageBitmap(myBitmap);
			break;
		}
	}

	/**
	 * Pairs a picked file path, which is saved with the note, with its preview bitmap.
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
}
