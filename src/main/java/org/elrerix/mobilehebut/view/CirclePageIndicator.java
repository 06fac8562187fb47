/*
 * Draws one dot per ViewPager page, with the current page dark gray and the others light gray, and
 * passes page-change events on to an optional listener. setViewPager makes this view the pager's
 * listener, so other code must listen through setOnPageChangeListener.
 */
package org.elrerix.mobilehebut.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * <p>classname:CirclePageIndicator</p>
 * <p>description:ViewPager下方的圆点页码，翻页事件转给setOnPageChangeListener设置的监听</p>
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	/**
	 * Changed only by setViewPager and onPageSelected; onDraw reads it to pick the dark dot.
	 */
	private int currentPage;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager view) {
		viewPager = view;
		viewPager.setOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until setViewPager has supplied a pager that has an adapter.
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		// The radius is a quarter of the height and dot centers are 4r apart, so the row spans
		// (count * 4 - 2) * r and is centered. For example, height 20, width 100 and three pages
		// give r = 5, a 50 px row and centers at 30, 50 and 70.
		float r = getHeight() / 4f;
		float left = (getWidth() - (count * 4 - 2) * r) / 2 + r;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == currentPage ? Color.DKGRAY : Color.LTGRAY);
			canvas.drawCircle(left + i * 4 * r, getHeight() / 2f, r, paint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
