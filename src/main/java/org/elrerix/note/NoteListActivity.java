/*
 * Shows the logged-in user's notes in a list that supports pull-to-refresh and load-more. onCreate
 * creates the note table in MOBILE_HEBUT.db when it is missing, then loadNote reads the user's
 * notes on a background thread and replaces the adapter contents on the UI thread. Tapping a row
 * opens the detail screen with that note, a long press asks before deleting it, and the header
 * button opens the create screen. A REFRESH_NOTE_DATA broadcast, as sent by the edit screen,
 * reloads the list.
 */
package org.elrerix.note;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.db.DBManager;
import org.elrerix.mobilehebut.view.AutoListView;
import org.elrerix.mobilehebut.view.AutoListView.OnLoadListener;
import org.elrerix.mobilehebut.view.AutoListView.OnRefreshListener;
import org.elrerix.mobilehebut.view.MyDialog;
import org.elrerix.note.helper.NoteAdapter;
import org.elrerix.note.helper.NoteDataManager;
import org.elrerix.note.helper.NoteEntity;

/**
 * @ClassName: NoteListActivity
 * @Description: 笔记的主界面，显示所有的笔记列表
 * 
 */
public class NoteListActivity extends AnalyzeActivity implements
		OnRefreshListener, OnLoadListener {

	private NoteAdapter adapter;
	private AutoListView listView;
	
	/**
	 * Reloads the whole list when a note is saved elsewhere; it is registered in onStart and
	 * unregistered in onDestroy.
	 */
	BroadcastReceiver br = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			loadNote(1);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_note_list);

		// The table must exist before the first load queries it.
		if (!DBManager.getInstance(getApplicationContext(), "MOBILE_HEBUT.db").exits("TABLE_NOTE")) {
			NoteDataManager.getInstance(getApplicationContext()).createTable();
		}
		
		initUIHeader();
		initListView();
		
		loadNote(1);
	}

	private void initListView() {
		listView = (AutoListView) findViewById(R.id.listView_note);
		adapter = new NoteAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are shifted down by one before indexing the adapter, so position
				// 1 opens the first note.
				startActivity(new Intent(NoteListActivity.this,
						NoteDetailActivity.class)
						.putExtra("Note",
								(Serializable) adapter.getItem(position - 1)));
			}

		});

		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				MyDialog dialog = new MyDialog(NoteListActivity.this,
						R.style.MyDialog,
						new MyDialog.OnCustomDialogListener() {
							// Only choice 1 deletes: the row is removed from the database and from
							// the adapter directly, without a reload.
							public void back(int flag) {
								switch (flag) {
								case 1:
									NoteEntity noteEntity = adapter
											.getItem(position - 1);
									NoteDataManager
											.getInstance(NoteListActivity.this)
											.deleteNote(
													noteEntity.getId() + "");
									adapter.remove(noteEntity);
									adapter.notifyDataSetChanged();
									break;
								}
							}
						}, "温馨提示", "是否删除这条笔记？", "删除", "取消");
				dialog.show();
				return true;
			}
		});
	}

	private void initUIHeader() {
		TextView txtRight = getTitleTextViewRight();
		setBarTitleText("我的笔记");
		txtRight.setText("新建");
		txtRight.setVisibility(View.VISIBLE);
		txtRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 新建笔记
				Intent intent = new Intent(NoteListActivity.this,
						NoteCreateActivity.class);
				startActivity(intent);
			}
		});

	}

	// refreshOrLoad: 0 为下拉刷新，1 为加载
	private void loadNote(final int refreshOrLoad) {
		// The query runs off the main thread; onPostExecute clears and refills the adapter, then
		// ends whichever list animation refreshOrLoad names and reports the row count.
		new AsyncTask<Void, Void, List<NoteEntity>>() {

			@Override
			protected List<NoteEntity> doInBackground(Void... arg0) {
				return NoteDataManager
						.getInstance(NoteListActivity.this)
						.loadNoteByUserId(
								NoteListActivity.this,
								AccountManager.getInstance().getLoginConfig()
										.getUserId());
			}

			@Override
			protected void onPostExecute(List<NoteEntity> result) {
				super.onPostExecute(result);
				adapter.clear();
				for (NoteEntity noteEntity : result) {
					adapter.add(noteEntity);
				}
				switch (refreshOrLoad) {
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
	protected void onDestroy() {
		this.unregisterReceiver(br);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		// The flag stops a second registration when onStart runs again after the activity was
		// stopped and restarted.
		if (!receiverRegistered) {
			this.registerReceiver(br, new IntentFilter("REFRESH_NOTE_DATA"));
			receiverRegistered = true;
		}
		super.onStart();
	}

	private boolean receiverRegistered = false;

	@Override
	public void onLoad() {
		// Load-more and pull-to-refresh both reload the full list; they differ only in the
		// completion callback called on the list.
		loadNote(1);
	}

	@Override
	public void onRefresh() {
		loadNote(0);
	}

}
