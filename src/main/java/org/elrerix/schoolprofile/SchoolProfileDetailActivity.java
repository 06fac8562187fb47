/*
 * Shows one school profile page in a WebView, picked by an int "number" extra that the list and
 * main screens put on the launching Intent. onCreate sets the layout through the base activity and
 * hides the right header text. It then reads the extra and passes it to initUrl, which sets the
 * bar title and returns a bundled asset URL for the WebView to load. Numbers 0 to 20 are college
 * and branch pages, 21 to 31 share one leader title, and 32 and 33 are the two general pages
 * opened from the main screen.
 */
package org.elrerix.schoolprofile;

import android.os.Bundle;
import android.webkit.WebView;

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;

public class SchoolProfileDetailActivity extends AnalyzeActivity {

	/**
	 * Set once in onCreate from the layout and used only to load the chosen page.
	 */
	private WebView webview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById below, or the WebView lookup has nothing to
		// find.
		initSetContentView(R.layout.activity_school_profile_detail);
		
		initUIHeader();

		webview=(WebView)findViewById(R.id.webview);
		// Read as an int, so callers must store it with putExtra(String, int); for example the
		// leader list sends position+21 and the main screen sends 32 or 33.
		int number=getIntent().getExtras().getInt("number");
		String url;
		// initUrl also sets the bar title, so the title and the page are picked in the same step.
		url=initUrl(number);
		webview.loadUrl(url);
	}

	/**
	 * Only hides the header's right text view; the title is set later, per page, by initUrl.
	 */
	private void initUIHeader(){
		hideTitleTextViewRight(true);
	}

	private String initUrl(int number){
		String url=null;
		switch(number){
		case 0:
			setBarTitleText("理学院");
			url="file:///android_asset/li_xue_yuan.html";
			break;
		case 1:
			setBarTitleText("机械工程学院");
			url="file:///android_asset/jixiegongchengxueyuan.html";
			break;
		case 2:
			setBarTitleText("能源与环境工程学院");
			url="file:///android_asset/neng_yuan_yu_huan_jing_gong_cheng_xue_yuan.html";
			break;
		case 3:
			setBarTitleText("电气工程学院");
			url="file:///android_asset/dian_qi_gong_cheng_xue_yuan.html";
			break;
		case 4:
			setBarTitleText("控制科学与工程学院");
			url="file:///android_asset/kong_zhi_ke_xue_yu_gong_cheng_xue_yuan.html";
			break;
		case 5:
			setBarTitleText("化工学院");
			url="file:///android_asset/hua_gong_xue_yuan.html";
			break;
		case 6:
			setBarTitleText("土木与交通学院");
			url="file:///android_asset/tu_mu_gong_cheng_xue_yuan.html";
			break;
		case 7:
			setBarTitleText("经济管理学院");
			url="file:///android_asset/jing_ji_guan_li_xue_yuan.html";
			break;
		case 8:
			setBarTitleText("材料科学与工程学院");
			url="file:///android_asset/cai_liao_ke_xue_yu_gong_cheng.html";
			break;
		case 9:
			setBarTitleText("信息工程学院");
			url="file:///android_asset/xin_xi_gong_cheng_xue_yuan.html";
			break;
		case 10:
			setBarTitleText("人文与法律学院");
			url="file:///android_asset/ren_wen_yu_fa_lv_xue_yuan.html";
			break;
		case 11:
			setBarTitleText("马克思主义学院");
			url="file:///android_asset/makesizhuyixueyuan.html";
			break;
		case 12:
			setBarTitleText("计算机科学与软件学院");
			url="file:///android_asset/ji_suan_ji_ke_xue_yu_ji_shu_xue_yuan.html";
			break;
		case 13:
			setBarTitleText("海洋科学与工程学院");
			url="file:///android_asset/haiyangkexueyugongchengxueyuan.html";
			break;
		case 14:
			setBarTitleText("外国语学院");
			url="file:///android_asset/wai_guo_yu_xue_yuan.html";
			break;
		case 15:
			setBarTitleText("建筑与艺术设计学院");
			url="file:///android_asset/jian_zhu_yu_yi_shu_she_ji_xue_yuan.html";
			break;
		case 16:
			setBarTitleText("体育部");
			url="file:///android_asset/tiyubu.html";
			break;
		case 17:
			setBarTitleText("继续教育学院");
			url="file:///android_asset/jixujiaoyuxueyuan.html";
			break;
		case 18:
			setBarTitleText("国际教育学院");
			url="file:///android_asset/guojijiaoyuxueyuan.html";
			break;
		case 19:
			setBarTitleText("河北工业大学城市学院");
			url="file:///android_asset/chengshixueyuan.html";
			break;
		case 20:
			setBarTitleText("河北工业大学廊坊分校");
			url="file:///android_asset/langfangfenxiao.html";
			break;
		case 21:
			// Cases 21 through 31 all use this same title and differ only in the asset file, so
			// their order must follow the order of the leader list's string array.
			setBarTitleText("学校领导");
			url="file:///android_asset/liqiang.html";
			break;
		case 22:
			setBarTitleText("学校领导");
			url="file:///android_asset/guojian.html";
			break;
		case 23:
			setBarTitleText("学校领导");
			url="file:///android_asset/liyantao.html";
			break;
		case 24:
			setBarTitleText("学校领导");
			url="file:///android_asset/tanrunhua.html";
			break;
		case 25:
			setBarTitleText("学校领导");
			url="file:///android_asset/rongxian.html";
			break;
		case 26:
			setBarTitleText("学校领导");
			url="file:///android_asset/zhangjianchang.html";
			break;
		case 27:
			setBarTitleText("学校领导");
			url="file:///android_asset/yangyuzhen.html";
			break;
		case 28:
			setBarTitleText("学校领导");
			url="file:///android_asset/duanguolin.html";
			break;
		case 29:
			setBarTitleText("学校领导");
			url="file:///android_asset/helijun.html";
			break;
		case 30:
			setBarTitleText("学校领导");
			url="file:///android_asset/liubing.html";
			break;
		case 31:
			setBarTitleText("学校领导");
			url="file:///android_asset/yinfuxing.html";
			break;
		case 32:
			setBarTitleText("学校概况");
			url="file:///android_asset/schooldetail.html";
			break;
		case 33:
			setBarTitleText("百年河工");
			url="file:///android_asset/bainianhegong.html";
			break;
		}
		return url;	
	}

}
