/*
 * Base adapter for the user's own carpool entries; subclasses supply six field accessors. getView
 * binds the row, wires the edit and delete buttons, and builds one sub-row per order, with accept
 * and reject shown only while that order is pending. Every action goes through execute, which
 * calls BaseService in an AsyncTask, shows a toast when it finishes and sends refreshAction on
 * success. The adapter never changes its own data.
 */
package org.elrerix.pinche.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.DateTimeUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.utils.ViewHolder;
import org.elrerix.pinche.entity.PcOrder;
import org.elrerix.pinche.helper.BaseService;

/**
 * 我的路线/我的请求共用的行：路线信息、编辑、删除，以及对方的订单(同意/拒绝)。
 * 操作成功后广播refreshAction，列表重新加载。
 */
public abstract class MyPcInfoAdapter<T> extends ArrayAdapter<T> {
	private Context mContext;
	private LayoutInflater mInflater;
	private int type;// 1驾车路线 2搭车请求
	/**
	 * Intent action broadcast after each successful delete or status change.
	 */
	private String refreshAction;

	protected MyPcInfoAdapter(Context context, int type, String refreshAction) {
		super(context, R.layout.item_for_pc_my_listview);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.type = type;
		this.refreshAction = refreshAction;
	}

	protected abstract String getStartPoint(T item);

	protected abstract String getDestination(T item);

	protected abstract long getTime(T item);

	/** 座位数/随行人数 */
	protected abstract int getNum(T item);

	protected abstract List<PcOrder> getOrders(T item);

	/** 打开编辑界面的Intent */
	protected abstract Intent getEditIntent(T item);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_for_pc_my_listview, parent, false);
		}
		final T item = getItem(position);
		((TextView) ViewHolder.get(convertView, R.id.start)).setText(getStartPoint(item));
		((TextView) ViewHolder.get(convertView, R.id.end)).setText(getDestination(item));
		((TextView) ViewHolder.get(convertView, R.id.time)).setText(DateTimeUtil.longTimeToStrDate(getTime(item),
				DateTimeUtil.format_10));
		((TextView) ViewHolder.get(convertView, R.id.textView_remian_seat)).setText(getNum(item) + "人");
		ViewHolder.get(convertView, R.id.button_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(getEditIntent(item));
			}
		});
		ViewHolder.get(convertView, R.id.button_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete identifies the entry by its departure time rather than an id, so the
				// status and person-count arguments are 0 and unused.
				execute(true, getTime(item), 0, 0);
			}
		});
		LinearLayout llOrders = ViewHolder.get(convertView, R.id.ll_orders);
		// Drops order rows left by a recycled view before adding this item's.
		llOrders.removeAllViews();
		// A null order list shows no order rows.
		if (getOrders(item) != null) {
			for (final PcOrder order : getOrders(item)) {
				View row = mInflater.inflate(R.layout.item_for_pc_order, llOrders, false);
				// For example, a pending order for 2 with a car reads name 2人 car 等待确认.
				StringBuilder text = new StringBuilder(order.getPerson().getUserName()).append(" ")
						.append(order.getPersonNum()).append("人");
				if (order.getCar() != null) {
					text.append(" ").append(order.getCar().toString());
				}
				// Only status 2 reveals the other party's phone; any status other than 1 and 2
				// reads as rejected.
				switch (order.getStatus()) {
				case 1:
					text.append(" 等待确认");
					break;
				case 2:
					text.append(" 已同意 ").append(order.getPerson().getTelPhone());
					break;
				default:
					text.append(" 已拒绝");
					break;
				}
				((TextView) row.findViewById(R.id.textView_order)).setText(text);
				// Accept and reject appear only for pending orders; other statuses hide both.
				int visibility = order.getStatus() == 1 ? View.VISIBLE : View.GONE;
				row.findViewById(R.id.button_accept).setVisibility(visibility);
				row.findViewById(R.id.button_reject).setVisibility(visibility);
				row.findViewById(R.id.button_accept).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Accept sends status 2 and reject sends 3, each with the order's person
						// count, matching the status codes PcOrder uses.
						execute(false, order.getId(), 2, order.getPersonNum());
					}
				});
				row.findViewById(R.id.button_reject).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						execute(false, order.getId(), 3, order.getPersonNum());
					}
				});
				llOrders.addView(row);
			}
		}
		return convertView;
	}

	/**
	 * delete为true时按出发时间删除自己的信息，否则更改订单状态
	 */
	private void execute(final boolean delete, final long idOrTime, final int status, final int personNum) {
		// doInBackground runs the network call off the main thread, and onPostExecute shows the
		// result on the main thread.
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				if (delete) {
					return BaseService.deleteMyPcInfo(AccountManager.getInstance().getLoginConfig().getUserName(),
							idOrTime, type);
				}
				return BaseService.updateOrderStatus(idOrTime, status, personNum, type);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// For example, a failed delete shows 删除失败 and a successful accept shows 操作成功.
				ToastUtil.showToast(mContext, (delete ? "删除" : "操作") + (result ? "成功" : "失败"));
				// Broadcasts only on success, so a failure leaves the list as it is.
				if (result) {
					mContext.sendBroadcast(new Intent(refreshAction));
				}
			}
		}.execute();
	}
}
