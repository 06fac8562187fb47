/*
 * Makes a ListView as tall as all its rows, so it can sit inside a ScrollView without scrolling on
 * its own.
 */
package org.elrerix.mobilehebut.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * <p>classname:MyListView</p>
 * <p>description:在ScrollView中显示全部条目的ListView</p>
 */
public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size makes ListView measure every row. The size is shifted right by
		// 2 because MeasureSpec keeps the mode in the top two bits.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
