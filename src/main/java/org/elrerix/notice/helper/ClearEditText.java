/*
 * EditText that shows a clear icon at its right end while it holds text, and empties the field
 * when a touch is released over that icon. The icon sits in the right compound-drawable slot; the
 * text watcher fills or empties that slot, and the touch handler reads it.
 */
package org.elrerix.notice.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除图标的输入框：有内容时右侧显示图标，点击图标清空内容
 */
public class ClearEditText extends EditText {
	private Drawable mClearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// Bounds equal the text size in pixels. setCompoundDrawables needs explicit bounds, or the
		// icon would not be drawn.
		mClearDrawable.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
		setClearIconVisible(false);
		addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int count, int after) {
				setClearIconVisible(s.length() > 0);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit area is everything right of the total right padding, which includes the
		// drawable's width. The null check on slot 2 stops a tap from clearing the field while the
		// icon is hidden.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		// Keeps the left, top and bottom drawables and swaps only the right one.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
				visible ? mClearDrawable : null, getCompoundDrawables()[3]);
	}
}
