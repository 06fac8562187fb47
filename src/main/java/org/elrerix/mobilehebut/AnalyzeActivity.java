package org.elrerix.mobilehebut;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

/**
 * 所有界面的基类，处理布局中自带的标题栏（R.id.title：textView_left、textView_title、textView_right）
 */
public class AnalyzeActivity extends Activity {

	/**
	 * 设置布局并初始化标题栏：左侧“返回”，右侧默认可见
	 */
	public void initSetContentView(int layoutId) {
		setContentView(layoutId);
		TextView txtLeft = (TextView) findViewById(R.id.textView_left);
		if (txtLeft != null) {
			txtLeft.setText("返回");
			txtLeft.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}

	/**
	 * 初始化标题栏的UI：调用者自己处理左侧按钮
	 */
	public void setView(View titleBar) {
	}

	public void setBarTitleText(String title) {
		TextView txtTitle = getTitleTextView();
		if (txtTitle != null) {
			txtTitle.setText(title);
		}
	}

	/**
	 * setTitle的标题显示到标题栏；onPostCreate时的清单标签不覆盖布局或代码已设好的标题
	 */
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		setBarTitleText(title == null ? "" : title.toString());
	}

	public TextView getTitleTextView() {
		return (TextView) findViewById(R.id.textView_title);
	}

	public TextView getTitleTextViewRight() {
		return (TextView) findViewById(R.id.textView_right);
	}

	public void hideTitleTextViewRight(boolean hide) {
		TextView txtRight = getTitleTextViewRight();
		if (txtRight != null) {
			txtRight.setVisibility(hide ? View.GONE : View.VISIBLE);
		}
	}
}
