/*
 * Supplies rows for the public feedback list: author or an anonymous label, title, department,
 * publish time, content and read count. It caches the same way as the about-me adapter. Views are
 * inflated once per position and stored in two index-aligned lists capped at 41 entries.
 * notifyDataSetChanged discards them all, so rows reflect the list's current state.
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

import org.elrerix.feedback.entity.PublicFeedBackJson;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.utils.DateTimeUtil;

public class PublicFeedbackAdapter extends BaseAdapter {

	private Context mContext;
	private List<PublicFeedBackJson.Fbean> fBeanList = new ArrayList<PublicFeedBackJson.Fbean>();
	
	private static final int CACHE_VIEW_COUNT = 40;

	private List<Integer> lstPosition = new ArrayList<Integer>();
	private List<View> lstView = new ArrayList<View>();
	
	private LayoutInflater mInflater;

	public PublicFeedbackAdapter(Context context, List<PublicFeedBackJson.Fbean> fBeanList) {
		mContext = context;
		// Keeps the caller's list itself, so changes to it show up once notifyDataSetChanged
		// clears the cache.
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

	@Override
	public void notifyDataSetChanged() {
		lstPosition.clear();
		lstView.clear();
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A cache hit returns the stored view untouched. Its text was bound at inflation, so it
		// stays correct only until the data changes and the cache is cleared.
		if(lstPosition.contains(position)){
			//不创建新的View，直接使用缓存
			convertView = lstView.get(lstPosition.indexOf(position));
		}else{
			//控制一下缓存View的数量，当前设置40个
			if(lstPosition.size() > CACHE_VIEW_COUNT){
				// Removing index 0 from both lists drops the oldest entry and keeps them in step.
				lstPosition.remove(0);
				lstView.remove(0);
			}
			convertView = mInflater.inflate(R.layout.item_for_public_feedback,
					null);
			TextView textViewUserName = (TextView) convertView
					.findViewById(R.id.textView_user_name);
			TextView textViewTitle = (TextView) convertView
					.findViewById(R.id.textView_title);
			TextView textViewTime=(TextView) convertView.findViewById(R.id.textView_time);
			TextView textViewDep = (TextView) convertView
					.findViewById(R.id.textView_dep);
			TextView textViewContent = (TextView) convertView
					.findViewById(R.id.textView_content);
			TextView textViewReadCount = (TextView) convertView
					.findViewById(R.id.textView_read_count);

			PublicFeedBackJson.Fbean fbean = fBeanList.get(position);
			// Only an anonymous value of exactly 1 replaces the name with the label meaning
			// "published anonymously"; any other value shows getUserName.
			textViewUserName.setText(fbean.getAnonymous() == 1 ? "匿名发布" : fbean
					.getUserName());
			textViewTitle.setText(fbean.getTitle()==null?"":fbean.getTitle());
			// The department gets a "From:" label and a tab. With no department the line is blank
			// rather than showing the label alone.
			textViewDep.setText(fbean.getDeptName()==null?"":"来自:\t"+fbean.getDeptName());
			textViewTime.setText(DateTimeUtil.getTimeStr(fbean.getPublishTime()));
			textViewContent.setText(fbean.getContent()==null?"":fbean.getContent());
			// %d renders the click count as a decimal, so a count of 12 displays as 阅读(12).
			textViewReadCount.setText(String.format("阅读(%d)", fbean.getClickRate()));
			
			//同理，增加新的缓存内容
			lstView.add(convertView);
			lstPosition.add(position);
		}

		return convertView;
	}

}
