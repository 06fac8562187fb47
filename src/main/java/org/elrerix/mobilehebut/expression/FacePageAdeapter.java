/*
 * A pager adapter over a fixed list of prebuilt page views. A page is added to the container when
 * the pager creates it and removed when the pager destroys it. Each view also serves as its own
 * page key, which is why isViewFromObject compares identity.
 */
package org.elrerix.mobilehebut.expression;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 表情面板的翻页适配器，每页是一个表情GridView
 */
public class FacePageAdeapter extends PagerAdapter {
	private final List<View> pages;

	public FacePageAdeapter(List<View> pages, ViewPager viewPager) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
