/*
 * Fills one page of the face panel. Positions 0 to NUM - 1 show this page's faces, taken by index
 * from the ordered face map. Position NUM shows the delete key, so the grid has NUM + 1 cells.
 */
package org.elrerix.mobilehebut.expression;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import org.elrerix.mobilehebut.BaseApp;
import org.elrerix.mobilehebut.R;

/**
 * 表情面板一页的适配器：第pageIndex页的NUM个表情，最后一格(第NUM格)是删除键
 */
public class FaceAdapter extends BaseAdapter {
	private final Context context;
	private final int pageIndex;
	private final Object[] faces;

	public FaceAdapter(Context context, int pageIndex) {
		this.context = context;
		this.pageIndex = pageIndex;
		// This relies on the map's insertion order: face k on page p is element p * NUM + k. For
		// example, page 2 position 3 reads index 43, whose key is "[f044]".
		this.faces = BaseApp.getInstance().getFaceMap().values().toArray();
	}

	@Override
	public int getCount() {
		return BaseApp.NUM + 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = convertView == null ? new ImageView(context) : (ImageView) convertView;
		// 32 dp is converted to pixels with the screen density, for example 64 pixels at density
		// 2.
		int size = (int) (32 * context.getResources().getDisplayMetrics().density);
		iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
		if (position == BaseApp.NUM) {
			iv.setImageResource(R.drawable.face_del);
		} else {
			iv.setImageResource((Integer) faces[pageIndex * BaseApp.NUM + position]);
		}
		return iv;
	}
}
