/*
 * Lists locally stored push notices and lets the user delete them one at a time or in bulk, or go
 * on to write a new notice. Notices are read from the local database in a background task, page by
 * page by timestamp. They are kept in parallel places: the adapter, the notices field and the
 * static NoticeAdapter.stateList of per-row checked flags, while the static NoticeAdapter.notices
 * holds the current selection. The title's right label switches between 更多 and 全选 to mark delete
 * mode, and the confirm and cancel bar both leave that mode.
 */
package org.elrerix.notice;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.AppLoginActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.db.DBManager;
import org.elrerix.mobilehebut.view.AutoListView;
import org.elrerix.mobilehebut.view.MyDialog;
import org.elrerix.notice.entity.NoticeEntity;
import org.elrerix.notice.helper.NoticeAdapter;
import org.elrerix.notice.helper.NoticeDataManager;

/**
 * @ClassName: NoticeMainActivity
 * @Description: 消息主界面Activity
 *
 */
public class NoticeMainActivity extends AnalyzeActivity implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener {
	private NoticeAdapter adapter;
	private AutoListView listView;
	private TextView txtTitle,txtRight;
	private View title;
	private PopupWindow popupWindow;
	/**
	 * Mirrors the adapter's items in load order; its size bounds every loop that resets
	 * NoticeAdapter.stateList.
	 */
	private List<NoticeEntity> notices=new ArrayList<NoticeEntity>();
	private LinearLayout layoutDelete;
	/**
	 * Request code for the login screen; onActivityResult loads notices only when that screen
	 * returns RESULT_OK.
	 */
	private static final int TO_LOGIN_ACTIVITY=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_notice_main);
		// The message table is created when it is missing, so the later queries have a table to
		// read.
		if(!DBManager.getInstance(getApplicationContext(), "MOBILE_HEBUT.db").exits("TABLE_PN_MESSAGE")){
			NoticeDataManager.getInstance(getApplicationContext()).createTable();
		}
		layoutDelete=(LinearLayout) findViewById(R.id.layout_delete);
		layoutDelete.findViewById(R.id.textView_delete_no).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel empties the shared selection and unchecks each row before leaving delete
				// mode, so the next delete mode starts with nothing selected.
				NoticeAdapter.notices.clear();
				for(int i=0;i<notices.size();i++){
					NoticeAdapter.stateList.set(i, false);
				}
				adapter.setAllSelected(false);
				adapter.setDeleting(false);
				adapter.notifyDataSetChanged();
				txtRight.setText("更多");
				layoutDelete.setVisibility(View.GONE);
			}
		});
		layoutDelete.findViewById(R.id.textView_delete_yes).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each selected notice is removed from the adapter and from the database by id;
				// the notices field is pruned afterwards in one call, before the selection is
				// cleared.
				for(NoticeEntity noticeEntity:NoticeAdapter.notices){
					adapter.remove(noticeEntity);
					NoticeDataManager.getInstance(NoticeMainActivity.this).deleteNoticeById(noticeEntity.getId());
				}
				notices.removeAll(NoticeAdapter.notices);
				NoticeAdapter.notices.clear();
				for(int i=0;i<notices.size();i++){
					NoticeAdapter.stateList.set(i, false);
				}
				adapter.setAllSelected(false);
				adapter.setDeleting(false);
				adapter.notifyDataSetChanged();
				txtRight.setText("更多");
				layoutDelete.setVisibility(View.GONE);
			}
		});
		
		initUIHeader();
		initListView();
		loadData();
	}

	private void loadData() {
		if(AccountManager.getInstance().isLogin()){
			loadLocalData(1, -1, true);
		}else{
			startActivityForResult(new Intent(this, AppLoginActivity.class), TO_LOGIN_ACTIVITY);
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==TO_LOGIN_ACTIVITY){
			if(resultCode==RESULT_OK){
				loadLocalData(1, -1, true);
			}
		}	
	}
	private void initListView() {
		listView=(AutoListView) findViewById(R.id.listview);
		adapter=new NoticeAdapter(this);
		listView.setAdapter(adapter);
		
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				NoticeEntity noticeEntity=adapter.getItem(position-1);
				switch(noticeEntity.getMsgType()){
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Dialog value 1 deletes the long-pressed notice from the database, the adapter
				// and the notices field; any other value does nothing. Returning true consumes the
				// long press so no ordinary click follows.
				MyDialog dialog=new MyDialog(NoticeMainActivity.this, R.style.MyDialog, new MyDialog.OnCustomDialogListener() {

						@Override
						public void back(int value) {
							switch(value){
								case 1:		
									NoticeEntity noticeEntity=adapter.getItem(position-1);
									NoticeDataManager.getInstance(NoticeMainActivity.this).deleteNoticeById(noticeEntity.getId());
									adapter.remove(noticeEntity);									
									notices.remove(noticeEntity);
									adapter.notifyDataSetChanged();
									break;
								default:
									break;	
							}						
						}

					}, "温馨提示", "确定删除该条推送消息吗？", "删除", "取消");
					dialog.show();
				return true;
			}
		});
	}
	private void initUIHeader() {
		title=findViewById(R.id.title);
		txtTitle=getTitleTextView();
		txtRight=getTitleTextViewRight();
		txtTitle.setText("通知中心");
		txtRight.setText("更多");
		txtRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The menu opens only while the label reads "更多". In delete mode the label reads
				// "全选" and a tap toggles select-all.
				if("更多".equals(txtRight.getText().toString())){
					showPopWindowMore();
				}else if("全选".equals(txtRight.getText().toString())){
					adapter.setAllSelected(!adapter.isAllSelected());
					for(int i=0;i<notices.size();i++){
						NoticeAdapter.stateList.set(i, adapter.isAllSelected());
					}
					if(adapter.isAllSelected()){
						NoticeAdapter.notices.addAll(notices);
					}else{
						NoticeAdapter.notices.removeAll(notices);
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	private void showPopWindowMore(){	
		LinearLayout layout=(LinearLayout) LayoutInflater.from(this).inflate(R.layout.pop_window_notice_title, null);
		LinearLayout llDelete=(LinearLayout) layout.findViewById(R.id.delete);
		LinearLayout llSend=(LinearLayout) layout.findViewById(R.id.send);
		popupWindow=new PopupWindow(this);
		popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mark));
		popupWindow.setContentView(layout);
		// The popup drops below the title view, shifted right by the title's width; outside touch,
		// focus and a background let a tap outside close it.
		popupWindow.showAsDropDown(title, title.getWidth(), 0);
		
		llDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				popupWindow.dismiss();
				// The first delete tap enters delete mode with every row unchecked, shows the
				// confirm bar and relabels the title button 全选. While already in delete mode, the
				// same item toggles select-all, updating the flags and the shared selection
				// together.
				if(!adapter.isDeleting()){
					adapter.setDeleting(true);
					for(int i=0;i<notices.size();i++){
						NoticeAdapter.stateList.set(i, false);
					}
					adapter.notifyDataSetChanged();
					layoutDelete.setVisibility(View.VISIBLE);
					txtRight.setText("全选");
				}else{
					if(adapter.isAllSelected()){
						adapter.setAllSelected(false);
						for(int i=0;i<notices.size();i++){
							NoticeAdapter.stateList.set(i, false);
						}
						NoticeAdapter.notices.removeAll(notices);
					}else{
						adapter.setAllSelected(true);
						for(int i=0;i<notices.size();i++){
							NoticeAdapter.stateList.set(i, true);
						}
						NoticeAdapter.notices.addAll(notices);
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
		llSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				startActivity(new Intent(NoticeMainActivity.this,NoticeSendActivity.class));
			}
		});
	}
	/**
	 * refreshOrLoad chooses the completion callback the list gets (0 for refresh, 1 for load
	 * more), time is the paging cursor passed to the query with -1 for a fresh load, and needClear
	 * empties the adapter, the notices field and both static lists first.
	 */
	private void loadLocalData(final int refreshOrLoad,final long time,final boolean needClear){
		new AsyncTask<Void, Void, List<NoticeEntity>>() {
			
			@Override
			protected List<NoticeEntity> doInBackground(Void... params) {
				List<NoticeEntity> list=new ArrayList<NoticeEntity>();
				// A null query result is replaced by an empty list, so onPostExecute can iterate
				// it without a check.
				list=NoticeDataManager.getInstance(NoticeMainActivity.this).loadNoticeEntityByTypeWithUnreadCount(time);
				if(list==null){
					list=new ArrayList<NoticeEntity>();
				}
				return list;
			}
			@Override
			protected void onPostExecute(List<NoticeEntity> result) {
				super.onPostExecute(result);
				if(needClear){
					adapter.clear();
					notices.clear();
					NoticeAdapter.stateList.clear();
					NoticeAdapter.notices.clear();
				}
				// Each new notice gets an unchecked flag appended, keeping stateList the same
				// length and order as the rows.
				for(NoticeEntity noticeEntity:result){
					adapter.add(noticeEntity);
					NoticeAdapter.stateList.add(false);
					notices.add(noticeEntity);
				}
				switch(refreshOrLoad){
					case 0:
						listView.onRefreshComplete();						
						break;
					case 1:
						listView.onLoadComplete();
						break;
				}
				listView.setResultSize(result.size());
				adapter.notifyDataSetChanged();
			}

		}.execute();
	}
	@Override
	public void onLoad() {
		// Loading more passes the timestamp of the last shown notice as the cursor and keeps the
		// existing rows; with 20 rows shown, the timestamp of item 19 is used.
		int count=adapter.getCount()-1;
		loadLocalData(1, adapter.getItem(count).getTimeStamp(), false);
	}

	@Override
	public void onRefresh() {
		// Refresh starts again from -1 and clears all rows first.
		loadLocalData(0, -1, true);
	}
}
