/*
 * Shows one news item passed as an `RSSBean` in the intent extras. The title, time and author go
 * into text views, and the body is wrapped in an HTML page and loaded into a `WebView`. Below it,
 * image and video tiles are added to a `LinearLayout`. The "CONTENT" extra picks the mode: "YBL"
 * loads pictures from a fixed server prefix and shows placeholder tiles for videos, while any
 * other value treats each list entry as a local file path, with video thumbnails made from the
 * file and pictures decoded from disk. Tapping a video checks the CPU info for ARMv7 or ARMv6 to
 * choose between two player activities. `onCreate` must fill the fields before `findView` and
 * `showElement` read them.
 */
package com.garvavia.dytv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.bean.RSSBean;
import com.garvavia.utils.AsyncImageLoader;
import com.garvavia.utils.ISSustain;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class NewsBrowseActivity extends Activity implements View.OnClickListener {
	/**
	 * The empty defaults keep the `trim` calls in `findView` working when the intent carries no
	 * bean.
	 */
	private String title = "";
	private String type = "";
	private String author = "";
	private String text = "";
	private String datetime = "";
	/**
	 * `list` keeps every bean entry for the local mode; `picList` and `playList` hold the split
	 * used by "YBL" mode.
	 */
	private List<?> list = new ArrayList<String>();
	private List<?> picList = new ArrayList<String>();
	private List<String> playList = new ArrayList<String>();
	private TextView titleTv = null;
	private TextView timeTv = null;
	private TextView authorTv = null;
	private WebView textTv = null;

	private LinearLayout linearLayout = null;
	private ImageButton back;
	private int MICRO_KIND = MediaStore.Video.Thumbnails.MICRO_KIND;
	private Bitmap srcBitmap;
	/**
	 * Taken from the "CONTENT" extra; it is only compared with "YBL".
	 */
	String state;
	private AsyncImageLoader imageLoader;
	private String getlong = "";
	private String XmlPath = "";
	/**
	 * Holds local video paths in the order their tiles are created; each tile's view id is its
	 * index in this list.
	 */
	private List<String> playSDList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newest);
		imageLoader = new AsyncImageLoader(this);
		playSDList = new ArrayList<String>();
		Intent intent = getIntent();
		// The mode is read even when the extras hold no bean.
		state = intent.getStringExtra("CONTENT");
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			RSSBean bean = (RSSBean) bundle.get("bean");
			if (bean != null) {
				title = bean.getTitle();
				type = bean.getType();
				author = bean.getAuthor();
				text = bean.getContent();
				datetime = bean.getDatetime();
				list = bean.getList();
				// "YBL" 模式的图片和视频：list 里的视频（.3gp、.mp4）进 playList，其余是图片
				List<String> pics = new ArrayList<String>();
				playList = new ArrayList<String>();
				// Entries are sorted by their trimmed suffix, but the untrimmed string is what
				// gets added. For example, [x.jpg, y.mp4, z.png] gives pics [x.jpg, z.png] and
				// playList [y.mp4].
				for (String path : bean.getList()) {
					(path.trim().endsWith(".3gp") || path.trim().endsWith(".mp4") ? playList : pics).add(path);
				}
				picList = pics;
				XmlPath = intent.getStringExtra("XmlPath");
			}
		}
		// `findView` has to run first because it sets `linearLayout`, which `showElement` adds
		// views to.
		findView();
		showElement();
	}

	public void findView() {
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);

		titleTv = (TextView) findViewById(R.id.newsTitle);
		timeTv = (TextView) findViewById(R.id.newsTime);
		authorTv = (TextView) findViewById(R.id.newsAuthor);
		textTv = (WebView) findViewById(R.id.newsText);
		// 新闻标题
		titleTv.setText(title.trim());
		// 新闻发布时间
		timeTv.setText(datetime.trim());
		// 新闻发布作者
		authorTv.setText(author.trim());
		// 新闻正文内容
		String webData = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\"  \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\" ><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><title></title></head><body>"
				+ text + "</body></html>";
		// With a null base URL, the body HTML is inserted into the page as is and rendered as
		// UTF-8.
		textTv.loadDataWithBaseURL(null, webData, "text/html", "UTF-8", null);
		// 图片和番组显示布局
		linearLayout = (LinearLayout) findViewById(R.id.linear);

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressLint("NewApi")
	public void showElement() {

		// Because `equals` is called on the literal, a null `state` falls to the local-file
		// branch.
		if ("YBL".equals(state)) {
			for (int i = 0; i < picList.size(); i++) {
				String pathTool = (String) picList.get(i);
				String path = pathTool.trim();
				// The loop stops at the first blank entry, so entries after it are not shown.
				if ("".equals(path) || path == null) {
					break;
				} else {
					// Each relative path is appended to the server prefix, and the 420x340 image
					// is filled in asynchronously by `AsyncImageLoader`.
					String url = "http://phone.mediaserver.example/" + path;
					System.out.println("NewsBrowseActivity url:" + url);
					ImageView imageView = new ImageView(this);
					imageView.setLayoutParams(new LinearLayout.LayoutParams(
							420, 340));
					imageLoader.DisplayImage(url, imageView);
					linearLayout.addView(imageView);
				}
			}

	        // `sum` numbers the video captions from 1.
	        int sum = 0;
			for (int i = 0; i < playList.size(); i++) {

				String path = playList.get(i);
				final String url = path.trim();
				if ("".equals(url) || url == null) {
					break;
				} else {
					RelativeLayout relativeLayout = new RelativeLayout(this);
					relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

					ImageView urlimageView = new ImageView(this);
					// The view id is the index `i` into `playList`, which the click handler uses
					// to look up the path to play.
					urlimageView.setId(i);
					urlimageView.setPadding(0, 5, 0, 0);
					urlimageView.setLayoutParams(new LinearLayout.LayoutParams(
							420, 340));
					urlimageView.setImageResource(R.drawable.replace);
					urlimageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int viewId = v.getId();
							String playPath = playList.get(viewId).trim();
							// 1为armv7 2为 armv6
							String[] cpuinfo = ISSustain.getCpuInfo();
							String str1 = "ARMv7";
							String str2;
							str2 = "ARMv6";
							System.out.println("cpuinfo :" + cpuinfo[0]);
							boolean state1 = ISSustain.isHave(cpuinfo, str1);
							boolean state2 = ISSustain.isHave(cpuinfo, str2);
							Intent intent = new Intent();
							if (state1 || state2) {
								intent.putExtra("path", playPath);
								intent.setClass(NewsBrowseActivity.this, VideoPlayerActivity.class);
								startActivity(intent);
							} else {
								intent.putExtra("playUrl", playPath);
								intent.setClass(NewsBrowseActivity.this, RtspActivity.class);
								startActivity(intent);
							}

						}
					});
					relativeLayout.addView(urlimageView);

					ImageView iView = new ImageView(this);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							80, 80);
					// -1 is `RelativeLayout.TRUE`; together these rules centre the 80x80 play icon
					// over the 420x340 tile.
					lp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
					lp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
					iView.setLayoutParams(lp);
					iView.setBackgroundResource(R.drawable.show_bc_1);
					relativeLayout.addView(iView);

					linearLayout.addView(relativeLayout);

					TextView textView = new TextView(this);
					// Gravity 1 is `Gravity.CENTER_HORIZONTAL`.
					textView.setGravity(1);
					textView.setText("视频" + (sum+1));
					linearLayout.addView(textView);
					sum++;
				}
			}
		} else {
			int sum = 0;
			for (int i = 0; i < list.size(); i++) {
				//视频
				String path = (String) list.get(i);
				// The suffix test uses the raw string, while the trimmed value is the one stored
				// and played.
				if (path.endsWith(".3gp") || path.endsWith(".mp4")) {
					final String url = path.trim();
			
					// The path is added at index `sum`, which becomes this tile's view id below.
					playSDList.add(url);
					// The thumbnail is cropped to 420x300 while the view is 420x340.
					srcBitmap = ThumbnailUtils.createVideoThumbnail(url,
							MICRO_KIND);
					srcBitmap = ThumbnailUtils.extractThumbnail(srcBitmap, 420,
							300);
					RelativeLayout relativeLayout = new RelativeLayout(this);
					relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

					ImageView imageView = new ImageView(this);
					// The id matches the tile's index in `playSDList`. For example, with [a.jpg,
					// b.mp4, c.mp4], b gets id 0 and c gets id 1.
					imageView.setId(sum);
					imageView.setLayoutParams(new LinearLayout.LayoutParams(420,
							340));
					imageView.setImageBitmap(srcBitmap);
					relativeLayout.addView(imageView);
					sum++;
					
					imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int viewId = v.getId();
							final String playPath = playSDList.get(viewId);
							// Existence is checked at tap time, so a file removed after the layout
							// was built gives a toast instead of starting a player; a duration of
							// 0 is `Toast.LENGTH_SHORT`.
							File f = new File(playPath);
							if (!f.exists()) {
								Toast.makeText(getApplicationContext(), "该视频不存在",
										0).show();
							} else {

								String[] cpuinfo = null;
								cpuinfo = ISSustain.getCpuInfo();
								String str1 = "ARMv7";
								String str2;
								str2 = "ARMv6";
								System.out.println("cpuinfo :" + cpuinfo[0]);
								boolean state1 = ISSustain.isHave(cpuinfo,
										str1);
								boolean state2 = ISSustain.isHave(cpuinfo,
										str2);
								Intent intent = new Intent();
								if (state1 || state2) {

									intent.putExtra("path", playPath);
									intent.setClass(NewsBrowseActivity.this,
											VideoPlayerActivity.class);
									startActivity(intent);
								} else {
									
									intent.putExtra("playUrl", playPath);
									intent.setClass(NewsBrowseActivity.this,
											RtspActivity.class);
									startActivity(intent);
								}
								
							}
						}
					});

					ImageView iView = new ImageView(this);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							80, 80);
					lp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
					lp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
					iView.setLayoutParams(lp);
					iView.setBackgroundResource(R.drawable.show_bc);
					relativeLayout.addView(iView);
					linearLayout.addView(relativeLayout);
				}else {//图片
					String url = path.trim();
					System.out.println("NewsBrowseActivity SDurl: "+url);
					LinearLayout layout = new LinearLayout(this);
					layout.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					ImageView imageView = new ImageView(this);
					imageView.setLayoutParams(new LinearLayout.LayoutParams(
							420, 340));
					// When the file is missing this returns null, which leaves an empty 420x340
					// view.
					Bitmap bitmap = getLoacalBitmap(url); // 从sd卡中读取图片
					imageView.setImageBitmap(bitmap);// 显示图片
					layout.addView(imageView);
					linearLayout.addView(layout);
				}

			}
		}

	}

	@Override
	public void onClick(View v) {

		// Only the back button is registered with this listener, so any click here closes the
		// screen.
		finish();
	}

	/**
	 * 加载本地图片
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap getLoacalBitmap(String url) {
		// Opens the path as a file stream and decodes it; a missing file prints the stack trace
		// and returns null, and `decodeStream` also returns null for data it cannot decode.
		try {
			FileInputStream fis = new FileInputStream(url);
			return BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

}
