/*
 * Shows live TV channels with the programme now airing on each, and opens a channel's playback
 * screen on tap. onCreate derives the channel ids and fills playlist from locally parsed bill data
 * for today. onCreateView then builds the adapter and sends a network request for the same ids and
 * date. setDealLiveBill takes the reply and hands off to the handler, which rebuilds playlist and
 * refreshes the adapter through initView. The ids in strings, the channels in mPlayBeans and the
 * entries of playlist share one index per channel.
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
import android.widget.ListView;
import android.widget.ProgressBar;

import com.garvavia.adapter.TvInfoALAdapter;
import com.garvavia.app.Configs;
import com.garvavia.bean.ChannelBean;
import com.garvavia.bean.DataBean;
import com.garvavia.bean.DateDealBillBean;
import com.garvavia.bean.DateDealBillChild;
import com.garvavia.bean.LiveDateBean;
import com.garvavia.dytv.LivePlayChildActivity;
import com.garvavia.dytv.R;
import com.garvavia.intface.DateDealLiveBill;
import com.garvavia.network.InteractHttpUntils_3;
import com.garvavia.network.Parse;
import com.garvavia.utils.ShowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Live_LiveFragment extends Fragment implements DateDealLiveBill {

	private InteractHttpUntils_3 untils;
	private TvInfoALAdapter adapter;
	private List<ChannelBean> mPlayBeans;// 频道栏目集合
	private List<DateDealBillBean> lists;
	private List<String> strings;
	private Context context;
	private List<DateDealBillChild> playlist = new ArrayList<DateDealBillChild>();
	private ListView listView;
	private String getUrl;// 下载表单的URL路径
	private View view;
	private ProgressBar bar;
	private boolean adpatered = false;
	
	
	public Live_LiveFragment() {

		super();
	}

	/**
	 * The list is kept by reference. With the no-arg constructor mPlayBeans stays null, so strings
	 * is null and the fragment shows nothing and sends no request.
	 */
	public Live_LiveFragment(Context context, List<ChannelBean> beans) {

		super();
		this.context = context;
		mPlayBeans = new ArrayList<ChannelBean>();
		this.mPlayBeans = beans;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		strings = getIdList(mPlayBeans);// 获取所有的Id栏目
		lists = new ArrayList<DateDealBillBean>();
		initLocalData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is inflated once and reused. It is detached from any old parent because adding
		// a view that still has a parent throws IllegalStateException.
		if (view == null) {
			view = inflater.inflate(R.layout.live_fragment, null);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		findView();
		initView();
		initData();
		return view;
	}

	private void findView() {

		bar = (ProgressBar) view.findViewById(R.id.bar);
		listView = (ListView) view.findViewById(R.id.lv_directory_list);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnItemClickListener(listener);
	}

	// Adapter的封装
	private void initView() {
		// There are three outcomes. With no playlist data, an adapter is built from the channels
		// alone and the progress bar is left untouched. With data, the first call builds the full
		// adapter and hides the bar. Later calls with data push the new lists into the existing
		// adapter.
		if (mPlayBeans != null && mPlayBeans.size() > 0) {
			if (playlist != null && playlist.size() > 0) {
				if (adpatered) {
					adapter.setList(mPlayBeans, playlist);
					adapter.notifyDataSetChanged();
				} else {
					adpatered = true;
					adapter = new TvInfoALAdapter(context, mPlayBeans, playlist);
					listView.setAdapter(adapter);
					listView.setVisibility(View.VISIBLE);
					bar.setVisibility(View.GONE);
				}
			} else {
				adpatered = true;
				adapter = new TvInfoALAdapter(context, mPlayBeans);
				listView.setAdapter(adapter);
				listView.setVisibility(View.VISIBLE);
			}
		}
	}
	private void initData() {
		if (strings != null) {
			// setDealLiveBill only accepts replies tagged Configs.LiveBillCode, the code sent
			// here.
			untils = new InteractHttpUntils_3(context, this, strings,
					Configs.LiveBillCode, getNewDate(0).getDataday().trim());
			untils.execute("");
		}
	}


	private void initLocalData() {
		if (strings != null) {
			// Builds one URL per id: LiveBillUrl, then the id, then "&curdate=", then today's
			// date. It parses the bill found at the path Configs.getFilePath derives from that
			// URL, so lists gets one entry per id, in order.
			for (int i = 0; i < strings.size(); i++) {
				getUrl = Configs.LiveBillUrl + strings.get(i) + "&curdate="
						+ getNewDate(0).getDataday().trim();
			DateDealBillBean	dateDealBillBean = Parse
						.getLivebill(Configs.getFilePath(getUrl));

				lists.add(dateDealBillBean);
			}
			if (lists != null && lists.size() > 0) {
				playlist = getPlayingList(lists);
			
			}
		}

	}



	private static final int NO_DATA = 1;
	private static final int HAVA_DATA = 0;
	/**
	 * Built without a Looper argument, so it runs on the thread that constructed the fragment.
	 * setDealLiveBill posts here so that the list rebuild and the view updates happen on that
	 * thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.arg1) {
			case HAVA_DATA:
				playlist = getPlayingList(lists);
				initView();
				break;
			case NO_DATA:
				bar.setVisibility(View.GONE);
				ShowToast.Showtoasts(context, "服务器有点懒，请稍后试试吧");
				break;
			}
			super.handleMessage(msg);
		}
	};

	private ListView.OnItemClickListener listener = new ListView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {

			Map<String, DataBean> maps = new HashMap<String, DataBean>();

			// The same position indexes mPlayBeans and strings, because getIdList built strings in
			// channel order.
			String nodeid = mPlayBeans.get(position).getId();

			DataBean jin = getNewDate(0);
			DataBean qian_one = getNewDate(-1);
			DataBean qian_two = getNewDate(-2);
			DataBean qian_three = getNewDate(-3);
			DataBean hou_one = getNewDate(1);
			DataBean hou_two = getNewDate(2);
			DataBean hou_three = getNewDate(3);
			// Dates from three days before to three days after today travel in the "datebean"
			// extra, keyed "qian_three" through "hou_three".
			maps.put("qian_three", qian_three);
			maps.put("qian_two", qian_two);
			maps.put("qian_one", qian_one);
			maps.put("jin", jin);
			maps.put("hou_one", hou_one);
			maps.put("hou_two", hou_two);
			maps.put("hou_three", hou_three);
			LiveDateBean datebean = new LiveDateBean();
			datebean.setDate(maps);
			datebean.setNodeid(nodeid);
			
			if (strings != null) {
				if (strings.size() > 0) {
					Intent intent = new Intent(context,
							LivePlayChildActivity.class);
					intent.putExtra("channelId", strings.get(position));
					intent.putExtra("name", "直播");
					intent.putExtra("bean", mPlayBeans.get(position));
					intent.putExtra("datebean", datebean);
					context.startActivity(intent);

				}
			}
		}
	};

	/**
	 * @param 设置最新的日期
	 * @return
	 */
	public DataBean getNewDate(int tag) {
		DataBean datebean = new DataBean();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, tag);
		int mYear = c.get(Calendar.YEAR); // 获取当前年份
		int mMonth = c.get(Calendar.MONTH) + 1;// 获取当前月份
		int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码

		// MONTH is zero-based, hence the +1. Nothing is zero-padded, so month index 2 and day 7
		// give "year-3-7". Calendar.add has already rolled over any month or year boundary.
		datebean.setDataday(mYear + "-" + mMonth + "-" + mDay + "");
		if (2 == c.get(Calendar.DAY_OF_WEEK)) {
			datebean.setXingqi("星期一");
		}
		if (3 == c.get(Calendar.DAY_OF_WEEK)) {
			datebean.setXingqi("星期二");
		}
		if (4 == c.get(Calendar.DAY_OF_WEEK)) {
			datebean.setXingqi("星期三");
		}
		if (5 == c.get(Calendar.DAY_OF_WEEK)) {
			datebean.setXingqi("星期四");
		}
		if (6 == c.get(Calendar.DAY_OF_WEEK)) {
			datebean.setXingqi("星期五");
		}
		if (7 == c.get(Calendar.DAY_OF_WEEK)) {
			datebean.setXingqi("星期六");
		}
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so exactly one of these checks
		// sets the weekday name.
		if (1 == c.get(Calendar.DAY_OF_WEEK)) {
			datebean.setXingqi("星期日");
		}

		return datebean;
	}

	/**
	 * @param 获取对应节目的ID
	 */
	private List<String> getIdList(List<ChannelBean> beans) {
		List<String> strings = null;
		// Returns null, not an empty list, when there are no channels. initLocalData, initData and
		// the click listener all skip their work on that null.
		if (beans != null && beans.size() > 0) {
			strings = new ArrayList<String>();
			for (int i = 0; i < beans.size(); i++) {
				strings.add(beans.get(i).getId());
			}
			return strings;
		} else {
			return strings;
		}
	}

	@Override
	public void setDealLiveBill(List<DateDealBillBean> beans, int request_code_livebill) {
		// The else test is the exact complement of the first, so each call with this code posts
		// one message. It posts 0 after replacing lists, or 1 for a null or empty reply. lists is
		// assigned before sending because the handler reads it.
		if (request_code_livebill == Configs.LiveBillCode) {
			if(beans !=null&&beans.size() >0){
				this.lists = beans;
				Message msg = handler.obtainMessage();
				msg.arg1 = 0;
				handler.sendMessage(msg); 
			}else if (beans == null || beans.size() <=0) {
				Message msg = handler.obtainMessage();
				msg.arg1 = 1;
				handler.sendMessage(msg); 
			}
		
		}
	}
	
	@Override
	public void setDealLiveChildBill(DateDealBillBean bean, int request_code_livebill) {
	
		
	}

	/** 当前播放的节目 ,如果没有数据，也设置默认值进去，
	 * @param beans
	 * @return
	 */
	private List<DateDealBillChild> getPlayingList(List<DateDealBillBean> beans) {
		List<DateDealBillChild> strs = new ArrayList<DateDealBillChild>();
		// Each bean adds exactly one entry, which keeps playlist aligned with lists. The entry is
		// the first child whose type is exactly "live". If the children end without one, it is a
		// "直播结束" placeholder. If the bean or its children are null or empty, it is "正在加载". For
		// child types news, live, live, the result is the second child.
		for (int i = 0; i < beans.size(); i++) {
			
			if (beans.get(i) != null) { 
				//==========>设置筛选数据
				if (beans.get(i).getChilds() != null&& beans.get(i).getChilds().size() >0) {
					boolean is = false;
					for (int j = 0; j < beans.get(i).getChilds().size(); j++) {
						String type = beans.get(i).getChilds().get(j).getType();
						if (type != null && !"".equals(type)) {
							if ("live".equals(type)) {
								strs.add(beans.get(i).getChilds().get(j));
								break;
							}
						}
						if(j == beans.get(i).getChilds().size() - 1){
							if(!is){
								DateDealBillChild billChild = new DateDealBillChild();
								billChild.setName("直播结束");
								billChild.setStartTime("00:00:00");
								strs.add(billChild);
							}

						}
					}
				}else{ //如果Childs为空
					DateDealBillChild billChild = new DateDealBillChild();
					billChild.setName("正在加载");
					billChild.setStartTime("00:00:00");
					strs.add(billChild);
				}
			}else{
				DateDealBillChild billChild = new DateDealBillChild();
				billChild.setName("正在加载");
				billChild.setStartTime("00:00:00");
				strs.add(billChild);
			}
		}
		return strs;
	}

}
