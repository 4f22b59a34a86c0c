/*
 * Shows one channel's news items as a paged, pull-to-refresh list. The channel id comes from the
 * fragment arguments. initData asks for page 1 and moreData for the next page, both through
 * InteractHttpUntils_3 with this fragment as the callback. Replies arrive in setMainJsonBean,
 * which stores the result in a field and posts a code to mHandler. The handler then builds the
 * adapter, appends a page or shows a toast.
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
import android.widget.LinearLayout;

import com.garvavia.adapter.TVListAdpater;
import com.garvavia.app.Configs;
import com.garvavia.bean.MainJsonBean;
import com.garvavia.core.opensorce.mylistview.XListView;
import com.garvavia.dytv.DisplayGrid2Activity;
import com.garvavia.dytv.R;
import com.garvavia.intface.DateDealMainJsonInterFace;
import com.garvavia.network.InteractHttpUntils_3;
import com.garvavia.network.Parse;
import com.garvavia.utils.ShowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * 
 * 最新报料二级栏目Fragment
 * 
 * */
public final class NewsFragment1 extends Fragment implements DateDealMainJsonInterFace{
	private View view;
	private  TVListAdpater mAdapter;
	/**
	 * Last page number requested: 1 after initData, raised by moreData, and lowered again when a
	 * load-more reply is null.
	 */
	private int currpage = 1;
	private int pageSize=20;
	/**
	 * Holds the latest non-empty load-more page between setMainJsonBean and the handler's append.
	 */
	private List<MainJsonBean> list;
	/**
	 * Rows currently shown; the adapter gets this same list object, and item clicks index into it.
	 */
	private List<MainJsonBean> mainjsonlist=new ArrayList<>();
	private String getUrl;
	private XListView mListView;
	private Context context;
   private  LinearLayout bar;
	/**
	 * Created with the fragment, so it runs on that thread's Looper; each msg.what is a result
	 * code posted by setMainJsonBean.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ShowToast.Showtoasts(context, "更新失败");
				break;
			case 1:
				// Code 1 means the first page arrived, so the loading bar goes and a new adapter
				// wraps mainjsonlist.
				bar.setVisibility(View.GONE);
				initView();// 更新视图
				break;
			case 2:
				// The size before appending is the index of the first new row: 20 shown plus 20
				// arrived gives 40 rows with row 20 selected. This relies on mAdapter from an
				// earlier code 1.
				int count = mainjsonlist.size();
				mainjsonlist.addAll(list);
				mAdapter.setList(mainjsonlist);
				mAdapter.notifyDataSetChanged();
				mListView.setSelection(count);
				break;
			case 5:
				ShowToast.Showtoasts(context, "没有更多数据");
				break;
			case 6:
				ShowToast.Showtoasts(context, "获取数据失败");
				break;
			case 3:
				mainjsonlist.clear();
				mainjsonlist.addAll(list);
				mAdapter.setList(mainjsonlist);
				mAdapter.notifyDataSetChanged();
				mListView.setSelection(0);
				break;
			case 4:
				bar.setVisibility(View.GONE);
				ShowToast.Showtoasts(context, "服务器有点懒，请稍后试试吧");
				break;
			}
			super.handleMessage(msg);
		}
	};
	private String newid;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
      list=new ArrayList<>();
     // "arg" holds the channel node id; getArguments() must not be null, so the fragment has to be
     // created with a Bundle, as the pager adapter does.
     newid = getArguments().getString("arg");
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = inflater.getContext();
		if (view == null) {
			view = inflater.inflate(R.layout.fragmentnews_item, null);
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeView(view);
		}
		// Each onCreateView shows the loading bar again and requests page 1 anew.
		findView();
		initData();

		return view;
	}

	private void initData() {
		currpage = 1;
		// The last argument 0 marks a first-page request, which setMainJsonBean answers by
		// replacing the list rather than appending.
		InteractHttpUntils_3 httpUntils = new InteractHttpUntils_3(context, this,
				Configs.NewsStory,newid,1,pageSize,0);
		httpUntils.execute(new String[] { "" });

	}

	//加载本地数据
		private void initLocalData() {
			// Builds a page URL from newid, currpage and pageSize, then parses the file
			// Configs.getFilePath maps it to, replacing the mainjsonlist object.
			getUrl=Configs.getNewsContentUrl+newid+"&currpage="+currpage+"&pageSize="+pageSize;
			mainjsonlist = Parse.getMainJson(Configs.getFilePath(getUrl));
		}
	
	
private void findView() {
	bar=(LinearLayout)view.findViewById(R.id.linelayoutbar);
	bar.setVisibility(View.VISIBLE);
	mListView = (XListView) view.findViewById(R.id.xListView);
	mListView.setPullLoadEnable(true);
	mListView.setDividerHeight(0);
	mListView.setPullRefreshEnable(true);
	mListView.setFooterDividersEnabled(true);
	mListView.setVerticalScrollBarEnabled(true);

	mListView.setXListViewListener(listener);
	mListView.setOnItemClickListener(itemClickListener);
}

private void moreData() {
	// currpage is advanced before the request, so each load-more asks for the next page; a
	// refresh starts again from page 1.
	InteractHttpUntils_3 httpUntils = new InteractHttpUntils_3(context, this,
			Configs.NewsStory,newid,++currpage,pageSize,1);
	httpUntils.execute(new String[] { "" });
}

private XListView.IXListViewListener listener = new XListView.IXListViewListener() {

	@Override
	public void onRefresh() {
		// 下拉时首先获得最新的数据
		currpage = 1;
		initData();
		// onLoad runs right after the request starts, not when its reply arrives, so the header
		// and footer close and the time is stamped at request time.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		moreData();
		onLoad();
	}
};

private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(
				getActivity(),
				DisplayGrid2Activity.class);
		// XListView 的第一行是表头，位置要减 1
		intent.putExtra("mainJsonBean", mainjsonlist
				.get(position - 1));
		startActivity(intent);
	}

};

protected void onLoad() {
	// The pattern gives year, month and day with Chinese unit characters, three spaces, then
	// 24-hour time; it is shown as the last refresh time.
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
	Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
	String str = formatter.format(curDate);
	mListView.stopRefresh();
	mListView.stopLoadMore();
	mListView.setRefreshTime(str);
}

private void initView() {
	if (mainjsonlist != null) {
		mAdapter = new TVListAdpater(context,mainjsonlist);
		mListView.setAdapter(mAdapter);
		mListView.setVisibility(View.VISIBLE);

	}
}


@Override
public MainJsonBean setMainJsonBean(List<MainJsonBean> mainbean, int code,
		int biaozhi) {
	// Only NewsStory replies count: biaozhi 0 is a first-page reply, 1 a load-more reply, and
	// anything else is ignored. The return value is always null.
	if (code == Configs.NewsStory && biaozhi == 0
			) {
		if (mainbean != null) {
			mainjsonlist = mainbean;
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 0;
			mHandler.sendMessage(msg);
		}
	} else if (code ==Configs.NewsStory 
			&& biaozhi == 1) {
		if (mainbean != null) {
			// An empty page shows "no more data"; a null page (failure) the server-busy toast.
			if (mainbean.size() > 0) {
				list = mainbean;
				Message msg = new Message();
				msg.what = 2;
				mHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 5;
				mHandler.sendMessage(msg);
			}
		} else {
			// Undoes moreData's ++currpage so the next pull-up asks for the same page again; for
			// example, a failed page 3 leaves currpage at 2.
			currpage--;
			Message msg = new Message();
			msg.what = 4;
			mHandler.sendMessage(msg);
		}
	} 
	return null;
}

@Override
public MainJsonBean setBaseJsonBean(List<String> idlist, int biaozhi) {
	// Id lists are not used by this fragment.
	return null;
}
}
