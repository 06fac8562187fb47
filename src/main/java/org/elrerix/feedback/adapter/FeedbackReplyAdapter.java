/*
 * Shows the replies to one feedback entry, each as a row with department name, reply time and
 * content. The adapter starts with an empty backing list that callers fill through addAll. Every
 * getView call inflates and binds a fresh row instead of reusing convertView.
 */
package org.elrerix.feedback.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;

import org.elrerix.feedback.entity.FeedbackDetailJson;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.utils.DateTimeUtil;

public class FeedbackReplyAdapter extends ArrayAdapter<FeedbackDetailJson.Reply> {
	
	/**
	 * Held as an Activity so getView can obtain a LayoutInflater from it.
	 */
	private Activity mContext;
	
	public FeedbackReplyAdapter(Activity context) {
		super(context, R.layout.item_feedback_reply, new ArrayList<FeedbackDetailJson.Reply>());
		
		mContext=context;
	}
	
	@Override
	public void addAll(
			Collection<? extends FeedbackDetailJson.Reply> collection) {
		super.addAll(collection);
	}
	
	@Override
	public int getCount() {
		return super.getCount();
	}
	
	@Override
	public long getItemId(int position) {
		// Ids equal positions, so an item's id changes when items before it are added or removed.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating against parent with attachToRoot false gives the row the parent's layout
		// parameters without adding it; the list adds the returned view itself.
		View view = inflater.inflate(R.layout.item_feedback_reply, parent, false);
		
		TextView textViewTime = (TextView) view.findViewById(R.id.textView_reply_time);
		TextView textViewDept = (TextView) view.findViewById(R.id.textView_reply_dept);
		TextView textViewContent = (TextView) view.findViewById(R.id.textView_reply_content);
		FeedbackDetailJson.Reply reply = getItem(position);
		textViewDept.setText(reply.getReplyDeptName());
		// Uses the single-argument getTimeStr, unlike the about-me rows, which pass format_9.
		textViewTime.setText(DateTimeUtil.getTimeStr(reply.getReplyTime()));
		// A null reply content is shown as empty text.
		textViewContent.setText(reply.getReplyContent()==null?"":reply.getReplyContent());
		
		return view;
	}

}
