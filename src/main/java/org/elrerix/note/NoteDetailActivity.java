/*
 * Read-only display of one note passed in the intent under "Note": it shows the type label, the
 * text (hidden when empty), the creation time, and each comma-separated image path decoded at
 * screen width. The header's edit button forwards the same note object to NoteEditActivity.
 */
package org.elrerix.note;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.utils.BitmapUtil;
import org.elrerix.mobilehebut.utils.DateTimeUtil;
import org.elrerix.note.helper.NoteEntity;

public class NoteDetailActivity extends AnalyzeActivity {
	private LinearLayout llPicBig;
	private NoteEntity note;
	private TextView textViewType;
	private TextView textViewContent;
	private TextView textViewTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_note_detail);
		initUIHeader();

		llPicBig = (LinearLayout) findViewById(R.id.layout_pic_big);
		textViewType = (TextView) findViewById(R.id.textView_select_type);
		textViewContent = (TextView) findViewById(R.id.textView_content);
		textViewTime = (TextView) findViewById(R.id.textView_time);

		// Expects a NoteEntity extra under the key "Note".
		note = (NoteEntity) getIntent().getExtras().get("Note");
		// Uses the same label mapping as the create screen; type 4 and unknown types both show
		// "默认".
		switch (note.getType()) {
		case 1:
			textViewType.setText("类型：笔记");
			break;

		case 2:
			textViewType.setText("类型：作业");
			break;

		case 3:
			textViewType.setText("类型：事务");
			break;
		case 4:
			textViewType.setText("类型：默认");
			break;
		default:
			textViewType.setText("类型：默认");
			break;
		}

		if (note.getContent().length() == 0) {
			textViewContent.setVisibility(View.GONE);
		} else {
			textViewContent.setText(note.getContent());
		}

		textViewTime.setText(String.format("创建于%s", DateTimeUtil
				.longTimeToStrDate(note.getTime(), DateTimeUtil.format_10)));
		// 创建图片布局
		String[] imagePaths = note.getImagePath().split(",");
		// An empty image string splits into one empty element, so the test on imagePaths[0] is
		// what detects a note without pictures.
		if (imagePaths.length != 0 && !imagePaths[0].equals("")) {
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			llPicBig.setVisibility(View.VISIBLE);

			for (String path : imagePaths) {
				/*
				 * BitmapFactory.Options necessary for retrieve bitmap
				 * source(width and height)
				 */
				BitmapFactory.Options options = new BitmapFactory.Options();
				// 如果进行了inJustDecodeBounds=true的设置,在decodeFile时则不会返回bitmap对象,
				// 但会通过计算得到bitmap的宽和高
				options.inJustDecodeBounds = true;

				// Reads only the image dimensions, so the display height can be computed without
				// loading pixels.
				BitmapFactory.decodeFile(path, options);
				int imageHeight = options.outHeight;
				int imageWidth = options.outWidth;
				// With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so newW is the
				// screen width in pixels.
				int newW = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_PX, dm.widthPixels,
						getResources().getDisplayMetrics());
				// Keeps the aspect ratio: a 2000x1500 photo on a 1080-pixel-wide screen gives newH
				// = 1080*1500/2000 = 810.
				int newH = newW * imageHeight / imageWidth;

				// Decodes a downsampled bitmap near the target size rather than the full image, to
				// limit memory.
				Bitmap myBitmap = BitmapUtil.decodeSampledBitmapFromFile(path,
						newW, newH);

				ImageView imageView = new ImageView(NoteDetailActivity.this);
				LinearLayout.LayoutParams paramsImage = new LinearLayout.LayoutParams(
						newW, newH);
				paramsImage.setMargins(10, 10, 10, 10);
				imageView.setLayoutParams(paramsImage);
				imageView.setImageBitmap(myBitmap);
				// The container gets full width with side and bottom margins and centres the
				// images horizontally; the same params are applied on every pass.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(10, 0, 10, 10);
				llPicBig.setLayoutParams(params);
				llPicBig.setGravity(Gravity.CENTER_HORIZONTAL);
				llPicBig.addView(imageView);
			}
		}
	}

	private void initUIHeader() {
		TextView txtRight = getTitleTextViewRight();
		setBarTitleText("笔记详情");
		txtRight.setText("编辑");
		txtRight.setVisibility(View.VISIBLE);
		txtRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Hands the same note to the editor through the "Note" extra.
				startActivity(new Intent(NoteDetailActivity.this,
						NoteEditActivity.class).putExtra("Note", note));
			}
		});
	}
}
