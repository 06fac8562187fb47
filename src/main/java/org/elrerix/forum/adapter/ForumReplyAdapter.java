/*
 * Binds a list of forum replies to rows of the reply layout, one reply per row. The adapter starts
 * empty and is filled through ArrayAdapter's own list methods. Each row shows the reply text
 * passed through the app's span conversion, the author's user name, and a relative time built from
 * the reply's numeric timestamp.
 */
package org.elrerix.forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.elrerix.forum.entity.PhoneReplyJson;
import org.elrerix.mobilehebut.BaseApp;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.utils.DateTimeUtil;

public class ForumReplyAdapter extends ArrayAdapter<PhoneReplyJson.Reply>{
	private final Activity mContext;

	public ForumReplyAdapter(Activity context) {
		// A new mutable ArrayList backs the adapter so later add and clear calls on ArrayAdapter
		// can change it; the layout id given here matches the one getView inflates.
		super(context, R.layout.item_phone_post_reply,new ArrayList<PhoneReplyJson.Reply>());
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.item_phone_post_reply, parent,
				false);
		
		PhoneReplyJson.Reply reply = getItem(position);
		TextView replyContent = (TextView) rowView
				.findViewById(R.id.textView_Reply_Content);
		replyContent.setText(BaseApp.getInstance().convertNormalStringToSpannableString(reply.getReplyContent()));
		TextView replyUser = (TextView) rowView
				.findViewById(R.id.textview_user_name_or_nickname);
		replyUser.setText(reply.getAuthUserName());
		TextView replyTime = (TextView) rowView
				.findViewById(R.id.textview_date_or_time);
		replyTime.setText(DateTimeUtil.getTimeStrAnyTimeAgo(reply.getReplyTime().longValue()));

		return rowView;
	}
}
