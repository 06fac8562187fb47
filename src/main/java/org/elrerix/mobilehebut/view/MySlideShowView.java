/*
 * An ImageView that steps through drawable ids every four seconds on the main thread.
 * setDefaultImage shows the first image, startPlay schedules a task that repeats itself, and
 * stopPlay removes that task.
 */
package org.elrerix.mobilehebut.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：依次显示setDefaultImage给出的图片
 */
public class MySlideShowView extends ImageView {

	private static final int INTERVAL = 4000;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private List<Integer> imageIds = new ArrayList<Integer>();
	private int current;
	private boolean playing;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (!imageIds.isEmpty()) {
				// Wraps around: with three images the index goes 1, 2, 0, 1.
				current = (current + 1) % imageIds.size();
				setImageResource(imageIds.get(current));
			}
			// The task reposts itself, so it runs every INTERVAL until stopPlay removes it. With
			// an empty list it keeps running without changing the image.
			handler.postDelayed(this, INTERVAL);
		}
	};

	public MySlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_XY);
	}

	public void setDefaultImage(List<Integer> drawableIds) {
		imageIds = drawableIds;
		current = 0;
		if (!imageIds.isEmpty()) {
			setImageResource(imageIds.get(0));
		}
	}

	public void startPlay() {
		// The playing flag stops repeated startPlay calls from posting the task twice, which would
		// double its speed.
		if (!playing) {
			playing = true;
			handler.postDelayed(next, INTERVAL);
		}
	}

	public void stopPlay() {
		playing = false;
		handler.removeCallbacks(next);
	}
}
