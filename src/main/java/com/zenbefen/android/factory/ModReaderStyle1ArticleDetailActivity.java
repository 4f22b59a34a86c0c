/*
 * Shows a magazine article stored in the local database inside a WebView, with previous and next
 * navigation and a font-size popup. onCreate reads the article and issue ids from the bundle and
 * posts a message whose handler calls getData. getData loads the article row and its images,
 * stores the neighbouring ids, then loads a bundled HTML page and runs its getBody script. The
 * page reads title, brief and body through the MyJavaScriptInterface that getViews registers as
 * "news". After each page load, onPageFinished reapplies the saved font size and swaps placeholder
 * images for local files.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.ReadArticleDetailBean;
import com.zenbefen.android.factory.bean.ReadArticleImageBean;
import com.zenbefen.android.factory.interfaces.NewsDetailJSCallback;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modreaderstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ModReaderStyle1ArticleDetailActivity extends BaseSimpleActivity{
	/**
	 * The article id, used as dataId in the article query and as aid in the image query.
	 */
	private String id_2;
	private String issue_id;

	/**
	 * Per the listeners below, a pre_id of "0" means there is no previous article and a next_id of
	 * "-1" means there is no next one.
	 */
	private String pre_id;
	private String next_id;

	private WebView mContent;
	private ImageView mForwardBtn;
	private ImageView mNextBtn;
	private ImageView mShareBtn;
	private View popView;
	private PopupWindow fontPopupWindow;
	private RadioGroup fontRadioGroup;
	private RadioButton smallRadioButton,middleRadioButton,bigRadioButton;

	/**
	 * Size codes: 1 is big, 2 is middle and 3 is small, the same codes that are stored under
	 * "myFontUrl".
	 */
	private int fontSize = 2;

	private String img_url = "";
	private String LOCAL_PATH = "file:///android_asset/";
	/**
	 * imgs and imgPaths are parallel: index i of each comes from the same image row. imgs holds
	 * the URL passed to the image viewer, and imgPaths holds the local file used as src_link.
	 */
	private ArrayList<String> imgs = new ArrayList<>();
	private ArrayList<String> imgPaths = new ArrayList<>();

	private String name, year, issue, title;
	private ReadArticleDetailBean bean;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.read_article_detail);


		actionBar.setTitle("杂志详情");
		getViews();
		setListeners();

		id_2 = bundle.getString("id");
		issue_id = bundle.getString("issue_id");
		setName(bundle.getString("name"));
		setYear(bundle.getString("year"));
		setIssue(bundle.getString("issue"));

		// Defers getData to a message on this thread's looper instead of running it inside
		// onCreate.
		handler.sendEmptyMessage(0);
		
	}

	@Override
	public void onMenuClick(int mid, View v) {
		switch (mid) {
		case HogeActionBar.BACK:
			finish();
			break;
		}
	}
	
	@SuppressLint({"SetJavaScriptEnabled","JavascriptInterface"})
	private void getViews() {

		popView = mLayoutInflater.inflate(R.layout.font_select_layout, null);
		fontRadioGroup = (RadioGroup) popView.findViewById(R.id.font_radiogroup);
		smallRadioButton = (RadioButton) popView.findViewById(R.id.font_small_rb);
		middleRadioButton = (RadioButton) popView.findViewById(R.id.font_normal_rb);
		bigRadioButton = (RadioButton) popView.findViewById(R.id.font_big_rb);
		// The popup is 210 x 47 dp, scaled to pixels by the density factor.
		fontPopupWindow = new PopupWindow(popView,(int)(210*Variable.DESITY),(int)(47*Variable.DESITY));
		fontPopupWindow.setContentView(popView);
		fontPopupWindow.setOutsideTouchable(true);
		// A transparent background is set so that outside touches can dismiss the popup on
		// platform versions that require a background for that.
		fontPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		fontPopupWindow.setFocusable(true);
		
		
		mForwardBtn = (ImageView) findViewById(R.id.read_forward_btn);
		mNextBtn = (ImageView) findViewById(R.id.read_next_btn);
		mShareBtn = (ImageView) findViewById(R.id.read_share_btn);
		mContent = (WebView) findViewById(R.id.article_detial_content);
		mContent.getSettings().setDefaultTextEncodingName("utf-8");
		mContent.getSettings().setJavaScriptEnabled(true);
		// Exposed to the page as window.news, which the image markup built in getBody calls on
		// click.
		mContent.addJavascriptInterface(new MyJavaScriptInterface(), "news");
	}

	private void setListeners() {
		mForwardBtn.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				if ("0".equals(pre_id)) {
					showToast("已是第一篇", 0);
				}else {
					// Reopens this same screen for the neighbouring article in the same issue,
					// then finishes so the back stack does not grow.
					Bundle bundle=new Bundle();
					bundle.putString("id", pre_id);
					bundle.putString("issue_id", issue_id);
					Go2Util.goTo(mContext, Go2Util.join(sign, "ModReaderStyle1ArticleDetail", null), "", "", bundle);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					finish();
				}
			}
		});
		mNextBtn.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				if ("-1".equals(next_id)) {
					showToast("已是最后一篇", 0);
				} else {
					Bundle bundle=new Bundle();
					bundle.putString("id", next_id);
					bundle.putString("issue_id", issue_id);
					Go2Util.goTo(mContext, Go2Util.join(sign, "ModReaderStyle1ArticleDetail", null), "", "", bundle);
					finish();
				}

			}
		});
		mShareBtn.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				// This button toggles the font popup, and only once an article with a title has
				// been loaded.
				if(bean!=null && !TextUtils.isEmpty(bean.getTitle())){
					if (fontPopupWindow.isShowing()) {
						fontPopupWindow.dismiss();
					}else {
						fontPopupWindow.showAsDropDown(mShareBtn, -10, 5);
					}
				}	
			}
		});
		
		mContent.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				// Restores the saved size first, then the script below copies each img's src_link
				// into src, replacing the default_pic placeholder written by getBody.
				getTextSize();
				
				mContent.loadUrl("javascript:(function(){" +
		                  "var objs = document.getElementsByTagName(\"img\"); " +
		                  "for(var i=0;i<objs.length;i++)  " +
		                  "{    var imgSrc = objs[i].getAttribute(\"src_link\");    " +
		                  " if(imgSrc){objs[i].setAttribute(\"src\",imgSrc);}}" +
		                  "})()");
			}	
		});
		
		fontRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each choice stores its code: small is 3, big is 1 and anything else is middle,
				// 2.
				if (checkedId == R.id.font_small_rb) {
					mContent.loadUrl("javascript:showSmallSize()");
					Util.save(fdb, DBDetailBean.class, "3", "myFontUrl");
				}else if (checkedId == R.id.font_big_rb) {
					mContent.loadUrl("javascript:showBigSize()");
					Util.save(fdb, DBDetailBean.class, "1", "myFontUrl");
				}else {
					mContent.loadUrl("javascript:showMidSize()");
					Util.save(fdb, DBDetailBean.class, "2", "myFontUrl");
				}
				if (fontPopupWindow!=null) {
					fontPopupWindow.dismiss();
				}
			}
		});
		
	}
	
	/**
	 * Without a stored row, this falls back to middle without sending any script. Checking a radio
	 * button here can also fire the group listener above, which re-saves the same code and
	 * re-sends the size script.
	 */
	private void getTextSize(){
		DBDetailBean sizeBean = Util.find(fdb, DBDetailBean.class, "myFontUrl");
		if (sizeBean==null) {
			fontSize = 2;
			middleRadioButton.setChecked(true);
		}else {
			// A stored value other than "1", "2" or "3" leaves fontSize and the buttons unchanged.
			if (sizeBean.getData().equals( "1")) {
				fontSize = 1;
				bigRadioButton.setChecked(true);
				mContent.loadUrl("javascript:showBigSize()");
			}
			if (sizeBean.getData().equals("2")) {
				fontSize = 2;
				middleRadioButton.setChecked(true);
				mContent.loadUrl("javascript:showMidSize()");
			}
			if (sizeBean.getData().equals("3")) {
				fontSize = 3;
				smallRadioButton.setChecked(true);
				mContent.loadUrl("javascript:showSmallSize()");
			}
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			getData();
			super.handleMessage(msg);
		}
		
	};
	
	private void getData() {
		// The ids are quoted with sqlEscapeString; String.valueOf turns a null id into the text
		// "null".
		List<ReadArticleDetailBean> list = fdb.findAllByWhere(ReadArticleDetailBean.class, "dataId="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(id_2))
				+ " and issueId=" + DatabaseUtils.sqlEscapeString(String.valueOf(issue_id)));
		// When no row is found, the page is never loaded and bean stays null.
		if (list == null || list.isEmpty()) {
			return;
		}
		bean = list.get(0);
		setTitle(bean.getTitle());
		// The sort name replaces the action bar title unless it is null or the literal text
		// "null".
		if (bean.getSortName()!=null && !"null".equals(bean.getSortName())) {
			actionBar.setTitle(bean.getSortName());
		}
		pre_id = bean.getPreId();
		next_id = bean.getNextId();
		List<ReadArticleImageBean> images = fdb.findAllByWhere(ReadArticleImageBean.class, "aid="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(id_2)));
		// Images are matched by article id alone, not by issue.
		if (images.size() > 0) {
			for (ReadArticleImageBean img : images) {
				imgs.add(img.getIndexPic());
				imgPaths.add(img.getImgPath());
			}
			setImg_url(imgs.get(0));

		}

		try {
			// Loads the bundled reader page, then runs that page's getBody function.
			mContent.loadUrl(LOCAL_PATH + "readpage.html");
			mContent.loadUrl("javascript:getBody()");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void left2Right() {
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mContent!=null) {
			mContent.destroy();
		}
	}

	/**
	 * The page calls these methods through window.news.
	 */
	public class MyJavaScriptInterface implements NewsDetailJSCallback{

		@Override
		@JavascriptInterface
		public void openImageUrl(String url) {
			// Opens the image viewer with the URL of the clicked image.
			Bundle bundle=new Bundle();
			bundle.putString("url", url);
			Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), null, null, bundle);
		}

		@Override
		@JavascriptInterface
		public void openImageUrls(String url) {

		}

		@Override
		@JavascriptInterface
		public void goToLink(String url) {

		}

		@Override
		@JavascriptInterface
		public void openVideoUrl(String url) {

		}

		@Override
		@JavascriptInterface
		public String getTitle() {
			return bean.getTitle();
		}

		@Override
		@JavascriptInterface
		public String getTime() {
			return null;
		}

		@Override
		@JavascriptInterface
		public String getBrief() {
			return bean.getBrief();
		}

		@Override
		@JavascriptInterface
		public String getSource() {
			return null;
		}

		public int getTextSize() {
			return fontSize;
		}


		@Override
		@JavascriptInterface
		public String getBody() {
			String data = bean.getContent();
			data = data.replace("<p>", "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			for (int i = 0, l = imgPaths.size(); i < l; i++) {
				String img = "<div class='medias'><a onclick=\"window.news.openImageUrl('"+imgs.get(i)+"')\"><img class=\"medias-img\" id='pic_"
						+ i
						+ "' src='file:///android_asset/default_pic.png'  src_link='file://"
						+ imgPaths.get(i) + "' /></a></div>";
				data = data.replace("<div m2o_mark=\"pic_" + i
						+ "\" style=\"display:none\"></div>", img);
			}
			return data;
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getIssue() {
		return issue;
	}

	public void setIssue(String issue) {
		this.issue = issue;
	}

	/**
	 * This takes a String, so it overloads Activity.setTitle(CharSequence) rather than overriding
	 * it: the call in getData resolves here and only stores the field.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg_url() {
		return img_url;
	}

	/**
	 * getData sets this to the first image's URL when any images exist.
	 */
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

}
