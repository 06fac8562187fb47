/*
 * Loads a picture on a background thread and shows it in an ImageView. The constructor tags the
 * view with the file name. doInBackground reads the screen size and has BitmapUtil decode a
 * sampled bitmap for it, then passes the view, bitmap and progress bar through publishProgress.
 * onProgressUpdate, on the UI thread, hides the bar and sets the image only if the view's tag
 * still matches this task's file name.
 */
package org.elrerix.mobilehebut.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.IOException;
import java.net.MalformedURLException;

import org.elrerix.mobilehebut.BaseApp;

public class AsyncLoadPic extends AsyncTask<Object, Object, Void> {

	private ImageView imageView;
	private String fileName = "";
	private ProgressBar progressBar;

	public AsyncLoadPic(ImageView imageView, String fileName,
			ProgressBar progressBar) {
		this.imageView = imageView;
		this.fileName = fileName;
		this.progressBar = progressBar;
		// A later task built for the same view overwrites this tag, so only the newest task's
		// picture is shown.
		imageView.setTag(fileName);
	}

	@Override
	protected Void doInBackground(Object... params) {
		try {
			Bitmap bitmap;
			DisplayMetrics dm = new DisplayMetrics();
			dm = BaseApp.getInstance().getResources().getDisplayMetrics();
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			bitmap = BitmapUtil.decodeSampledBitmapByPostByFileID(
					this.fileName, screenWidth, screenHeight);

			this.publishProgress(this.imageView, bitmap, this.progressBar);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// A failed load still publishes, with a null bitmap, so the bar is hidden and the view
			// is cleared but still shown.
			this.publishProgress(this.imageView, null, this.progressBar);
		} catch (IOException e) {
			e.printStackTrace();
			this.publishProgress(this.imageView, null, this.progressBar);
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		ImageView imageView = (ImageView) values[0];
		Bitmap bitmap = (Bitmap) values[1];
		ProgressBar progressBar = (ProgressBar) values[2];
		// A view that was handed to another picture since keeps that one.
		if (!fileName.equals(imageView.getTag())) {
			return;
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		imageView.setImageBitmap(bitmap);
		imageView.setVisibility(View.VISIBLE);
	}

}
