/*
 * Opens the system share chooser for a subject and text, and attaches a local image when the path
 * names an existing file.
 */
package org.elrerix.mobilehebut.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * <p>classname:ShareUtil</p>
 * <p>description:调用系统分享</p>
 */
public class ShareUtil {

	/**
	 * @param imagePath 本地图片路径，为null或文件不存在时只分享文字
	 */
	public static void share(Context context, String title, String subject, String text,
			String imagePath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		if (imagePath != null && new File(imagePath).exists()) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
		} else {
			intent.setType("text/plain");
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(intent, title);
		// The new-task flag lets the chooser start from a context that is not an Activity.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
