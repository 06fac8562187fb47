/*
 * Shows one student's number, name and photo. initView reads "STUDENT_ID" from the intent and
 * finds the views. loadData then fetches the record through BaseService on a background thread and
 * fills the views on the UI thread. The photo URL is derived from the returned student id and
 * loaded with Universal Image Loader. A placeholder drawable is shown while it loads, or instead
 * of it when no URL can be built.
 */
package org.elrerix.entranceguide;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.elrerix.entranceguide.entity.PersonnelInfoDTO;
import org.elrerix.entranceguide.helper.BaseService;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.utils.ImageUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MyProgressDialog;

public class EntranceGuideXSXXActivity extends AnalyzeActivity {
	private TextView textViewXH;// 学号
	private TextView textViewXM;// 姓名
	private ImageView imgPhoto;
	private String userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entrance_guide_xsxx);
		initUIHeader();
		initView();
		loadData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// getExtras() must not be null. The id read here is used both for the fetch and for
		// choosing the failure message.
		userId = getIntent().getExtras().getString("STUDENT_ID");
		imgPhoto = (ImageView) findViewById(R.id.stu_photo);
		textViewXH = (TextView) findViewById(R.id.textView_xh);
		textViewXM = (TextView) findViewById(R.id.textView_xm);
	}

	private void loadData() {
		// Unlike the other screens, this starts the request without first checking NetworkUtil. A
		// lost connection shows up only as a null result.
		new AsyncTask<Void, Void, PersonnelInfoDTO>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				MyProgressDialog.startProgressDialog(EntranceGuideXSXXActivity.this, "正在加载数据...");
			}

			@Override
			protected PersonnelInfoDTO doInBackground(Void... params) {
				return BaseService.loadPersonalInfo(userId);
			}

			@Override
			protected void onPostExecute(PersonnelInfoDTO result) {
				super.onPostExecute(result);
				MyProgressDialog.stopProgressDialog(); // 关闭加载动画
				if (result == null) {
					// When the result is null, an id starting with "14" gets the generic
					// load-failure toast. Any other id gets the message saying the feature only
					// supports that intake.
					if (userId.startsWith("14")) {
						ToastUtil.showToast(EntranceGuideXSXXActivity.this, "加载数据失败...");
					} else {
						ToastUtil.showToast(EntranceGuideXSXXActivity.this, "不好意思，该功能只支持14级新生！");
					}
				} else {
					textViewXH.setText(result.getStudentId());
					textViewXM.setText(result.getName());

					// The photo URL comes from the returned student id, not from userId. With an
					// empty URL the placeholder is set directly. Otherwise the image is cached in
					// memory and on disk, with the same placeholder shown until it arrives.
					String headPicUrl = ImageUtil.genePicUrl(result.getStudentId());
					if (!TextUtils.isEmpty(headPicUrl)) {
						ImageLoader.getInstance().displayImage(headPicUrl, imgPhoto, new DisplayImageOptions.Builder()
								.cacheInMemory(true).cacheOnDisc(true)
								.showStubImage(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal)
								.build());
					} else {
						imgPhoto.setImageResource(
								com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal);
					}
				}
			}
		}.execute();
	}

	private void initUIHeader() {
		setTitle("学生信息");
	}
}
