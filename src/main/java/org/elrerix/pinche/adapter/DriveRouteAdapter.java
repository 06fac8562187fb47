/*
 * Binds published drive routes to rows showing the driver's name, gender icon and avatar, the
 * start, destination, departure time and remaining seats. Each row also has an order button whose
 * text and action depend on the viewer's order status. Only when there is no order and seats
 * remain does the button become selected and open the route detail screen, with the route passed
 * as a serializable extra.
 */
package org.elrerix.pinche.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.utils.DateTimeUtil;
import org.elrerix.mobilehebut.utils.ViewHolder;
import org.elrerix.pinche.DriveInforActivity;
import org.elrerix.pinche.entity.Person;
import org.elrerix.pinche.json.DriveRouteListJson.DriveRouteDetail;

/**
 * 驾车路线列表：司机、路线、时间、剩余座位，按钮状态来自getStatusAboutMe()。
 * 预订需要选择座位数，所以按钮打开路线详情页。
 */
public class DriveRouteAdapter extends ArrayAdapter<DriveRouteDetail> {
	private Context mContext;
	private LayoutInflater mInflater;

	public DriveRouteAdapter(Context context) {
		super(context, R.layout.item_for_pc_info_listview);
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_for_pc_info_listview, parent, false);
		}
		ImageView imageViewGender = ViewHolder.get(convertView, R.id.imageView_gender);
		ImageView imageViewHead = ViewHolder.get(convertView, R.id.head);
		Button buttonOrder = ViewHolder.get(convertView, R.id.button_order);

		final DriveRouteDetail info = getItem(position);
		Person driver = info.getDriver();
		((TextView) ViewHolder.get(convertView, R.id.name)).setText(driver.getUserName());
		// Gender 2 gets the female images; any other value, including an unset 0, gets the male
		// ones.
		boolean female = driver.getUserGender() == 2;
		imageViewGender.setImageResource(female ? R.drawable.female : R.drawable.male);
		imageViewHead.setImageResource(female ? R.drawable.head_female : R.drawable.head_male);
		((TextView) ViewHolder.get(convertView, R.id.start)).setText(info.getStartPoint());
		((TextView) ViewHolder.get(convertView, R.id.end)).setText(info.getDestination());
		((TextView) ViewHolder.get(convertView, R.id.time)).setText(DateTimeUtil.longTimeToStrDate(info.getTime(),
				DateTimeUtil.format_10));
		// The span covers only the first character at 30dp. So 3 seats shows a large 3, while 12
		// seats shows a large 1 followed by a normal-size 2.
		SpannableString ss = new SpannableString(info.getRemainingSeatNum() + "人");
		ss.setSpan(new AbsoluteSizeSpan(30, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		((TextView) ViewHolder.get(convertView, R.id.textView_remian_seat)).setText(ss);

		// The reset is needed because a recycled row may still carry the previous route's bookable
		// state. setClickable(false) must come after this call, since setting any listener, even
		// null, makes a view clickable again.
		buttonOrder.setOnClickListener(null);
		buttonOrder.setSelected(false);
		buttonOrder.setClickable(false);
		// Statuses 1, 2 and 3 only set text and leave the button inactive; 0 or any other value
		// falls through to default.
		switch (info.getStatusAboutMe()) {
		case 1:
			buttonOrder.setText("等待确认");
			break;
		case 2:
			buttonOrder.setText("联系TA");
			break;
		case 3:
			buttonOrder.setText("已拒绝");
			break;
		default:
			// Zero or negative seats show 已满 and leave the button unselected and unclickable.
			if (info.getRemainingSeatNum() <= 0) {
				buttonOrder.setText("已满");
				break;
			}
			buttonOrder.setText("预订");
			buttonOrder.setSelected(true);
			// Setting the listener also makes the button clickable again after the reset above.
			buttonOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 在详情页选择座位数后预订
					mContext.startActivity(new Intent(mContext, DriveInforActivity.class).putExtra(
							"DriveRouteDetail", info));
				}
			});
			break;
		}
		return convertView;
	}
}
