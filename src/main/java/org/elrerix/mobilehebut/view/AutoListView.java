/*
 * Adds pull-to-refresh and load-more to a ListView. Touch events drive the header through DONE,
 * PULL while the drag is short, RELEASE past the threshold, and REFRESHING once the finger lifts;
 * REFRESHING lasts until onRefreshComplete. When scrolling stops with the footer showing, a load
 * starts. Each onLoad must be answered with onLoadComplete and setResultSize, or no further load
 * can start.
 */
package org.elrerix.mobilehebut.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.elrerix.mobilehebut.R;

/**
 * <p>classname:AutoListView</p>
 * <p>description:下拉刷新、滑到底部自动加载更多的ListView。</p>
 * 第0行是刷新头，所以条目的position要减1。开始时可加载更多，此后只有上一次setResultSize不少于一页(PAGE_SIZE)且列表不为空时才加载更多。
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

	public static final int PAGE_SIZE = 10;

	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;
	/** 手指移动距离与头部下拉距离之比 */
	private static final int RATIO = 3;

	private final View header;
	private final TextView headerTip;
	private final TextView footerTip;
	/**
	 * Header padding, in pixels, at which PULL becomes RELEASE; the constructor sets it to 60 dp.
	 */
	private final int pullDistance;

	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;
	private int state = DONE;
	/**
	 * recording is true while the current gesture began at the top of the list or has since
	 * reached it. startY is the point the pull distance is measured from.
	 */
	private boolean recording;
	private float startY;
	private boolean isLoading;
	private int resultSize = PAGE_SIZE;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	public AutoListView(Context context) {
		this(context, null);
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.layout_auto_list_header, this, false);
		headerTip = (TextView) header.findViewById(R.id.textView_header_tip);
		View footer = inflater.inflate(R.layout.layout_auto_list_footer, this, false);
		footerTip = (TextView) footer.findViewById(R.id.textView_footer_tip);
		// 头和尾不可点击，点击事件的position只对应数据行(从1开始)
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		// 60 dp scaled by screen density: at density 2 this is 120 px, and with RATIO 3 that takes
		// a 360 px finger drag.
		pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
		setOnScrollListener(this);
		updateHeader(0);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	/**
	 * 刷新结束
	 */
	public void onRefreshComplete() {
		state = DONE;
		updateHeader(0);
	}

	/**
	 * 加载更多结束
	 */
	public void onLoadComplete() {
		isLoading = false;
	}

	/**
	 * 本次加载得到的条数，不足一页时显示"没有更多数据"且不再加载
	 */
	public void setResultSize(int resultSize) {
		this.resultSize = resultSize;
		footerTip.setVisibility(View.VISIBLE);
		// For example, a result of 10 rows shows the load-more text and a result of 7 shows the
		// no-more text.
		footerTip.setText(resultSize >= PAGE_SIZE ? R.string.auto_list_load_more
				: R.string.auto_list_no_more);
	}

	private int getDataCount() {
		// Counts only data rows: with no data, the header and footer alone give getCount() of 2
		// and a result of 0.
		return getCount() - getHeaderViewsCount() - getFooterViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount() - 1 is the footer's position, so this fires only when the footer is on screen
		// and scrolling has stopped.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
				&& onLoadListener != null && !isLoading && state != REFRESHING
				&& resultSize >= PAGE_SIZE && getDataCount() > 0) {
			// Set before onLoad is called, so another idle scroll cannot start a second load
			// before onLoadComplete.
			isLoading = true;
			footerTip.setText(R.string.auto_list_loading);
			onLoadListener.onLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull only counts when the gesture starts with row 0, the header, on screen.
			recording = getFirstVisiblePosition() == 0;
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// If the list reaches the top during the drag, measuring starts from this point, so
			// the pull begins at zero.
			if (!recording && getFirstVisiblePosition() == 0) {
				recording = true;
				startY = ev.getY();
			}
			if (recording && state != REFRESHING && onRefreshListener != null) {
				// The finger distance is cast to int before it is divided: a 200.7 px drag becomes
				// 200, which gives 66 px of padding.
				int distance = (int) (ev.getY() - startY) / RATIO;
				if (distance > 0) {
					state = distance >= pullDistance ? RELEASE : PULL;
					updateHeader(distance);
				} else if (state != DONE) {
					state = DONE;
					updateHeader(0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting past the threshold starts the refresh. RELEASE is only entered while a
			// refresh listener is set. A shorter pull just closes the header.
			if (state == RELEASE) {
				state = REFRESHING;
				updateHeader(0);
				onRefreshListener.onRefresh();
			} else if (state == PULL) {
				state = DONE;
				updateHeader(0);
			}
			recording = false;
			break;
		}
		// The parent class still gets every event, so the list keeps scrolling normally during and
		// after a pull.
		return super.onTouchEvent(ev);
	}

	private void updateHeader(int padding) {
		header.setPadding(0, padding, 0, 0);
		switch (state) {
		case PULL:
			headerTip.setText(R.string.auto_list_pull);
			break;
		case RELEASE:
			headerTip.setText(R.string.auto_list_release);
			break;
		case REFRESHING:
			headerTip.setText(R.string.auto_list_refreshing);
			break;
		}
		headerTip.setVisibility(state == DONE ? View.GONE : View.VISIBLE);
	}
}
