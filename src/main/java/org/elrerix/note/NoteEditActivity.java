/*
 * Edits an existing note received in the launching intent under "Note": it fills the text box, the
 * type label and up to three thumbnail slots from that note, lets the user change the type through
 * a list dialog, add pictures from the gallery or the camera, and remove a picture by tapping it.
 * The fields flag and imageList share the picture state: flag is the number of occupied slots, and
 * imageList holds the path and thumbnail behind each slot in slot order. Submitting deletes the
 * old note row and inserts the current user id, type, text, time and comma-joined picture paths
 * through NoteDataManager, then opens the list screen, broadcasts REFRESH_NOTE_DATA and finishes.
 */
package org.elrerix.note;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Selection;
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
import org.elrerix.note.helper.NoteDataManager;
import org.elrerix.note.helper.NoteEntity;

public class NoteEditActivity extends AnalyzeActivity implements OnClickListener {

	private EditText editTextContent;
	private TextView textViewSelectType;

	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;

	private LinearLayout layoutPic;

	private int type;
	private String content;
	private String userId;

	/**
	 * Number of occupied thumbnail slots, from 0 to 3; doImage raises it before setImage uses it
	 * to pick the slot, and taps on a thumbnail lower it.
	 */
	private int flag = 0;
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	/**
	 * Entry i backs imageView i+1, so removals must shift the later bitmaps forward to keep the
	 * list and the slots in step.
	 */
	private List<ImageBean> imageList = new ArrayList<ImageBean>();
	/**
	 * Filled by createImageIdsStr during submit; an empty string means the note has no pictures.
	 */
	private String imagePath = "";
	private String picPath = null;
	/**
	 * MediaStore entry the camera writes the photo into; it is saved in onSaveInstanceState so
	 * onActivityResult can still find it if the activity is recreated while the camera is open.
	 */
	private Uri photoUri;
	private NoteEntity note;

	/**
	 * Pairs a picture's file path, which is what gets stored with the note, with the thumbnail
	 * shown in its slot.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target Uri when the activity is rebuilt while the camera app is in
		// front.
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
		initSetContentView(R.layout.activity_note_create);
		initUIHeader();
		// The launching intent must carry the note under "Note"; the text, type and pictures below
		// are all read from it.
		note = (NoteEntity)getIntent().getExtras().get("Note");
		editTextContent = (EditText) findViewById(R.id.editText_content);
		layoutPic = (LinearLayout) findViewById(R.id.layout_pic);

		initTextViewSelectType();

		imageView1 = (ImageView) findViewById(R.id.imageView_1);
		imageView2 = (ImageView) findViewById(R.id.imageView_2);
		imageView3 = (ImageView) findViewById(R.id.imageView_3);

		imageView1.setOnClickListener(this);
		imageView2.setOnClickListener(this);
		imageView3.setOnClickListener(this);
		
		findViewById(R.id.textView_album).setOnClickListener(
				new OnClickListener() {

					public void onClick(View v) {
						Intent intentFromGallery = new Intent();
						intentFromGallery.setType("image/*"); // 设置文件类型
						intentFromGallery
								.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(intentFromGallery,
								IMAGE_REQUEST_CODE);
					}
				});

		findViewById(R.id.textView_take_photo).setOnClickListener(
				new OnClickListener() {

					public void onClick(View v) {
						// The camera is only launched when external storage is mounted; otherwise
						// a toast is shown and nothing starts.
						String state = Environment.getExternalStorageState();
						if (state.equals(Environment.MEDIA_MOUNTED)) {
							Intent intentFromCapture = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// 判断存储卡是否可以用，可用进行存储

							ContentValues values = new ContentValues();
							// Inserting an empty row creates the image entry first, and passing
							// its Uri as EXTRA_OUTPUT makes the camera write the full photo there
							// instead of returning it in the result intent.
							photoUri = NoteEditActivity.this.getContentResolver().insert(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
							intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
									photoUri);
							startActivityForResult(intentFromCapture,
									CAMERA_REQUEST_CODE);
						} else {
							ToastUtil.showToast(NoteEditActivity.this, "\u7487\u950b\u5f43\u934f\ue659D\u9357\ufffd");
						}
					}
				});
		
		editTextContent.setCursorVisible(true);
		editTextContent.setText(note.getContent());
		Selection.setSelection(editTextContent.getText(), editTextContent.getText().length());
		// The stored type is kept in the field so submit saves it unchanged unless the type dialog
		// replaces it.
		type = note.getType();
		// Types 1 to 3 each get their own label; type 4 and every other value, including the 0 the
		// dialog assigns, share the last label.
		switch (note.getType()) {

		case 1:
			textViewSelectType.setText("\u7eeb\u8bf2\u7037\u951b\u6c31\u746a\u7481\ufffd");
			break;
		case 2:
			textViewSelectType.setText("\u7eeb\u8bf2\u7037\u951b\u6c2b\u7d94\u6d93\ufffd");
			break;
		case 3:
			textViewSelectType.setText("\u7eeb\u8bf2\u7037\u951b\u6c2b\u7c28\u9354\ufffd");
			break;
		case 4:
			textViewSelectType.setText("\u7eeb\u8bf2\u7037\u951b\u6c36\u7caf\u7481\ufffd");
			break;
		default:
			textViewSelectType.setText("\u7eeb\u8bf2\u7037\u951b\u6c36\u7caf\u7481\ufffd");
			break;

		}
		
		// Stored paths are comma-separated; "a.jpg,b.jpg" splits into two entries, sets flag to 2
		// and fills slots 1 and 2 in that order, so imageList matches the slots.
		if(!note.getImagePath().equals("")) {
			layoutPic.setVisibility(View.VISIBLE);
			String[] imagePath = note.getImagePath().split(",");
			flag = imagePath.length;
			switch (imagePath.length) {
			
			case 1:
				addImage(imagePath[0], imageView1);
				break;
			case 2:
				addImage(imagePath[0], imageView1);
				addImage(imagePath[1], imageView2);
				break;
			case 3:
				addImage(imagePath[0], imageView1);
				addImage(imagePath[1], imageView2);
				addImage(imagePath[2], imageView3);
				break;
			default :
				break;
			}
		}

	}

	private void initUIHeader() {
		TextView txtRight = getTitleTextViewRight();
		setBarTitleText("\u6dc7\ue1bd\u657c\u7ed7\u65c7\ue187");
		txtRight.setText("\u93bb\u612a\u6c26");
		txtRight.setVisibility(View.VISIBLE);
		txtRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/**
	 * The note is rejected only when its trimmed text is empty and it has no pictures; otherwise
	 * it is replaced by deleting the old row and inserting a new one stamped with the current
	 * time.
	 */
	private void submit() {
		userId = AccountManager.getInstance().getLoginConfig().getUserId();
		content = editTextContent.getText().toString();
		// Must run before the emptiness check, because that check reads the joined path string it
		// builds.
		createImageIdsStr();
		if (content.trim().equals("") && imagePath.equals("")) {
			ToastUtil.showToast(this, "\u934f\u0443\ue190\u6d93\u5d88\u5158\u6d93\u8679\u2516");
		} else {
			// 删除旧笔记后重新插入
			NoteDataManager.getInstance(NoteEditActivity.this).deleteNote(note.getId()+"");
			NoteDataManager.getInstance(NoteEditActivity.this).insert(userId,
					type, content, System.currentTimeMillis(), imagePath);
			startActivity(new Intent(this, NoteListActivity.class));
			// The broadcast lets an already running note list reload with the replaced note.
			sendBroadcast(new Intent("REFRESH_NOTE_DATA"));
			NoteEditActivity.this.finish();
		}
	}
	
	/**
	 * Loads a 256x256 thumbnail into the given slot and appends its bean; callers must pass slots
	 * in order so imageList indices line up with the slots.
	 */
	private void addImage(String path, ImageView imageView) {
		Bitmap myBitmap = BitmapUtil.getImageThumbnail(
				path, 256, 256);
		imageView.setVisibility(View.VISIBLE);
		imageView.setImageBitmap(myBitmap);
		ImageBean bean = new ImageBean(path, myBitmap);
		imageList.add(bean);
	}

	/**
	 * Dialog choices 1 to 3 set the same type number, while choice 4 and anything else set type 0.
	 */
	private void initTextViewSelectType() {
		textViewSelectType = (TextView) findViewById(R.id.textView_select_type);
		textViewSelectType.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MyListDialog dialog = new MyListDialog(NoteEditActivity.this,
						R.style.MyDialog,
						new MyListDialog.OnCustomDialogListener() {
							public void back(int i) {
								switch (i) {
								case 1:
									type = 1;
									textViewSelectType.setText("\u7eeb\u8bf2\u7037\u951b\u6c31\u746a\u7481\ufffd");
									break;
								case 2:
									type = 2;
									textViewSelectType.setText("\u7eeb\u8bf2\u7037\u951b\u6c2b\u7d94\u6d93\ufffd");
									break;
								case 3:
									type = 3;
									textViewSelectType.setText("\u7eeb\u8bf2\u7037\u951b\u6c2b\u7c28\u9354\ufffd");
									break;
								case 4:
									type = 0;
									textViewSelectType.setText("\u7eeb\u8bf2\u7037\u951b\u6c36\u7caf\u7481\ufffd");
									break;
								default:
									type = 0;
									textViewSelectType.setText("\u7eeb\u8bf2\u7037\u951b\u6c36\u7caf\u7481\ufffd");
									break;
								}
							}
						});
				dialog.show();
			}
		});
	}

	// 点击图片即将其移除，后面的图片依次前移
	@Override
	public void onClick(View v) {
		// Tapping slot k drops its bean, moves later thumbnails one slot forward and hides the
		// last visible slot; with flag 3, tapping slot 1 removes index 0, shows the old second and
		// third pictures in slots 1 and 2, hides slot 3 and leaves flag at 2.
		switch (v.getId()) {
		case R.id.imageView_1:
			switch (flag) {
			case 1:
				imageList.remove(0);
				// Removing the only picture hides the whole picture row.
				layoutPic.setVisibility(View.GONE);
				break;
			case 2:
				imageList.remove(0);
				imageView1
						.setImageBitmap(imageList.get(0).getBitmap());
				imageView2.setVisibility(View.GONE);
				break;
			case 3:
				imageList.remove(0);
				imageView1
						.setImageBitmap(imageList.get(0).getBitmap());
				imageView2.setImageBitmap(imageList.get(1).getBitmap());
				imageView3.setVisibility(View.GONE);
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
			}
			flag--;
			break;
		case R.id.imageView_3:
			switch (flag) {
			case 3:
				imageList.remove(2);
				imageView3.setVisibility(View.GONE);
				break;
			}
			flag--;
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A gallery pick returns the chosen Uri in the result intent; without one, a toast is
		// shown and nothing is added.
		if (requestCode == IMAGE_REQUEST_CODE) {
			if (data != null && data.getData() != null) {
				doImage(data.getData());
			} else {
				ToastUtil.showToast(this, "\u95ab\u590b\u5ae8\u9365\u5267\u5896\u93c2\u56e6\u6b22\u9351\u6d2a\u654a");
			}
		} else if (requestCode == CAMERA_REQUEST_CODE) {
			// Only a confirmed capture is added; it is read from the photoUri set before launch.
			if (resultCode == RESULT_OK) {
				doImage(photoUri);
			} else if (photoUri != null) {
				// A cancelled or failed capture removes the empty MediaStore entry that was
				// inserted before launching the camera.
				getContentResolver().delete(photoUri, null, null);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", photoUri);
	}

	// 处理选中或拍摄的图片
	private void doImage(Uri uri) {
		// Pictures beyond the third are ignored because there are only three slots.
		if (flag >= 3) {
			return;
		}
		// The Uri is resolved to a file path because paths, not Uris, are what the note stores and
		// what onCreate reloads.
		picPath = BitmapUtil.getRealPathFromURI(this, uri);
		Bitmap bitmap = BitmapUtil.getImageThumbnail(picPath, 60, 60);
		imageList.add(new ImageBean(picPath, bitmap));
		// Incremented before setImage so the new picture lands in the next free slot: with one
		// picture, flag becomes 2 and imageView2 is filled.
		flag++;
		setImage(flag, bitmap);

	}

	// 将图片路径以逗号拼接
	protected void createImageIdsStr() {
		// A comma follows every path but the last, so two beans give "a.jpg,b.jpg", the form
		// onCreate splits back apart.
		for (int i = 0; i < imageList.size(); i++) {
			if (i == imageList.size() - 1) {
				imagePath += imageList.get(i).getPath();
			} else {
				imagePath += imageList.get(i).getPath() + ",";
			}
		}
	}

	/**
	 * The parameter shadows the field and names the slot, 1 to 3, to show; other values only make
	 * the picture row visible.
	 */
	private void setImage(int flag, Bitmap myBitmap) {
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

}
