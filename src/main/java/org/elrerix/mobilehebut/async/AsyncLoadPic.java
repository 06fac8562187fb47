/*
 * Loads one named image for display. The background thread downloads the image at screen size and
 * caches it. It then hands the image view, the bitmap and the progress bar to the UI thread
 * through publishProgress rather than returning a result. The UI step hides the progress bar and
 * shows either the bitmap or a load-failure drawable, so the view changes even when the download
 * fails.
 */
package org.elrerix.mobilehebut.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.IOException;
import java.net.MalformedURLException;

import org.elrerix.mobilehebut.BaseApp;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.utils.BitmapUtil;

public class AsyncLoadPic extends AsyncTask<Object,Object,Void>{

	private String fileName;
	private ImageView imageView;
	private Context mContext;
	private ProgressBar progressBar;
	
	public AsyncLoadPic(Context mContext, ImageView imageView, String fileName,ProgressBar progressBar) {
		this.mContext = mContext;
		this.imageView = imageView;
		this.fileName = fileName;
		this.progressBar = progressBar;
	}
	
	@Override
	protected Void doInBackground(Object... arg0) {
		Bitmap bitmap = null;
		try {
			
			DisplayMetrics dm = new DisplayMetrics();
			dm = BaseApp.getInstance().getResources().getDisplayMetrics();
			// Unlike AsyncLoadLunboPic, this class writes the cache here on the background thread,
			// and only for a non-null bitmap.
			bitmap = BitmapUtil.decodeSampledBitmapFromUrl("http://203.0.113.10:8082/SampleApp/upload/" + fileName,dm.widthPixels,dm.heightPixels);
			if(bitmap != null){
				BitmapUtil.saveBitmapToSDCard(fileName, 100, bitmap);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// After an exception the result is still published below, so the progress bar is
			// hidden and the image view is updated.
			e.printStackTrace();
		}
		// This line runs after success and after either caught exception. onProgressUpdate unpacks
		// the three values by position, so their order must match: view, bitmap, bar.
		publishProgress(imageView,bitmap,progressBar);
		return null;
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		ImageView imageView = (ImageView) values[0];
		Bitmap bitmap = (Bitmap) values[1];
		ProgressBar progressBar = (ProgressBar) values[2];
		// The progress bar is optional; a null one is skipped and the image is still shown.
		if(progressBar != null)
			progressBar.setVisibility(View.GONE);
		if(bitmap == null){
			imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.imageview_bg_laod_false));
		}else{
			imageView.setImageBitmap(bitmap);
		}
		imageView.setVisibility(ImageView.VISIBLE);
	}

}
