/*
 * Downloads one named image on a background thread at screen size. Back on the UI thread, it
 * caches the image to external storage and shows it stretched across the given ImageView. The file
 * name both completes the download URL and names the cached file. If the download fails, the
 * ImageView is left unchanged.
 */
package org.elrerix.mobilehebut.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.IOException;
import java.net.MalformedURLException;

import org.elrerix.mobilehebut.BaseApp;
import org.elrerix.mobilehebut.utils.BitmapUtil;

public class AsyncLoadLunboPic extends AsyncTask<Object,Object,Bitmap>{

	private String fileName;
	private ImageView imageView;
	private Context mContext;
	
	
	public AsyncLoadLunboPic(Context mContext, ImageView imageView, String fileName) {
		this.imageView = imageView;
		this.fileName = fileName;
		this.mContext = mContext;
	}
	
	@Override
	protected Bitmap doInBackground(Object... arg0) {
		
		DisplayMetrics dm = new DisplayMetrics();
		dm = BaseApp.getInstance().getResources().getDisplayMetrics();
		Bitmap bitmap = null;
		try {
			// The screen's pixel width and height are passed as the requested size. If either
			// exception is caught, bitmap stays null.
			bitmap = BitmapUtil.decodeSampledBitmapFromUrl("http://203.0.113.10:8082/SampleApp/upload/" + fileName,dm.widthPixels,dm.heightPixels);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		// onPostExecute runs on the UI thread, so the image view may be touched here. A null
		// result skips both the cache write and the display.
		if(result != null){
			try {
				BitmapUtil.saveBitmapToSDCard(fileName, 100, result);
			} catch (IOException e) {
				e.printStackTrace();
			}
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageBitmap(result);
		}
	}

}
