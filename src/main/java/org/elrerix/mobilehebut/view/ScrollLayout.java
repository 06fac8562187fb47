/*
 * Lays children out side by side, each the full size of this view, and scrolls horizontally
 * between them as screens. Horizontal drags are taken from children and move the scroll directly.
 * On release, a fling or the halfway point picks the target screen. snapToScreen animates there
 * through a Scroller that computeScroll drives, while setToScreen jumps. Listeners get the old and
 * new index as soon as the target is chosen, before any animation ends.
 */
package org.elrerix.mobilehebut.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>classname:ScrollLayout</p>
 * <p>description:左右滑动切换的分屏布局，每个子View占满一屏。切换时回调 doChange(原屏下标, 新屏下标)</p>
 */
public class ScrollLayout extends ViewGroup {

	/**
	 * Fling threshold in pixels per second, since velocity is computed over 1000 ms.
	 */
	private static final int SNAP_VELOCITY = 600;

	private final Scroller mScroller;
	private final int mTouchSlop;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen;
	private float mLastMotionX, mDownX, mDownY;
	private boolean mDragging;
	private final List<LayoutChangeListener> listeners = new ArrayList<LayoutChangeListener>();

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void addChangeListener(LayoutChangeListener listener) {
		listeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Every child gets exactly this view's width and height, so screen i begins at i *
			// width.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		// When no animation is running, the scroll is realigned to the current screen, so a resize
		// keeps a whole screen in view. For example, screen 2 at width 480 gives scrollX 960.
		if (mScroller.isFinished()) {
			scrollTo(mCurScreen * getWidth(), 0);
		}
	}

	/**
	 * 直接切换到指定屏
	 */
	public void setToScreen(int whichScreen) {
		whichScreen = clamp(whichScreen);
		// Stops any running animation, so computeScroll does not pull the view away from the new
		// position.
		mScroller.forceFinished(true);
		scrollTo(whichScreen * getWidth(), 0);
		changeScreen(whichScreen);
	}

	/**
	 * 滑动到指定屏
	 */
	public void snapToScreen(int whichScreen) {
		whichScreen = clamp(whichScreen);
		int delta = whichScreen * getWidth() - getScrollX();
		if (delta != 0) {
			// The duration is two milliseconds per pixel: a 480 px move takes 960 ms.
			mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			invalidate();
		}
		// Listeners are notified even when no scroll is needed or the target is already the
		// current screen.
		changeScreen(whichScreen);
	}

	private void changeScreen(int whichScreen) {
		int last = mCurScreen;
		mCurScreen = whichScreen;
		for (LayoutChangeListener listener : listeners) {
			listener.doChange(last, whichScreen);
		}
	}

	private int clamp(int whichScreen) {
		// Keeps the index between 0 and childCount - 1; with no children the result is 0.
		return Math.max(0, Math.min(whichScreen, getChildCount() - 1));
	}

	@Override
	public void computeScroll() {
		// Runs on each draw; postInvalidate keeps frames coming until the Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastMotionX = ev.getX();
			mDownY = ev.getY();
			// A touch during an animation is taken over at once, so the finger can catch the
			// moving screen.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			// A move counts as a drag only once it passes the touch slop and is more horizontal
			// than vertical. From then on, children get a cancel and later events go to
			// onTouchEvent.
			if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				mDragging = true;
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
			// Moving the finger left raises scrollX, and the value is clamped between the first
			// and last screen.
			int newX = Math.max(0, Math.min(maxX, getScrollX() + (int) (mLastMotionX - x)));
			scrollTo(newX, 0);
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocityX = mVelocityTracker.getXVelocity();
			// Positive velocity means a rightward fling, which shows the previous screen.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else if (getWidth() > 0) {
				// Otherwise the screen showing more than half wins: at width 480, scrollX 700
				// gives 940 / 480 = 1 and scrollX 730 gives 2. The width check prevents division
				// by zero before layout.
				snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
}
