/*
 * Caches a list row's child views in a SparseArray kept as the row's tag, so each id is looked up
 * with findViewById only once per row.
 */
package org.elrerix.mobilehebut.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * <p>classname:ViewHolder</p>
 * <p>description:在convertView的tag中缓存子View，避免重复findViewById</p>
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int id) {
		// The row's tag must be unset or already hold this SparseArray; any other tag object makes
		// this cast throw.
		SparseArray<View> views = (SparseArray<View>) convertView.getTag();
		if (views == null) {
			views = new SparseArray<View>();
			convertView.setTag(views);
		}
		View child = views.get(id);
		if (child == null) {
			child = convertView.findViewById(id);
			views.put(id, child);
		}
		return (T) child;
	}
}
