/*
 * Shows one notice passed in through intent extras: the sender, recipients, content and time go
 * into text views, and a reply action in the title bar opens the reply screen addressed to the
 * sender.
 */
package org.elrerix.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;

/**
 * 
 * @Title: 消息详情
 */
public class NoticeDetailActivity extends AnalyzeActivity{
	private TextView txtTitle,txtSender,txtReceiver,txtContent,txtTime,txtRight;
	private String fromName,toNames,fromId,content,type,time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_notice_detail);
		Intent intent=getIntent();
		fromName=intent.getStringExtra("fromName");
		fromId=intent.getStringExtra("fromId");
		toNames=intent.getStringExtra("toNames");
		content=intent.getStringExtra("content");
		type=intent.getStringExtra("type");
		time=intent.getStringExtra("time");
		initUIHeader();
		initView();
	}
	private void initView() {
		txtSender=(TextView) findViewById(R.id.sender);
		txtReceiver=(TextView) findViewById(R.id.receiver);
		txtContent=(TextView) findViewById(R.id.content);
		txtTime=(TextView) findViewById(R.id.time);
		txtSender.setText(fromName);
		txtReceiver.setText(toNames);
		txtContent.setText(content);
		txtTime.setText(time);
	}
	private void initUIHeader() {
		txtTitle=getTitleTextView();
		txtRight=getTitleTextViewRight();
		txtTitle.setText("消息详情");
		txtRight.setText("回复");
		// Reply is offered only when the type extra is r; for any other type the right title view
		// is hidden, though its listener is still attached.
		if(!type.equals("r"))
			txtRight.setVisibility(View.GONE);
		txtRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The notice's sender becomes the receiver of the reply, passed as an id and a
				// display name.
				startActivity(new Intent(NoticeDetailActivity.this, NoticeReplyActivity.class)
				.putExtra("receiverid", fromId).putExtra("receivername", fromName));
			}
		});
	}
	

}
