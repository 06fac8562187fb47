/*
 * An ImageView that zooms its picture with a two-finger pinch or a double tap and lets one finger
 * pan it while zoomed, by scaling the canvas around a pivot point in onDraw. onTouchEvent sends
 * events with two or more pointers to the pinch code and single-pointer events first to the
 * GestureDetector, then to the drag code. The current scale and pivot (mScaleV, mPtCenter) are
 * what gets drawn, while mLastScaleV and mLastPtCenter hold the state committed when a gesture
 * ends; each new pinch starts from that committed state.
 */
package org.elrerix.mobilehebut.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MultiImageView extends ImageView
{
	/**
	 * Every pinch result is clamped to the range 1 to 5, and a double tap jumps straight to the
	 * upper bound.
	 */
	private static final float ZOOM_IN_MIN = 1.0F;// 放大倍数最小值
	private static final float ZOOM_OUT_MAX = 5.0F;// 放大倍数最大值

	android.view.GestureDetector mGestureDetector;

	// 缩放相关参数
	float mLastScaleV;// 上一次缩放倍数，1是初始值
	/**
	 * Pivot in view pixels, passed to canvas.scale, so the content point under it stays fixed on
	 * screen.
	 */
	PointF mLastPtCenter;// 上一次缩放中心坐标
	/**
	 * Zero means no pinch is in progress; it is compared with a 0.0001 tolerance rather than
	 * exactly.
	 */
	double mDistanceOrg;// 双指按下时的距离
	/**
	 * A value of 1 means unzoomed, and single-finger dragging only moves the image when the scale
	 * differs from 1.
	 */
	float mScaleV;// 当前缩放倍数，1是初始值
	PointF mPtCenter;// 当前缩放中心坐标

	// 拖动
	PointF pt1, pt2, ptLastMove, ptTemp;// 双点触摸时，两点坐标值
	int ori = 2;

	// 缩放回调
	private MultiZoomNotifier mZoomNotifier;

	// 单点事件
	private OnSingleTap mOnSingleTap;

	public MultiImageView(Context context)
	{
		super(context);

		mGestureDetector = new android.view.GestureDetector(getContext(), new SimpleGestureListener());

		// Every constructor starts the committed state at scale 1 with the pivot at the origin.
		mLastScaleV = 1.0f;
		mLastPtCenter = new PointF();

		mDistanceOrg = 0.0;

		mScaleV = 1.0f;
		mPtCenter = new PointF();

		pt1 = new PointF();
		pt2 = new PointF();
		ptLastMove = new PointF();
		ptTemp = new PointF();
	}

	public MultiImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mGestureDetector = new android.view.GestureDetector(getContext(), new SimpleGestureListener());

		mLastScaleV = 1.0f;
		mLastPtCenter = new PointF();

		mDistanceOrg = 0.0;

		mScaleV = 1.0f;
		mPtCenter = new PointF();

		pt1 = new PointF();
		pt2 = new PointF();
		ptLastMove = new PointF();
		ptTemp = new PointF();
	}

	public MultiImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mGestureDetector = new android.view.GestureDetector(getContext(), new SimpleGestureListener());

		mLastScaleV = 1.0f;
		mLastPtCenter = new PointF();

		mDistanceOrg = 0.0;

		mScaleV = 1.0f;
		mPtCenter = new PointF();

		pt1 = new PointF();
		pt2 = new PointF();
		ptLastMove = new PointF();
		ptTemp = new PointF();
	}

	public void setZoomNotifier(MultiZoomNotifier tZoomNotifier)
	{
		mZoomNotifier = tZoomNotifier;
	}

	/**
	 * This commits scale 1 as the last state so the next pinch starts unzoomed. It does not
	 * redraw, so the caller must invalidate.
	 */
	public void resetScaleStatus()
	{
		mScaleV = 1.0f;
		mPtCenter.x = 0.f;
		mPtCenter.y = 0.f;

		mLastScaleV = mScaleV;
		mLastPtCenter.x = mPtCenter.x;
		mLastPtCenter.y = mPtCenter.y;
	}

	// ----接口--OnSingleTapListener
	public void setTapListener(OnSingleTap tOnSingleTap)
	{
		mOnSingleTap = tOnSingleTap;
	}

	@Override
	public boolean onTouchEvent(android.view.MotionEvent event)
	{
		boolean eventRes = false;

		// 两根或更多手指
		if (event.getPointerCount() > 1)
		{
			pt1.x = event.getX(0);
			pt1.y = event.getY(0);
			pt2.x = event.getX(1);
			pt2.y = event.getY(1);

			// The first two-pointer event records the baseline finger distance and restores the
			// committed scale. If both fingers are at the same point, the baseline stays 0 and the
			// next event is treated as first again.
			if (Math.abs(mDistanceOrg - 0.0) < 0.0001)// 第一次绘制
			{
				mDistanceOrg = Math.sqrt((pt1.x - pt2.x) * (pt1.x - pt2.x) + (pt1.y - pt2.y) * (pt1.y - pt2.y));
				mScaleV = mLastScaleV;
				mPtCenter.x = mLastPtCenter.x;
				mPtCenter.y = mLastPtCenter.y;

				if (mZoomNotifier != null) mZoomNotifier.onMultiZoomBegin(mScaleV);
			}
			else if (event.getAction() == MotionEvent.ACTION_MOVE)// 不是第一次绘制,且move
			{
				// 缩放计算
				double newDis = Math.sqrt((pt1.x - pt2.x) * (pt1.x - pt2.x) + (pt1.y - pt2.y) * (pt1.y - pt2.y));
				// This is the ratio to the baseline, applied to the committed scale. For example,
				// a baseline of 200 px, now 300 px, with a committed scale of 2 gives 2 × 1.5 = 3.
				float newScaleV = (float) Math.abs((newDis) / (mDistanceOrg));
				ptTemp.x = (pt1.x + pt2.x) / 2.f;
				ptTemp.y = (pt1.y + pt2.y) / 2.f;
				// The pivot moves toward the finger midpoint by that offset divided by the scale
				// before this update. At scale 1 it jumps to the midpoint, and at scale 4 it moves
				// a quarter of the way.
				mPtCenter.x = (ptTemp.x - mPtCenter.x) / mScaleV + mPtCenter.x;
				mPtCenter.y = (ptTemp.y - mPtCenter.y) / mScaleV + mPtCenter.y;

				// 真正的设置
				mScaleV = mLastScaleV * newScaleV;
				if (mScaleV < ZOOM_IN_MIN) mScaleV = ZOOM_IN_MIN;
				else if (mScaleV > ZOOM_OUT_MAX) mScaleV = ZOOM_OUT_MAX;
			}
			else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)// 不是第一次,up
			{
				mDistanceOrg = 0.f;
				mLastScaleV = mScaleV;
				mLastPtCenter.x = mPtCenter.x;
				mLastPtCenter.y = mPtCenter.y;

				// 保存状态
				if (mZoomNotifier != null) mZoomNotifier.onMultiZoomEnd(mScaleV);

				// This sets the point that a later single-finger drag measures from.
				ptLastMove.x = event.getX();
				ptLastMove.y = event.getY();
			}

			eventRes = true;
		}

		// 一根或无手指
		else
		{
			// 两根手指转一根，重置
			if (Math.abs(mDistanceOrg - 0.0) > 0.0001)
			{
				// Going from two fingers to one commits the pinch result here and reports the end
				// of the zoom.
				mDistanceOrg = 0.f;
				mLastScaleV = mScaleV;
				mLastPtCenter.x = mPtCenter.x;
				mLastPtCenter.y = mPtCenter.y;

				// 保存状态
				if (mZoomNotifier != null) mZoomNotifier.onMultiZoomEnd(mScaleV);
			}

			// 手势事件
			eventRes = mGestureDetector.onTouchEvent(event);

			// 拖动事件
			if (!eventRes && Math.abs(mScaleV - 1.0f) > 0.0001 && event.getAction() == MotionEvent.ACTION_MOVE)
			{

				// The pivot moves against the finger by the movement divided by the scale. A 100
				// px drag to the right at scale 2 shifts the pivot 50 px left.
				ptTemp.x = mPtCenter.x - (event.getX() - ptLastMove.x) / mScaleV;
				ptTemp.y = mPtCenter.y - (event.getY() - ptLastMove.y) / mScaleV;

				// The padding is the empty band on each side when the image is fitted to the view.
				// A 2000×1000 drawable in a 1080×1920 view is 540 px tall, so padingH is
				// (1920−540)/2 = 690.
				int padingW = 0, padingH = 0;
				// 判断是竖图还是横图
				Drawable dr = getDrawable();
				if (dr != null)// 显示的图片不为空
				{
					int tDrH = dr.getIntrinsicHeight();
					int tDrW = dr.getIntrinsicWidth();

					if (tDrH < tDrW)// 横图
					{
						padingW = 0;
						padingH = (int) ((getHeight() - (float) tDrH * getWidth() / tDrW) / 2.f);
					}
					else
					// 竖图
					{
						padingH = 0;
						padingW = (int) ((getWidth() - (float) tDrW * getHeight() / tDrH) / 2.f);
					}
				}

				// The pivot is clamped inside the image area so panning cannot move past the
				// picture's edges.
				if (ptTemp.x > getWidth() - padingW)
					ptTemp.x = getWidth() - padingW;
				else if (ptTemp.x < padingW) ptTemp.x = padingW;
				if (ptTemp.y > getHeight() - padingH)
					ptTemp.y = getHeight() - padingH;
				else if (ptTemp.y < padingH) ptTemp.y = padingH;

				mPtCenter.x = ptTemp.x;
				mPtCenter.y = ptTemp.y;

				eventRes = true;
			}
			else if (event.getAction() == MotionEvent.ACTION_DOWN) eventRes = true;
			
			// The last position is only updated on consumed events, so each drag step is measured
			// from the previous consumed point.
			if (eventRes)
			{
				ptLastMove.x = event.getX();
				ptLastMove.y = event.getY();
			}
		}

		if (eventRes) invalidate();

		return eventRes;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Scaling before super.onDraw makes the zoom apply to everything ImageView draws.
		canvas.scale(mScaleV, mScaleV, mPtCenter.x, mPtCenter.y);
		super.onDraw(canvas);
	}

	/*
	 * 自定义手势识别类
	 */
	private class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onDoubleTap(android.view.MotionEvent event)
		{
			// A double tap toggles the zoom. A zoomed view resets to 1, while an unzoomed one
			// jumps to the maximum centred on the tap, and the result is committed at once.
			if (Math.abs(mScaleV - 1.0f) > 0.0001f)
			{
				// 重置状态
				resetScaleStatus();
			}
			else
			{
				// 保存双击事件的中心点
				mScaleV = ZOOM_OUT_MAX;
				mPtCenter.x = event.getX();
				mPtCenter.y = event.getY();

				mLastScaleV = mScaleV;
				mLastPtCenter.x = mPtCenter.x;
				mLastPtCenter.y = mPtCenter.y;
			}

			// 回调缩放事件
			if (mZoomNotifier != null) mZoomNotifier.onMultiZoomEnd(mScaleV);

			invalidate();

			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(android.view.MotionEvent event)
		{
			// Without a listener the tap is not claimed.
			if (mOnSingleTap == null) return false;
			mOnSingleTap.onSingleTap();
			return true;
		}
	}

	public interface MultiZoomNotifier
	{
		public void onMultiZoom(float scaleV);

		public void onMultiZoomBegin(float scaleV);

		public void onMultiZoomEnd(float scaleV);
	}

	public interface OnSingleTap
	{
		public void onSingleTap();
	}
}
