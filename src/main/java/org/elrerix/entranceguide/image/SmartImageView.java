/*
 * ImageView that fetches a picture from a URL on a pool of four threads shared by all instances.
 * The decoded bitmap is posted back to the main thread.
 */
package org.elrerix.entranceguide.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 显示网络图片的ImageView：在后台线程取图，取到后在UI线程显示；地址为空或取图失败时保持原图
 */
public class SmartImageView extends ImageView {
	private static final ExecutorService threadPool = Executors.newFixedThreadPool(4);
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Bumped on each non-empty setImageUrl. A finished load is shown only if no newer request has
	 * started, so a slow earlier download cannot replace a later image.
	 */
	private int requestId;

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url) {
		// An empty URL returns before requestId is bumped, so a load already in flight can still
		// appear.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		final SmartImage image = new WebImage(url);
		final Context context = getContext();
		final int id = ++requestId;
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = image.getBitmap(context);
				// A null bitmap posts nothing, and the current image stays.
				if (bitmap != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (id == requestId) {
								setImageBitmap(bitmap);
							}
						}
					});
				}
			}
		});
	}
}
