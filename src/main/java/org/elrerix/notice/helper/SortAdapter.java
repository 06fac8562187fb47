/*
 * Shows contacts grouped by sort letter, with the letter header shown only on the first row of
 * each group and rows ticked when their state is 1. The list must already be sorted so that each
 * letter's rows are contiguous. Sections are identified by the char value of the first letter, and
 * getSections returns null, so the indexer gives positions without section labels.
 */
package org.elrerix.notice.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.utils.ViewHolder;

/**
 * 按拼音首字母分组的联系人列表：每组第一项显示字母，选中的项打勾
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private List<SortModel> list;
	private Context mContext;

	public SortAdapter(Context mContext, List<SortModel> list, ListView listView) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 数据变化（如过滤）时更新ListView
	 */
	public void updateListView(List<SortModel> list) {
		// Keeps the passed reference rather than copying it, so later changes to that list appear
		// on the next refresh.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public SortModel getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_for_sort, parent, false);
		}
		SortModel model = list.get(position);
		TextView letter = ViewHolder.get(convertView, R.id.textView_letter);
		// 该分组的第一项显示首字母
		if (position == getPositionForSection(getSectionForPosition(position))) {
			letter.setVisibility(View.VISIBLE);
			letter.setText(model.getSortLetters());
		} else {
			letter.setVisibility(View.GONE);
		}
		((TextView) ViewHolder.get(convertView, R.id.textView_name)).setText(model.getName());
		((CheckBox) ViewHolder.get(convertView, R.id.checkBox)).setChecked(model.getState() == 1);
		return convertView;
	}

	/**
	 * 某位置所属分组：首字母的char值
	 */
	public int getSectionForPosition(int position) {
		// Returns the char code, so A is 65 and # is 35. An empty sortLetters makes charAt(0)
		// throw.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 某首字母第一次出现的位置，没有时返回-1
	 */
	public int getPositionForSection(int section) {
		// A linear scan from the top, and getView calls it for every row it binds.
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	public Object[] getSections() {
		return null;
	}
}
