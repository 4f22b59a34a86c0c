/*
 * Shows a list of twenty generated radio-station entries, each row filled through a recycled view
 * holder. onCreateView inflates the layout, creates the adapter, then calls GetData, which builds
 * the entries and hands them to that adapter. Row clicks reach onItemClick, which takes no action.
 */
package com.garvavia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.bean.Radiobean;
import com.garvavia.dytv.R;

import java.util.ArrayList;
import java.util.List;

public final class RadioListFragment extends Fragment implements AdapterView.OnItemClickListener{
	private ListView radioList;
	private List<Radiobean> list;
	private Radiobean messageUtils;
	private MyAdapter rAdapter;
	private Context context;
	boolean flag = false;
	public RadioListFragment() {
	}
	/**
	 * The context given here is kept by the fragment; rows inflate from their parent's context.
	 */
	public RadioListFragment(Context context) {
		this.context = context;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.radiolist_fragment,
				container, false);
		radioList = (ListView) view.findViewById(R.id.listView1);
		 // Must be created before GetData, which binds the entries into it.
		 rAdapter = new MyAdapter();
		radioList.setOnItemClickListener(this);
		radioList.setVerticalScrollBarEnabled(false);
		GetData();
		return view;
	}

	/**
	 * 模拟网络访问的结果数据
	 */
	public void GetData() {
	
		list = new ArrayList<Radiobean>();
		// For i = 3 the entry reads "济宁广播电台3" with "103人正在收听"; the frequency is "FM" followed by
		// 100.6 + i.
		for (int i = 0; i < 20; i++) {
			messageUtils = new Radiobean();
			messageUtils.setRadioName("济宁广播电台" + i);
			messageUtils.setListenPeopleCount((100 + i) + "人正在收听");
			messageUtils.setNowPlayProgramName("健康有约14点档");
			messageUtils.setFrequency("FM" + (100.6 + i));
			messageUtils
					.setNowPlayProgramURL("http://192.168.1.112:2935/vod1/audio1.flv/tzwj_video.m3u8");
			messageUtils.set_id(i);
			list.add(messageUtils);
		}
		// bindData appends to the adapter's own list, so each call adds rows instead of replacing
		// them.
		rAdapter.bindData(list);
		radioList.setAdapter(rAdapter);
		rAdapter.notifyDataSetChanged();
	}

	public class MyAdapter extends BaseAdapter {
		/**
		 * Holds the adapter's own list of entries, separate from the fragment's list.
		 */
		private List<Radiobean> list = new ArrayList<Radiobean>();

		public void bindData(List<Radiobean> list) {
			this.list.addAll(list);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply its position.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Views are inflated and looked up only for a new row; recycled rows reuse the holder
			// stored in their tag.
			if (null == convertView) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.radiolist_item, parent, false);
				viewHolder.radioName = (TextView) convertView
						.findViewById(R.id.radioName);
				viewHolder.listenPeopleCount = (TextView) convertView
						.findViewById(R.id.listenPeopleCount);
				viewHolder.aboutHelth = (TextView) convertView
						.findViewById(R.id.aboutHelth);
				viewHolder.frequency = (TextView) convertView
						.findViewById(R.id.frequency);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.radioName.setText(list.get(position).getRadioName());
			viewHolder.listenPeopleCount.setText(list.get(position).getListenPeopleCount());
			// The aboutHelth field shows the name of the program now playing.
			viewHolder.aboutHelth.setText(list.get(position).getNowPlayProgramName());
			viewHolder.frequency.setText(list.get(position).getFrequency());
			return convertView;
		}
	}

	/**
	 * Caches the four text views of one row so getView avoids repeated lookups.
	 */
	public class ViewHolder {
		private TextView radioName, listenPeopleCount, aboutHelth, frequency;
	}

	/**
	 * Registered as the list's click listener in onCreateView, but takes no action.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
}
