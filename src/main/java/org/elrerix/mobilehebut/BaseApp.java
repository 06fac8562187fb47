/*
 * An Application singleton that keeps a static reference to itself for code that has no Context.
 * On start it initializes the image loader with the default configuration. It also lazily builds
 * an ordered table of face codes, which is used to draw faces inline in text.
 */
package org.elrerix.mobilehebut;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BaseApp extends Application {

	private static BaseApp instance;

	/** 表情面板每页的表情数，第NUM格是删除键 */
	public static final int NUM = 20;

	/** 表情文字"[fxxx]"到图片的有序映射，6页共6*NUM个 */
	private Map<String, Integer> faceMap;

	public static BaseApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line runs.
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public Map<String, Integer> getFaceMap() {
		if (faceMap == null) {
			faceMap = new LinkedHashMap<String, Integer>();
			// Each key comes from the drawable name. For i = 7 the name is "face_007",
			// substring(5) gives "007", and the key is "[f007]". The loop adds 6 * NUM = 120
			// entries in insertion order. FaceAdapter indexes pages by that order.
			for (int i = 1; i <= 6 * NUM; i++) {
				String name = String.format("face_%03d", i);
				faceMap.put("[f" + name.substring(5) + "]",
						getResources().getIdentifier(name, "drawable", getPackageName()));
			}
		}
		return faceMap;
	}

	/**
	 * 把文字中的表情"[xx]"换成表情图片
	 */
	public CharSequence convertNormalStringToSpannableString(String text) {
		if (text == null) {
			return "";
		}
		SpannableString span = new SpannableString(text);
		// The pattern matches any bracketed run with no nested brackets. A match that is not a
		// face key stays as plain text.
		Matcher m = Pattern.compile("\\[[^\\[\\]]+\\]").matcher(text);
		while (m.find()) {
			Integer id = getFaceMap().get(m.group());
			if (id != null) {
				Drawable d = getResources().getDrawable(id);
				// Every face is drawn in a fixed 40 by 40 pixel box, whatever the text size.
				d.setBounds(0, 0, 40, 40);
				span.setSpan(new ImageSpan(d), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return span;
	}
}
