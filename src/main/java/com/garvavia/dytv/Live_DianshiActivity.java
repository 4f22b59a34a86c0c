/*
 * Shows a list of TV channels with the programme each one is airing now, and opens a detail screen
 * for the channel the user taps. onCreate asks InteractHttpUntils_3 for the channel catalogue. Its
 * setChannDate callback posts message 10; the handler then splits the catalogue by type, collects
 * the ids of the type-1 channels and requests today's programme bills for them. The
 * setDealLiveBill callback posts 0 or 1, and message 0 reduces each bill to one current entry and
 * builds or refreshes the adapter. The adapter and onItemClick read tvlist, strings and playlist
 * by the same position.
 */
package com.garvavia.dytv;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.garvavia.adapter.TvInfoALAdapter;
import com.garvavia.app.Configs;
import com.garvavia.bean.ChannelAllDetaBean;
import com.garvavia.bean.ChannelBean;
import com.garvavia.bean.DataBean;
import com.garvavia.bean.DateDealBillBean;
import com.garvavia.bean.DateDealBillChild;
import com.garvavia.bean.LiveDateBean;
import com.garvavia.intface.DateDealChannelInface;
import com.garvavia.intface.DateDealLiveBill;
import com.garvavia.network.InteractHttpUntils_3;
import com.garvavia.network.Parse;
import com.garvavia.utils.ShowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 电视直播列表界面
 */
public class Live_DianshiActivity extends FragmentActivity implements DateDealLiveBill,DateDealChannelInface{
	private ListView listView;
	/**
	 * Channel ids. Message 10 replaces them with the ids of tvlist in tvlist's order, or with null
	 * when tvlist is empty.
	 */
	private List<String> strings;
	private TvInfoALAdapter adapter;
	private InteractHttpUntils_3 untils;
	private String getUrl;
	private ProgressBar bar;
	private ImageButton imgbtnback;
	/**
	 * Programme bills, one per requested channel, which getPlayingList turns into playlist.
	 */
	private List<DateDealBillBean> lists;
	/**
	 * Channels of type 1, filled by datadeal, which form the rows of the list.
	 */
	private List<ChannelBean> tvlist;
	/**
	 * Raw channel catalogue stored by setChannDate for datadeal to split.
	 */
	private List<ChannelAllDetaBean> listbean;
	//播放列表
	private List<DateDealBillChild> playlist=new ArrayList<DateDealBillChild>();
	/**
	 * Channels of type 0, also collected by datadeal.
	 */
	private List<ChannelBean> airlist;
	/**
	 * Becomes true once an adapter is set. initView then updates that adapter in place, but only
	 * when playlist is non-empty.
	 */
	private boolean adpatered=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.live_fragment);
		strings=new ArrayList<String>();
		lists=new ArrayList<DateDealBillBean>();
		// findView must run first, because initData uses bar.
		findView();
		initData();
		initLocalData();
	}
	/**
	 * 初始化控件
	 */
	private void findView(){
		bar=(ProgressBar)findViewById(R.id.bar);
		imgbtnback=(ImageButton)findViewById(R.id.title_back);
		listView=(ListView)findViewById(R.id.lv_directory_list);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnItemClickListener(listener);
		imgbtnback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Live_DianshiActivity.this.finish();
			}
		});
	}
	/**
	 * 初始化view
	 */
	private void initView(){
		listView.setVisibility(View.VISIBLE);
		// Nothing is shown until datadeal has found at least one type-1 channel.
		if (tvlist!=null&&tvlist.size()>0) {
			if (playlist!=null&&playlist.size()>0) {
				// When an adapter already exists, setList swaps in the new lists and
				// notifyDataSetChanged redraws the rows without a new adapter.
				if (adpatered) {
					adapter.setList(tvlist, playlist);
					adapter.notifyDataSetChanged();
				}else {
				adpatered=true;
				adapter =new TvInfoALAdapter(Live_DianshiActivity.this, tvlist,playlist);
				listView.setAdapter(adapter);
				listView.setVisibility(View.VISIBLE);
				bar.setVisibility(View.GONE);
				}
			}else {
				// Without current-programme entries, the adapter is built from the channel list
				// alone.
				adpatered=true;
				adapter =new TvInfoALAdapter(Live_DianshiActivity.this, tvlist);
				listView.setAdapter(adapter);
				listView.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * 获取数据
	 */
	private void initData(){
		// strings is set in onCreate before this call, so the catalogue request starts with an
		// empty id list.
		if (strings!=null) {
			bar.setVisibility(View.VISIBLE);
			untils=new InteractHttpUntils_3(this,Live_DianshiActivity.this,strings, Configs.Channel_Code);
			untils.execute();	
		}
	}
	/**
	 * 初始化数据(电视台节目单)
	 */
	private void initDataTwos(){
		if (strings!=null) {
			// Requests today's bill for every id in strings. The date comes from getNewDate(0) as
			// a year-month-day string.
			untils=new InteractHttpUntils_3(this,Live_DianshiActivity.this,strings, Configs.LiveBillCode,getNewDate(0).getDataday().trim());
			untils.execute("");
		}
	}
	/**
	 * 读取本地缓存的节目单
	 */
	private void initLocalData(){
		if (strings!=null) {
			for (int i = 0; i < strings.size(); i++) {
				// Each id becomes the same URL that the bill request uses for today.
				// Configs.getFilePath maps that URL to the cache file that Parse.getLivebill
				// reads.
				getUrl=Configs.LiveBillUrl+strings.get(i)+ "&curdate="+this.getNewDate(0).getDataday().trim();
				DateDealBillBean dateDealBillBean = Parse.getLivebill(Configs.getFilePath(getUrl));
				lists.add(dateDealBillBean);
			}
			if (lists!=null&&lists.size()>0) {
				// playlist gets one entry per cached bill, and initView pairs those entries with
				// tvlist.
				playlist=this.getPlayingList(lists);
			}
		}
	}
	@Override
	public void setDealLiveBill(List<DateDealBillBean> list, int code) {
		// Other codes are ignored. The bar is hidden whether or not a bill came back.
		if (code==Configs.LiveBillCode) {
			bar.setVisibility(View.GONE);
			if (list!=null&&list.size()>0) {
				 lists=list;
				 // The work is handed to the handler, so lists, playlist and the views change on
				 // the thread that created the activity and owns the handler.
				 Message msg = handler.obtainMessage();
				 msg.what = 0;
				 handler.sendMessage(msg);
			}else {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
			}
			
			
		}
	}

	@Override
	public void setDealLiveChildBill(DateDealBillBean bena, int code) {
		
	}
	
	/**
	 * Handles 0 (bills arrived), 1 (empty bill response, which shows a toast) and 10 (catalogue
	 * arrived). Other values fall to default and do nothing, including the 12 that setChannDate
	 * sends for an empty catalogue.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				playlist=Live_DianshiActivity.this.getPlayingList(lists);
				initView();
				break;
			case 1:
				bar.setVisibility(View.GONE);
				ShowToast.Showtoasts(Live_DianshiActivity.this, "服务器有点懒，请稍后试试吧");
				break;
			case 10:
				Live_DianshiActivity.this.datadeal();
				// Built from tvlist in order, so position i names the same channel in both. It is
				// null when tvlist is empty, and then initDataTwos and onItemClick do nothing.
				strings=Live_DianshiActivity.this.getIdList(tvlist);
				// lists starts over before the bill request; setDealLiveBill later replaces it
				// with the response.
				lists=new ArrayList<DateDealBillBean>();
				initDataTwos();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	private List<String> getIdList(List<ChannelBean> list){
		// Collects getId of each channel in order. Null or empty input returns null, not an empty
		// list.
		List<String> strings=null;
		if (list!=null&&list.size()>0) {
			strings=new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) {
				strings.add(list.get(i).getId());
			}
			return strings;
		}
		return strings;
	}
	//点击进入详细界面
	private AdapterView.OnItemClickListener listener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
			// Seven dates from three days before today to three days after, keyed qian_three
			// through hou_three with jin as today.
			Map<String, DataBean> maps=new HashMap<String, DataBean>();
			String nodeid = tvlist.get(position).getId();
			DataBean jin = getNewDate(0);
			DataBean qian_one=getNewDate(-1);
			DataBean qian_two=getNewDate(-2);
			DataBean qian_three=getNewDate(-3);
			DataBean hou_one=getNewDate(1);
			DataBean hou_two=getNewDate(2);
			DataBean hou_three=getNewDate(3);
			maps.put("qian_three", qian_three);
			maps.put("qian_two", qian_two);
			maps.put("qian_one", qian_one);
			maps.put("jin", jin);
			maps.put("hou_one", hou_one);
			maps.put("hou_two", hou_two);
			maps.put("hou_three", hou_three);
			LiveDateBean datebean=new LiveDateBean();
			datebean.setDate(maps);
			datebean.setNodeid(nodeid);
			// position indexes both tvlist and strings. The detail screen receives the channel id,
			// the ChannelBean and the seven-day LiveDateBean.
			if (strings!=null&&strings.size()>0) {
				Intent intent=new Intent(Live_DianshiActivity.this, LivePlayChildActivity.class);
				intent.putExtra("channelId", strings.get(position));
				intent.putExtra("name", "直播");
				intent.putExtra("bean", tvlist.get(position));
				intent.putExtra("datebean", datebean);
				startActivity(intent);
			}

		}
	};
	/**
	 * 获取日期
	 * @param biao
	 * @return
	 */
	public DataBean getNewDate(int biao){
		DataBean  datebean=new DataBean();
		Calendar c = Calendar.getInstance();
		
		// Shifts the current date by biao days, negative for the past. Calendar.add rolls over
		// month and year ends, so -1 on the first of a month gives the last day of the previous
		// month.
		c.add(Calendar.DATE, biao);
		
		final int mYear = c.get(Calendar.YEAR);//年
		// Calendar months are 0-based, hence the +1. Neither month nor day is zero-padded, so
		// month 0 with day 5 prints as year-1-5.
		final int mMonth = c.get(Calendar.MONTH)+1;//月
		final int mDay = c.get(Calendar.DAY_OF_MONTH);//日
		datebean.setDataday(mYear+"-"+mMonth+"-"+mDay);
		// DAY_OF_WEEK holds exactly one of the seven constants, so exactly one of these checks
		// sets the weekday name.
		if (Calendar.MONDAY==c.get(Calendar.DAY_OF_WEEK)) {
			datebean.setXingqi("星期一");
		}
		if (Calendar.TUESDAY==c.get(Calendar.DAY_OF_WEEK)) {
			datebean.setXingqi("星期二");
		}
		if (Calendar.WEDNESDAY==c.get(Calendar.DAY_OF_WEEK)) {
			datebean.setXingqi("星期三");
		}
		if (Calendar.THURSDAY==c.get(Calendar.DAY_OF_WEEK)) {
			datebean.setXingqi("星期四");
		}
		if (Calendar.FRIDAY==c.get(Calendar.DAY_OF_WEEK)) {
			datebean.setXingqi("星期五");
		}
		if (Calendar.SATURDAY==c.get(Calendar.DAY_OF_WEEK)) {
			datebean.setXingqi("星期六");
		}
		if (Calendar.SUNDAY==c.get(Calendar.DAY_OF_WEEK)) {
			datebean.setXingqi("星期日");
		}
		return datebean;
	}
	
	/**
	 * 获取当前播放节目
	 * @param list
	 * @return
	 */
	private List<DateDealBillChild> getPlayingList(List<DateDealBillBean> list){
		// Returns exactly one entry per element of list, in the same order, so the result lines up
		// with lists.
		List<DateDealBillChild> strs=new ArrayList<DateDealBillChild>();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i)!=null) {
				// A null bill, or one with no children, gets a placeholder named 正在加载 with start
				// time 00:00:00.
				if (list.get(i).getChilds()!=null&&list.get(i).getChilds().size()>0) {
					boolean is=false;
					// Takes the first child whose type is "live" and stops. For example, types
					// [null, "replay", "live"] pick the third child. If none is live, the last
					// iteration adds a placeholder named 直播结束 instead; break keeps that check from
					// being reached once a match is found.
					for (int j = 0; j < list.get(i).getChilds().size(); j++) {
						String type = list.get(i).getChilds().get(j).getType();
						if (type!=null&&!"".equals(type)&&"live".equals(type)) {
							//直播
							strs.add(list.get(i).getChilds().get(j));
							break;
						}
						//最后一个节目也不是直播
						if (j==list.get(i).getChilds().size()-1&&!is) {
							DateDealBillChild child=new DateDealBillChild();
							child.setName("直播结束");
							child.setStartTime("00:00:00");
							strs.add(child);
						}
					}
				}else {
					DateDealBillChild child=new DateDealBillChild();
					child.setName("正在加载");
					child.setStartTime("00:00:00");
					strs.add(child);
				}
			}else {
				DateDealBillChild child=new DateDealBillChild();
				child.setName("正在加载");
				child.setStartTime("00:00:00");
				strs.add(child);
			}
			
		}
		return strs;
	}

	
	@Override
	public void setChannDate(List<ChannelAllDetaBean> list, int code) {
		// A non-empty catalogue is stored in listbean before message 10 is sent, so the handler
		// can read it.
		if (code==Configs.Channel_Code) {
			if (list!=null&&list.size()>0) {
				listbean=list;
				Message msg=new Message();
				msg.what=10;
				handler.sendMessage(msg);
			}else {
				Message msg=new Message();
				msg.what=12;
				handler.sendMessage(msg);
			}
		}
	}
	private void  datadeal(){
		// Rebuilds tvlist and airlist on each call by flattening every group's channels: type 1
		// goes to tvlist, type 0 to airlist, and other types are skipped. When listbean is null,
		// the old lists stay.
		if (listbean!=null) {
			tvlist =new ArrayList<ChannelBean>();
			airlist =new ArrayList<ChannelBean>();
			for (int i = 0; i < listbean.size(); i++) {
				ChannelAllDetaBean chanbean = listbean.get(i);
				List<ChannelBean> chanchidbean = chanbean.getChannels();
				if (chanchidbean!=null&&chanchidbean.size()>0) {
					for (int k = 0; k < chanchidbean.size(); k++) {
						int type = chanchidbean.get(k).getType();
						if (type==0) {
							airlist.add(chanchidbean.get(k));
						}else if (type==1) {
							tvlist.add(chanchidbean.get(k));
						}
					}
				}
			}
		}
	}
}
