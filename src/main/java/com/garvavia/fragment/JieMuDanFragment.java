/*
 * Programme list for one channel and one day, shown in a plain ListView. onCreateView builds the
 * list and requests the bill with Configs.LiveBillChildCode, so the reply arrives in
 * setDealLiveChildBill. Taps then tell the owning LivePlayChildActivity which URL to play. The
 * list field is replaced on each reply and read by the click handler, which keeps positions in
 * step with the adapter.
 */
package com.garvavia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garvavia.adapter.LiveJiemudanAdapter;
import com.garvavia.app.Configs;
import com.garvavia.bean.DateDealBillBean;
import com.garvavia.bean.DateDealBillChild;
import com.garvavia.dytv.LivePlayChildActivity;
import com.garvavia.intface.DateDealLiveBill;
import com.garvavia.network.InteractHttpUntils_3;
import com.garvavia.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目单：一个频道一天的节目（参数 arg 为频道 id，date 为日期）。
 * 点回看的节目播放它的回看地址，点正在播放的节目回到直播。
 */
public class JieMuDanFragment extends Fragment implements DateDealLiveBill {
	private LivePlayChildActivity activity;
	private ListView listView;
	private LiveJiemudanAdapter adapter;
	private List<DateDealBillChild> list = new ArrayList<DateDealBillChild>();

	public JieMuDanFragment() {
	}

	public JieMuDanFragment(LivePlayChildActivity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When the fragment was built with the no-argument constructor, the host is taken from
		// getActivity, but only if it is a LivePlayChildActivity.
		if (activity == null && getActivity() instanceof LivePlayChildActivity) {
			activity = (LivePlayChildActivity) getActivity();
		}
		listView = new ListView(getActivity());
		adapter = new LiveJiemudanAdapter(getActivity(), list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DateDealBillChild child = list.get(position);
				// A vod entry can be replayed only if it has a play URL; an entry that is neither
				// a playable vod nor live gets a toast.
				if ("vod".equals(child.getType()) && child.getPlayUrl() != null) {
					// 回看
					activity.setPlayUrl(child.getPlayUrl());
				} else if ("live".equals(child.getType())) {
					// 回到直播
					activity.setPlayUrl("");
				} else {
					ShowToast.Showtoasts(getActivity(), "节目还没有开始");
				}
			}
		});
		List<String> ids = new ArrayList<String>();
		ids.add(getArguments().getString("arg"));
		// Only the one channel id is sent; the string passed to execute is not read by this
		// request.
		new InteractHttpUntils_3(getActivity(), this, ids, Configs.LiveBillChildCode,
				getArguments().getString("date")).execute("");
		return listView;
	}

	/**
	 * Empty, because the child-bill code routes the reply to setDealLiveChildBill.
	 */
	@Override
	public void setDealLiveBill(List<DateDealBillBean> list, int code) {
	}

	@Override
	public void setDealLiveChildBill(DateDealBillBean bean, int code) {
		// The reply can arrive after the fragment is detached, when getActivity is null; in that
		// case it is dropped.
		if (!isAdded()) {
			return;
		}
		if (bean != null && bean.getChilds() != null) {
			list = bean.getChilds();
			adapter.setList(list);
			// 滚到正在播放的节目
			listView.setSelection(adapter.getPositon());
		} else {
			ShowToast.Showtoasts(getActivity(), "服务器有点懒，请稍后试试吧");
		}
	}
}
