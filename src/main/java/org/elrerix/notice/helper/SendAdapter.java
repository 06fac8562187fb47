/*
 * Binds notice records to the notice row, showing the sender and recipients joined by an arrow,
 * the content, and the time.
 */
package org.elrerix.notice.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.utils.DateTimeUtil;
import org.elrerix.mobilehebut.utils.ViewHolder;
import org.elrerix.notice.entity.NoticeInfoJson.NoticeInfo;

/**
 * 收到的和发出的通知列表：发件人→收件人、内容、时间
 */
public class SendAdapter extends ArrayAdapter<NoticeInfo> {

	public SendAdapter(Context context) {
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_for_notice, parent, false);
		}
		NoticeInfo info = getItem(position);
		((TextView) ViewHolder.get(convertView, R.id.textView_name)).setText(
				info.getFromName() + " → " + info.getToNames());
		((TextView) ViewHolder.get(convertView, R.id.textView_content)).setText(info.getContent());
		((TextView) ViewHolder.get(convertView, R.id.textView_time)).setText(info.getTimeStamp() == null ? ""
				: DateTimeUtil.longTimeToStrDate(info.getTimeStamp(), DateTimeUtil.format_10));
		return convertView;
	}
}
