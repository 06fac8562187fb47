/*
 * Downloads images with GET or POST and decodes them shrunk toward a requested size. It also
 * caches images as files under LOCAL_PIC_PATH, makes thumbnails, resolves gallery Uris to file
 * paths, and uploads a file as a hand-built multipart/form-data POST. Both decode paths work in
 * two passes: a bounds-only decode, then calculateInSampleSize picks a power-of-two factor, then
 * the real decode.
 */
package org.elrerix.mobilehebut.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.elrerix.mobilehebut.constants.Constants;

/**
 * <p>classname:BitmapUtil</p>
 * <p>description:图片下载、压缩、缓存、上传工具类</p>
 */
public class BitmapUtil {

	/** 本地图片缓存目录，以"/"结尾 */
	public static String LOCAL_PIC_PATH = Environment.getExternalStorageDirectory().getPath()
			+ "/mobilehebut/pic/";

	/**
	 * Timeout in milliseconds, passed to the HttpUtil download calls.
	 */
	private static final int TIMEOUT = 20000;

	/**
	 * GET下载图片并按尺寸采样，失败返回null
	 */
	public static Bitmap decodeSampledBitmapFromUrl(String url, int reqWidth, int reqHeight)
			throws IOException {
		// When the download gives a null byte array, this returns null instead of throwing.
		return decodeSampledBitmapFromBytes(HttpUtil.httpExecutorBinary(url, TIMEOUT), reqWidth,
				reqHeight);
	}

	/**
	 * 保存到本地缓存目录 LOCAL_PIC_PATH/fileName
	 */
	public static void saveBitmapToSDCard(String fileName, int quality, Bitmap bitmap)
			throws IOException {
		File dir = new File(LOCAL_PIC_PATH);
		dir.mkdirs();
		OutputStream out = new FileOutputStream(new File(dir, fileName));
		try {
			// quality is the JPEG quality from 0 to 100. The stream is closed even if compress
			// throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			out.close();
		}
	}

	/**
	 * 按文件id POST下载图片，原样缓存到 LOCAL_PIC_PATH/&lt;id&gt;.jpg，失败返回null
	 */
	public static Bitmap decodeSampledBitmapByPostByFileID(String fileId, int reqWidth,
			int reqHeight) throws IOException {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("fileId", fileId));
		byte[] data = HttpUtil.httpExecutorBinary(Constants.DOWNLOAD_PIC_URL, nvps, TIMEOUT);
		Bitmap bitmap = decodeSampledBitmapFromBytes(data, reqWidth, reqHeight);
		// The raw downloaded bytes are cached, not the downsampled bitmap, so the file keeps full
		// resolution. Nothing is written when decoding fails.
		if (bitmap != null) {
			File dir = new File(LOCAL_PIC_PATH);
			dir.mkdirs();
			OutputStream out = new FileOutputStream(new File(dir, fileId + ".jpg"));
			try {
				out.write(data);
			} finally {
				out.close();
			}
		}
		return bitmap;
	}

	/**
	 * 缩略图，无法解码时返回null
	 */
	public static Bitmap getImageThumbnail(String imagePath, int width, int height) {
		Bitmap bitmap = decodeSampledBitmapFromFile(imagePath, width, height);
		if (bitmap == null) {
			return null;
		}
		// OPTIONS_RECYCLE_INPUT lets ThumbnailUtils recycle the sampled bitmap after it makes the
		// centered width by height crop. Only the returned bitmap may be used.
		return ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/**
	 * 由图库Uri得到文件路径
	 */
	public static String getRealPathFromURI(Context context, Uri uri) {
		// A file Uri already holds the path. Other Uris are looked up in the media store's DATA
		// column, falling back to the Uri's own path when there is no cursor or no row.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
		if (cursor == null) {
			return uri.getPath();
		}
		try {
			if (cursor.moveToFirst()) {
				return cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			return uri.getPath();
		} finally {
			cursor.close();
		}
	}

	/**
	 * 按尺寸采样解码本地图片，失败返回null
	 */
	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight and allocates no pixels. The second
		// decode, with the sample size set, produces the bitmap.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * multipart方式上传图片，返回服务器应答（responResult为图片id），失败返回null
	 */
	public static String uploadPic(String fileName, String userName, String fileType,
			String filePath) throws IOException {
		String boundary = "----" + System.currentTimeMillis();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		writeField(body, boundary, "fileName", fileName);
		writeField(body, boundary, "userName", userName);
		writeField(body, boundary, "fileType", fileType);
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
				+ fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
				.getBytes("UTF-8"));
		// The whole file is copied into memory before sending, so an upload needs about as much
		// heap as the file's size.
		InputStream in = new FileInputStream(filePath);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		// The CRLF ends the file data, and a trailing "--" after the boundary closes the body.
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));

		HttpPost post = new HttpPost(Constants.UPLOAD_PIC_URL);
		ByteArrayEntity entity = new ByteArrayEntity(body.toByteArray());
		entity.setContentType("multipart/form-data; boundary=" + boundary);
		post.setEntity(entity);
		HttpClient httpClient = HttpUtil.getHttpClient();
		try {
			HttpResponse resp = httpClient.execute(post);
			// Any status other than 200 returns null. Network failures still throw IOException.
			if (resp.getStatusLine().getStatusCode() != 200) {
				return null;
			}
			return EntityUtils.toString(resp.getEntity(), "UTF-8");
		} finally {
			// The connection manager is shut down whether the request succeeds or throws.
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * 文件扩展名（不含"."），没有时返回""
	 */
	public static String getUrlFileType(String fileName) {
		int i = fileName.lastIndexOf('.');
		// Only the last dot counts: "a.tar.gz" gives "gz".
		return i < 0 ? "" : fileName.substring(i + 1);
	}

	private static void writeField(ByteArrayOutputStream body, String boundary, String name,
			String value) throws IOException {
		// A null value is sent as an empty field.
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name
				+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
				+ (value == null ? "" : value) + "\r\n").getBytes("UTF-8"));
	}

	private static Bitmap decodeSampledBitmapFromBytes(byte[] data, int reqWidth, int reqHeight) {
		if (data == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		int inSampleSize = 1;
		// The factor doubles while halving once more still leaves both sides at least the
		// requested size. For a 4000 by 3000 image and a 500 by 500 request: factor 2 gives 2000
		// by 1500, factor 4 gives 1000 by 750, and factor 8 gives 500 by 375, where the height
		// fails. The result is 4. A non-positive request returns 1.
		while (reqWidth > 0 && reqHeight > 0
				&& options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
