/*
 * Shows a pull-to-refresh list of photo-gallery entries, first from a locally stored copy and then
 * from a network fetch. onCreate loads the stored list, onCreateView wires the views, then
 * initView shows that list and initData starts a request. The request calls setPhoto with the code
 * Configs.Photo, which refills the shared list, then posts a message so that handler either
 * rebinds the adapter or hides the loading bar. The list, the adapter and the adpatered flag are
 * shared between these steps.
 */
package com.garvavia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvavia.adapter.SpecialGridAdapter;
import com.garvavia.app.Configs;
import com.garvavia.bean.MainJsonBean;
import com.garvavia.core.opensorce.mylistview.XListView;
import com.garvavia.dytv.EditActivity;
import com.garvavia.dytv.R;
import com.garvavia.dytv.ShowDtailOfNewsTujiActivity;
import com.garvavia.intface.PhotoInterFace;
import com.garvavia.manager.TitleManager;
import com.garvavia.network.InteractHttpUntils_3;
import com.garvavia.network.Parse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/****
 * 
 * @ClassName PhotoBaseActivity
 * @Function 美图
 */
public class PhotoBaseActivity extends Fragment implements PhotoInterFace {

	/**
	 * Root view inflated in onCreateView; findView reads every child from it, so it must be set
	 * first.
	 */
	private View view;
	private Context context;//上下文
	private SpecialGridAdapter adapter;
	private LinearLayout linelayoutbar;
	private ImageView camerabar;//相机图标
	private ImageView camera_xianshiorshow;//控制相机图标的显示或者隐藏
	private InteractHttpUntils_3 untils;
	private List<MainJsonBean> list = new ArrayList<MainJsonBean>();
	private XListView listView;//滚动控件
	private String getUrl;//链接地址
	/**
	 * Reset to false in each onCreateView, so every newly inflated view gets a fresh adapter.
	 */
	private boolean adpatered = false;//有无数据
	/**
	 * True means the next click on camera_xianshiorshow shows the camera icon; false means it
	 * hides it.
	 */
	private boolean flagxian=true;//相机显示与隐藏
	public PhotoBaseActivity() {
	}

	/**
	 * The context kept here feeds the adapter and intents; with the no-argument constructor,
	 * onCreate falls back to the host activity.
	 */
	public PhotoBaseActivity(Context context) {
		this.context = context;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (null == context) {
			context = getActivity();
		}
		// Runs before onCreateView, so the stored list is ready when initView first runs.
		initLocalData();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.specialtop, container, false);
		adpatered = false;
		// 以下语句别删除 这一行进入本fragment就会走
		findView();
		// Shows whatever list is already held before the network result arrives.
		initView();
		// Always starts a fresh fetch, even when a stored list was shown.
		initData();
		// 以上语句别删除 这一行进入本fragment就会走
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 切换导航
		TitleManager.getInstance().changeTitle("美图");
	}
	/***
	 * @Function 获取本地数据
	 */
	private void initLocalData() {
		getUrl = Configs.MeiTu;
		// The result may be null when nothing is stored; initView then shows the loading bar.
		list = Parse.getMainJson(Configs.getFilePath(getUrl));
	}
	/**
	 * Bound to the looper of the thread that created the fragment; message 1 rebinds the list and
	 * message 2 hides the loading bar.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				initView();
				break;
			case 2:
				linelayoutbar.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void findView() {
		linelayoutbar = (LinearLayout) view.findViewById(R.id.linelayoutbar);
		listView = (XListView) view.findViewById(R.id.lv_photo);
		// Only pull-to-refresh is offered; loading more at the bottom is turned off.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setFooterDividersEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setXListViewListener(IXlistener);
		listView.setOnItemClickListener(itemClickListener);
		camerabar=(ImageView) view.findViewById(R.id.camerashouye);
		camera_xianshiorshow=(ImageView) view.findViewById(R.id.camera_xianshiorshow);
		camerabar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent editIntent = new Intent(getActivity(), EditActivity.class);
				editIntent.putExtra("data", "data");
				startActivity(editIntent);
			}
		});
		
		camera_xianshiorshow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click flips the icon's visibility and swaps the toggle's background to
				// match.
				if(flagxian){
					camera_xianshiorshow.setBackgroundResource(R.drawable.tabbar_camera_show);
					camerabar.setVisibility(View.VISIBLE);
					flagxian=false;
				}else{
					camera_xianshiorshow.setBackgroundResource(R.drawable.tabbar_camera_show_hign);
					camerabar.setVisibility(View.GONE);
					flagxian=true;
				}
			}
		});
	}

	// 列表自定义接口
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position is shifted down by one before indexing, so a tap on position 3 opens
			// list.get(2).
			MainJsonBean mainJsonBean = list.get(position - 1);
			if (null != mainJsonBean) {
				Intent intent = new Intent();
				intent.setClass(context, ShowDtailOfNewsTujiActivity.class);
				intent.putExtra("name", "美图");
				intent.putExtra("newsbean", (MainJsonBean) mainJsonBean);
				startActivity(intent);
			}
		}
	};
	private XListView.IXListViewListener IXlistener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			// Starts a new fetch and stops the refresh indicator at once, without waiting for
			// setPhoto.
			initData();
			onLoad();
		}

		@Override
		public void onLoadMore() {
			onLoad();

		}
	};

	/**
	 * Stops both indicators and stamps the refresh time with the current clock.
	 */
	protected void onLoad() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(str);
	}

	/**
	 * The adapter is created once per view, tracked by adpatered. Later calls pass the current list
	 * to it and notify it of the change. A null list triggers a new fetch and shows the loading bar.
	 */
	private void initView() {
		if (null != list) {
			if (adpatered) {
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			} else {
				adpatered = true;
				adapter = new SpecialGridAdapter(context, list);
				listView.setAdapter(adapter);
				listView.setVisibility(View.VISIBLE);
				linelayoutbar.setVisibility(View.GONE);
			}
		} else {
			initData();
			linelayoutbar.setVisibility(View.VISIBLE);
		}
		
	}

	private void initData() {
		// A new request object is made per call; it gets this fragment as callback and
		// Configs.Photo as the code setPhoto checks.
		untils=new InteractHttpUntils_3(context, this, "", Configs.Photo);
		untils.execute("");
	}

	@Override
	public void setPhoto(List<MainJsonBean> mainJsonBeans, int code) {
		// Results with any other code are ignored.
		if (code == Configs.Photo) {
			if (null != mainJsonBeans && mainJsonBeans.size() > 0) {
				//给变量list赋值,清空后只留图集（newsAttr 为 2）
				if(null == list){
					list = new ArrayList<MainJsonBean>();
				}
				// Replaces the contents in place; with incoming newsAttr values "2", "1", "2", the
				// list ends with two entries.
				list.clear();
				for (int i = 0; i < mainJsonBeans.size(); i++) {
					if(mainJsonBeans.get(i).getNewsAttr().equals("2")){
						list.add(mainJsonBeans.get(i));
					}
				}
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			} else {
				// A null or empty result leaves the list unchanged and only hides the loading bar.
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}
	}
}
