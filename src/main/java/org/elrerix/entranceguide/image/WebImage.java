/*
 * SmartImage that downloads and decodes a URL through BitmapUtil, sampled against the screen's
 * pixel width and height.
 */
package org.elrerix.entranceguide.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import org.elrerix.mobilehebut.utils.BitmapUtil;

/**
 * 网络图片：按地址下载，失败时返回null
 */
public class WebImage implements SmartImage {
	private final String url;

	public WebImage(String url) {
		this.url = url;
	}

	@Override
	public Bitmap getBitmap(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		try {
			return BitmapUtil.decodeSampledBitmapFromUrl(url, dm.widthPixels, dm.heightPixels);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
