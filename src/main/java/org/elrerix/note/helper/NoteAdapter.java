/*
 * Renders note records as list rows and shows the first attached picture as a thumbnail.
 * NoteAdapter holds NoteEntity items supplied through ArrayAdapter. For each row, getView inflates
 * the note layout, maps the numeric type to a text label and formats the timestamp through
 * DateTimeUtil. It then loads a 256 by 256 thumbnail through BitmapUtil for the first
 * comma-separated image path.
 */
package org.elrerix.note.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Comparator;

import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.utils.BitmapUtil;
import org.elrerix.mobilehebut.utils.DateTimeUtil;

public class NoteAdapter extends ArrayAdapter<NoteEntity> {

  /**
   * Kept so getView can look up the layout inflater service.
   */
  private final Activity activity;

  public NoteAdapter(Activity activity) {
    super(activity, R.layout.item_for_note_listview);
    this.activity = activity;
  }

  /**
   * Delegates directly to ArrayAdapter's sort.
   */
  @Override
  public void sort(Comparator<? super NoteEntity> comparator) {
    super.sort(comparator);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Each call inflates a fresh row from the note layout.
    LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = mInflater.inflate(R.layout.item_for_note_listview, parent, false);
    NoteEntity note = getItem(position);

    TextView textViewType = (TextView) view.findViewById(R.id.textView_type);
    TextView textViewTime = (TextView) view.findViewById(R.id.textView_time);
    TextView textViewContent = (TextView) view.findViewById(R.id.textView_content);
    ImageView imageView = (ImageView) view.findViewById(R.id.imageView_pic);
    String type;
    // Codes 0 to 3 each get their own label; any other code falls back to the same label as code
    // 0.
    switch (note.getType()) {
      case 0:
        type = "默认";
        break;
      case 1:
        type = "笔记";
        break;
      case 2:
        type = "作业";
        break;
      case 3:
        type = "事务";
        break;
      default:
        type = "默认";
    }
    textViewType.setText(type);
    textViewTime.setText(DateTimeUtil.getTimeStr(note.getTime()));
    textViewContent.setText(note.getContent());
    // 只显示第一张图片的缩略图
    String[] imagePaths = note.getImagePath().split(",");
    // Splitting an empty path string gives one empty element, so the check skips the picture. For
    // "a.jpg,b.jpg" only "a.jpg" is loaded. The image view is made visible only in this branch.
    if (imagePaths.length != 0 && !imagePaths[0].equals("")) {
      Bitmap myBitmap = BitmapUtil.getImageThumbnail(imagePaths[0], 256, 256);
      imageView.setVisibility(View.VISIBLE);
      imageView.setImageBitmap(myBitmap);
    }
    return view;
  }
}
