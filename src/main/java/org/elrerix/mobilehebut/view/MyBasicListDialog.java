/*
 * Shows a list of strings under an optional title, reports the index of the tapped row to the
 * listener, and then closes. The constructor only stores its arguments; the views are built in
 * onCreate, which Dialog runs when it is first shown.
 */
package org.elrerix.mobilehebut.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.elrerix.mobilehebut.R;

/**
 * <p>classname:MyBasicListDialog</p>
 * <p>description:带标题的选项列表对话框，回调所选项的下标</p>
 */
public class MyBasicListDialog extends Dialog {

	private OnCustomDialogListener customDialogListener;
	private String[] items;
	private String title;

	public interface OnCustomDialogListener {
		void back(int index);
	}

	public MyBasicListDialog(Context context, int theme,
			OnCustomDialogListener customDialogListener, String[] items, String title) {
		super(context, theme);
		this.customDialogListener = customDialogListener;
		this.items = items;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_basic_list_dialog);
		TextView textViewTitle = (TextView) findViewById(R.id.textView_title);
		textViewTitle.setText(title);
		// A null or empty title hides the title view instead of leaving a blank line.
		textViewTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		ListView listView = (ListView) findViewById(R.id.listView_items);
		listView.setAdapter(new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes items directly, since this list has no header rows: tapping the
				// first item reports 0. The listener must be non-null, and it runs before the
				// dialog is dismissed.
				customDialogListener.back(position);
				dismiss();
			}
		});
	}
}
