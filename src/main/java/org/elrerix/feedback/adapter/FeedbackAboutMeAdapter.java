/*
 * Supplies list rows for feedback entries about the current user, each showing title, content and
 * a publish time split by fixed character positions into two text fields. Each position's row is
 * inflated once and kept in a position-keyed cache of at most 41 views, so scrolling back reuses
 * the exact view built earlier. notifyDataSetChanged empties that cache so rows are rebuilt from
 * the list's current contents.
 */
package org.elrerix.feedback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.elrerix.feedback.entity.FeedBackAboutMeJson;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.utils.DateTimeUtil;

public class FeedbackAboutMeAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * The constructor replaces this with the caller's list object itself, not a copy, so a null
	 * list makes getCount throw.
	 */
	private List<FeedBackAboutMeJson.FbeanAboutMe> fBeanList = new ArrayList<FeedBackAboutMeJson.FbeanAboutMe>();
	private static final int CACHE_VIEW_COUNT = 40;

	/**
	 * lstPosition and lstView are parallel lists: lstPosition.get(i) is the row position whose
	 * view is lstView.get(i). Both are added to together and trimmed together at index 0, oldest
	 * first.
	 */
	private List<Integer> lstPosition = new ArrayList<Integer>();
	private List<View> lstView = new ArrayList<View>();
	
	private LayoutInflater mInflater;

	public FeedbackAboutMeAdapter(Context context, List<FeedBackAboutMeJson.FbeanAboutMe> fBeanList) {
		mContext = context;
		this.fBeanList = fBeanList;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return fBeanList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return fBeanList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Cached views hold the text bound when they were inflated, so the cache must be emptied here.
	 * Otherwise rows would keep showing old data after the list changes.
	 */
	@Override
	public void notifyDataSetChanged() {
		lstPosition.clear();
		lstView.clear();
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The recycled convertView passed in is not used. A cached view for this position wins;
		// otherwise a fresh one is inflated and bound.
		if(lstPosition.contains(position)){
			//不创建新的View，直接使用缓存
			convertView = lstView.get(lstPosition.indexOf(position));
		}else{
			//控制一下缓存View的数量，当前设置40个
			if(lstPosition.size() > CACHE_VIEW_COUNT){
				// Eviction starts only once the cache holds more than 40 entries. It fills to 41,
				// then each later miss drops the oldest entry and adds one, so the size stays at
				// 41.
				lstPosition.remove(0);
				lstView.remove(0);
			}
			convertView = mInflater.inflate(R.layout.item_feedbcak_about_me, null);
			TextView textViewTitle = (TextView) convertView.findViewById(R.id.textView_title);
			TextView textViewDate = (TextView) convertView.findViewById(R.id.textView_date);
			TextView textViewMonth = (TextView) convertView.findViewById(R.id.textView_month);
			TextView textViewContent = (TextView) convertView.findViewById(R.id.textView_content);
			FeedBackAboutMeJson.FbeanAboutMe fbean = fBeanList.get(position);
			
			String time=DateTimeUtil.getTimeStr(fbean.getPublishTime(), DateTimeUtil.format_9);
			// A two-character time string goes into the date field alone, and the month field
			// keeps its layout text. Any other length must have at least five characters, because
			// both branches read indices 3 to 4.
			switch (time.length()) {
			case 2:
				textViewDate.setText(time);
				break;
			default:
				String month,date;
				// A leading '0' is skipped: "0ABCD" gives month "AB" and date "CD". Without it,
				// "ABCDE" gives month "ABC" and date "DE".
				if(time.trim().startsWith("0")){
					month = DateTimeUtil.getTimeStr(fbean.getPublishTime(), DateTimeUtil.format_9).subSequence(1, 3).toString();
					date = DateTimeUtil.getTimeStr(fbean.getPublishTime(), DateTimeUtil.format_9).subSequence(3, 5).toString();
				}else{
					month = DateTimeUtil.getTimeStr(fbean.getPublishTime(), DateTimeUtil.format_9).subSequence(0, 3).toString();
					date = DateTimeUtil.getTimeStr(fbean.getPublishTime(), DateTimeUtil.format_9).subSequence(3, 5).toString();
				}
				textViewDate.setText(date);
				textViewMonth.setText(month);
				break;
			}
			// A null title or content is shown as empty text.
			textViewTitle.setText(fbean.getTitle()==null?"":fbean.getTitle());
			textViewContent.setText(fbean.getContent()==null?"":fbean.getContent());
			
			//同理，增加新的缓存内容
			lstView.add(convertView);
			// Entries are registered only after binding, so every cached view is fully populated.
			// The two adds keep the lists index-aligned.
			lstPosition.add(position);
		}
		
		return convertView;
	}
}
