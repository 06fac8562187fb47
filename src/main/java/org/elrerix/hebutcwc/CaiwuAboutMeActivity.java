/*
 * Shows the logged-in user's queue records for today or for tomorrow, chosen by the
 * TODAY_OR_TOMORROW intent extra. onCreate reads that mode, sets the title, binds an adapter to
 * the shared items list, then starts AsyncLoadData. The task shows a progress dialog and fetches
 * records for the user name in the background. On the UI thread it keeps only records whose state
 * is true, switches between the list and the empty-text view, and refreshes the adapter.
 */
package org.elrerix.hebutcwc;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.elrerix.hebutcwc.entity.TValuerecord;
import org.elrerix.hebutcwc.webservice.util.WebServiceUtil;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.adapter.CommonAdapter;
import org.elrerix.mobilehebut.adapter.ViewHolder;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.view.MyProgressDialog;

//我的当日、次日排队情况
public class CaiwuAboutMeActivity extends AnalyzeActivity {

	/**
	 * Any extra value other than these two matches no switch case, so the title stays unset and
	 * the load returns an empty list.
	 */
	private static final int TOMORROW = 2;
	private static final int TODAY = 3;

	private TextView nullList;
	private int todayOrTomorrow;
	private ListView listViewMyBz;
	/**
	 * Shared by the adapter and AsyncLoadData; it is cleared and refilled in place, so the adapter
	 * keeps the same reference.
	 */
	private List<TValuerecord> items = new ArrayList<TValuerecord>();
	private CommonAdapter<TValuerecord> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initSetContentView(R.layout.activity_hebut_caiwu_about_me);
		// Read first because initUIHeader, the adapter and the task all switch on it; a missing
		// key gives 0 from getInt.
		todayOrTomorrow = getIntent().getExtras().getInt("TODAY_OR_TOMORROW");

		initUIHeader();
		initListView();
		// Started after initListView so mAdapter and both views exist when onPostExecute runs.
		new AsyncLoadData().execute();
	}

	private void initUIHeader() {
		switch (todayOrTomorrow) {
		case TOMORROW:
			setBarTitleText("我的次日排队情况");
			break;
		case TODAY:
			setBarTitleText("我的当日排队情况");
			break;
		default:
			break;
		}
	}

	private void initListView() {

		listViewMyBz = (ListView) findViewById(R.id.listView_my_bz);
		nullList = (TextView) findViewById(R.id.null_list);

		mAdapter = new CommonAdapter<TValuerecord>(getApplicationContext(),
				items, R.layout.item_for_cwc_oder) {

			@Override
			public void convert(ViewHolder helper, TValuerecord item) {
				helper.setText(R.id.business_kind, item.getName());
				
				helper.setText(R.id.order_code, item.getClientno());
				
				// substring(0, 10) keeps only the first ten characters, so both time strings need
				// at least that length.
				helper.setText(R.id.quhao_time, item.getServertime().substring(0, 10));
				
				helper.setText(R.id.order_time, item.getEntertime().substring(0, 10));

				switch (todayOrTomorrow) {
				case TOMORROW:
					helper.getView(R.id.layout_tip).setVisibility(View.GONE);
					break;
				case TODAY:
					// With waitNum 4 the text reads 您前面还有4人在等候, followed by the notice line.
					helper.setText(
							R.id.show,
							String.format(
									"您前面还有%s人在等候\n请您留意财务处实时报帐情况，过号无效，谢谢合作！",
									item.getWaitNum()));
					helper.getView(R.id.layout_tip).setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		};
		listViewMyBz.setAdapter(mAdapter);
	}

	private class AsyncLoadData extends
			AsyncTask<Void, Void, List<TValuerecord>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			MyProgressDialog.startProgressDialog(CaiwuAboutMeActivity.this,
					"正在加载数据。。。");
		}

		@Override
		protected List<TValuerecord> doInBackground(Void... params) {
			// Starts empty so an unmatched mode returns a list, not null, and onPostExecute can
			// iterate it.
			List<TValuerecord> result = new ArrayList<TValuerecord>();
			// 获取我的次日或当日排队情况
			switch (todayOrTomorrow) {
			case TOMORROW:
				// Tomorrow asks for reservations and today for received records, both keyed by the
				// logged-in user name.
				result = WebServiceUtil.getAllReservation(AccountManager
						.getInstance().getLoginConfig().getUserName());
				break;
			case TODAY:
				result = WebServiceUtil.getAllReceive(AccountManager
						.getInstance().getLoginConfig().getUserName());
				break;
			default:
				break;
			}
			return result;
		}

		@Override
		protected void onPostExecute(List<TValuerecord> result) {
			super.onPostExecute(result);
			MyProgressDialog.stopProgressDialog();
			items.clear();
			// Records whose state flag is false are dropped and never shown.
			for (TValuerecord order : result) {
				if (order.isState()) {
					items.add(order);
				}
			}

			// With data, the empty-text view is hidden; without data, the list is hidden and the
			// empty-text view keeps its layout visibility.
			if (items.size() != 0) {
				nullList.setVisibility(View.GONE);
			} else {
				listViewMyBz.setVisibility(View.GONE);
			}

			mAdapter.notifyDataSetChanged();
		}
	}
}
