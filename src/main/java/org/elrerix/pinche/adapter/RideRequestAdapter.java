/*
 * Renders each ride request as a list row showing the passenger's name, gender icons, route, time
 * and rider count, and turns a tap on the row's button into an offer to carry that passenger.
 * getView sets the button from the request's status; only the fallback status gets a click
 * handler. That handler picks a car from the shared PinCheMainActivity.carList: with none it asks
 * the user to add one, with one it uses it, and with several it shows a chooser. The chosen number
 * goes into carNum, and then submit sends the order off the main thread and reports the outcome.
 */
package org.elrerix.pinche.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.DateTimeUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.utils.ViewHolder;
import org.elrerix.mobilehebut.view.MyDialog;
import org.elrerix.pinche.PinCheMainActivity;
import org.elrerix.pinche.PincheCarEditActivity;
import org.elrerix.pinche.entity.Person;
import org.elrerix.pinche.helper.BaseService;
import org.elrerix.pinche.json.RideRequestListJson.RideRequestDetail;

public class RideRequestAdapter extends ArrayAdapter<RideRequestDetail> {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Set just before each submit() call. submit() copies the value when called, so a later tap
	 * does not change a task already started.
	 */
	private String carNum;

	public RideRequestAdapter(Context context) {
		super(context, R.layout.item_for_pc_info_listview);
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row arrives with the previous item's data, so every view below is set again
		// on each call.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_for_pc_info_listview, parent, false);
		}
		TextView name = ViewHolder.get(convertView, R.id.name);
		TextView startPoint = ViewHolder.get(convertView, R.id.start);
		TextView destination = ViewHolder.get(convertView, R.id.end);
		TextView time = ViewHolder.get(convertView, R.id.time);
		TextView remainSeat = ViewHolder.get(convertView,
				R.id.textView_remian_seat);
		Button buttonOrder = ViewHolder.get(convertView, R.id.button_order);
		ImageView imageViewGender = ViewHolder.get(convertView,
				R.id.imageView_gender);
		ImageView imageViewHead = ViewHolder.get(convertView,
				R.id.head);

		// The row's item is final so the click handler created below can still reach it after
		// getView returns.
		final RideRequestDetail info = getItem(position);
		Person passenger = info.getPassenger();
		name.setText(passenger.getUserName());
		// Value 2 shows the female icons, while 1 and any other value fall back to the male icons.
		switch (passenger.getUserGender()) {
		case 1:
			imageViewGender.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.male));
			imageViewHead.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.head_male));
			break;
		case 2:
			imageViewGender.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.female));
			imageViewHead.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.head_female));
			break;

		default:
			imageViewGender.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.male));
			imageViewHead.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.head_male));
			break;
		}

		startPoint.setText(info.getStartPoint());
		destination.setText(info.getDestination());
		time.setText(DateTimeUtil.longTimeToStrDate(info.getTime(),
				DateTimeUtil.format_10));

		// The span enlarges only the first character to 30 dip. For example, retinueNum 3 gives
		// "3人" with a large "3".
		SpannableString ss = new SpannableString(info.getRetinueNum() + "人");
		ss.setSpan(new AbsoluteSizeSpan(30, true), 0, 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		remainSeat.setText(ss);
		// Statuses 1, 2 and 3 show a fixed label (awaiting confirmation, contact them, refused) on
		// an unselected, unclickable button. Any other value shows the clickable "搭载" (give a
		// ride) button.
		switch (info.getStatusAboutMe()) {
		case 1:
			buttonOrder.setText("等待确认");
			buttonOrder.setSelected(false);
			buttonOrder.setClickable(false);
			break;
		case 2:
			buttonOrder.setText("联系TA");
			buttonOrder.setSelected(false);
			buttonOrder.setClickable(false);
			break;
		case 3:
			buttonOrder.setText("已拒绝");
			buttonOrder.setSelected(false);
			buttonOrder.setClickable(false);
			break;
		default:
			buttonOrder.setText("搭载");
			buttonOrder.setSelected(true);
			buttonOrder.setClickable(true);
			buttonOrder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// 有效车辆数为0，弹出框并直接跳转添加
					if (PinCheMainActivity.carList.size() == 0) {
						// In the dialog callback, type 1 opens PincheCarEditActivity with TYPE 1
						// in its extras, and any other type does nothing.
						MyDialog dialog = new MyDialog(mContext, R.style.MyDialog,
								new MyDialog.OnCustomDialogListener() {
									@Override
									public void back(int type) {
										switch (type) {
										case 1:
											Bundle data = new Bundle();
											data.putInt("TYPE", 1);
											mContext.startActivity(new Intent(
													mContext,
													PincheCarEditActivity.class)
													.putExtras(data));

											break;
										default:
											break;
										}
									}
								}, "添加车辆", "您好,需要先添加车辆信息才能搭载，是否现在添加？",
								"马上添加", "取消");
						dialog.show();

					}
					// 有效车辆数为1,直接处理。
					else if (PinCheMainActivity.carList.size() == 1) {
						carNum = PinCheMainActivity.carList.get(0).getCarNum();
						submit(info);
					}
					// 有效车辆数大于1.弹出框至选车辆对话框
					else {
						// The chooser items are each car's toString in list order, so the tapped
						// index which maps straight back to the same carList entry.
						String[] cars = new String[PinCheMainActivity.carList
								.size()];
						for (int i = 0; i < cars.length; i++) {
							cars[i] = PinCheMainActivity.carList.get(i)
									.toString();
						}
						AlertDialog.Builder builderCar = new AlertDialog.Builder(
								mContext);
						builderCar.setTitle("选择车辆");
						builderCar.setItems(cars,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// carNum is assigned before submit, so the task captures
										// this choice.
										carNum = PinCheMainActivity.carList
												.get(which).getCarNum();
										submit(info);
									}
								});
						builderCar.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builderCar.create().show();
					}
				}
			});

			break;
		}
		return convertView;
	}

	private void submit(final RideRequestDetail info) {
		final String car = carNum;
		AsyncTask<Void, Void, Boolean> submitTask = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				// The push is sent only after submitOrder succeeds.
				Boolean ok = BaseService.submitOrder(AccountManager.getInstance()
						.getLoginConfig().getUserName(), car, info
						.getPassenger().getUserCode(), info.getStartPoint(),
						info.getDestination(), info.getRetinueNum(),
						info.getTime());
				if (ok) {
					BaseService.push("您有新的拼车信息！", info.getPassenger()
							.getUserCode());
				}
				return ok;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (result) {
					ToastUtil.showToast(mContext, "已将您的搭载意愿通知对方了，谢谢！");
					// Sends the broadcast only on success, so that a receiver for this action can
					// reload the requests.
					mContext.sendBroadcast(new Intent("REFRSH_RIDE_REQUEST"));
				} else {
					ToastUtil.showToast(mContext, "搭载失败");
				}
			}

		};
		// A new task is built on each submit because an AsyncTask instance can be executed only
		// once.
		submitTask.execute();
	}
}
