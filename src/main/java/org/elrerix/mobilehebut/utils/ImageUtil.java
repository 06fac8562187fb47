/*
 * Builds a photo URL by appending the trimmed student number and ".jpg" to a base URL; a null or
 * empty number gives "".
 */
package org.elrerix.mobilehebut.utils;

import android.text.TextUtils;

import org.elrerix.mobilehebut.constants.Constants;

/**
 * <p>classname:ImageUtil</p>
 * <p>description:图片地址工具</p>
 */
public class ImageUtil {

	/**
	 * 由学号生成照片地址，学号为空时返回""
	 */
	public static String genePicUrl(String studentId) {
		if (TextUtils.isEmpty(studentId)) {
			return "";
		}
		return Constants.IMAGE_BASE_URL + studentId.trim() + ".jpg";
	}
}
