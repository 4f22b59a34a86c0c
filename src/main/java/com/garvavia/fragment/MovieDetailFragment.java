/*
 * Requests a page of movies through InteractHttpUntils_3, passing itself as the OnMovieListener.
 * movieDetail stores the returned list and signals the handler. The handler hides the caller's
 * loading bar and attaches a new MovieAdpater, and taps open MovieDetailActivity with the tapped
 * MovieBean.
 */
package com.garvavia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garvavia.adapter.MovieAdpater;
import com.garvavia.app.Configs;
import com.garvavia.bean.MovieBean;
import com.garvavia.core.opensorce.mylistview.XListView;
import com.garvavia.dytv.MovieDetailActivity;
import com.garvavia.dytv.R;
import com.garvavia.intface.OnMovieListener;
import com.garvavia.network.InteractHttpUntils_3;

import java.util.ArrayList;
import java.util.List;

/**
 * Movie list page. The request and the handler share the code Configs.MOVIE, and position
 * chooses which list is fetched.
 */
public class MovieDetailFragment extends Fragment implements OnMovieListener {
	private List<MovieBean> beans;
	private MovieAdpater mAdapter;
	private ListView mMovieListView;
	private InteractHttpUntils_3 mInteractHttpUntils;
	private Context context;
	private int position;
	private FragmentManager mManager;
	private View view;
	private LinearLayout bar;
	/**
	 * Nothing in this class changes currentpage, so every request asks for page "1".
	 */
	private int currentpage = 1;
	public MovieDetailFragment() {
		super();
	}

	/**
	 * Both context constructors cast to Activity, so any other Context throws ClassCastException.
	 * With the no-arg constructor, onCreate falls back to getActivity().
	 */
	public MovieDetailFragment(Context context) {
		super();
		this.context = (Activity) context;
	}

	public MovieDetailFragment(Context context, int position, LinearLayout bar) {
		super();
		this.context = (Activity) context;
		this.position = position;
		this.bar = bar;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (context == null) {
			context = getActivity();
		}
		mManager = getChildFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused, then detached from any old parent so that it can
		// be added to the new container.
		if (view == null) {
			view = inflater.inflate(R.layout.movice_detail, null);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		initView();
		initData();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void initData() {
		if (beans == null) {
			beans = new ArrayList<MovieBean>();
		}
		// Positions 0 and 1 build identical requests apart from the position they pass. Any other
		// position creates no new request object.
		if (this.position == 0) {
			mInteractHttpUntils = new InteractHttpUntils_3(this.context, this,
					currentpage+"", this.position, Configs.MOVIE);
		} else if (this.position == 1) {
			mInteractHttpUntils = new InteractHttpUntils_3(this.context, this,
					currentpage+"", this.position, Configs.MOVIE);
		}
		mInteractHttpUntils.execute();
	}

	private Handler mHandler = new Handler() {
		// Overrides dispatchMessage and calls super first, so any message callback or
		// handleMessage runs before the switch. It runs on the thread that built the fragment.
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case Configs.MOVIE:
				if (bar != null) {
					bar.setVisibility(View.GONE);
				}
				// A fresh adapter is built and attached each time a result arrives, replacing the
				// previous one.
				mAdapter = new MovieAdpater(MovieDetailFragment.this.context,
						beans);
				mMovieListView.setAdapter(mAdapter);
				break;
			default:
				break;
			}
		};
	};

	private void initView() {
		mMovieListView = (ListView) view.findViewById(R.id.lv_movice_detail);
		mMovieListView.setOnItemClickListener(mItemClickListener);
	};

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent();
			intent.setClass(context, MovieDetailActivity.class);
			// position indexes beans, the same list the current adapter was built from.
			intent.putExtra("movie", beans.get(position));
			context.startActivity(intent);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}
	
	private XListView.IXListViewListener mIXListener = new XListView.IXListViewListener() {
		
		@Override
		public void onRefresh() {	
						
		}
		
		@Override
		public void onLoadMore() {		
			
		}
	};

	@Override
	public void movieDetail(List<MovieBean> beans, int code) {
		switch (code) {
		case Configs.MOVIE:
			// beans is assigned before the message is sent because the handler reads the field
			// when it runs.
			this.beans = beans;
			mHandler.sendEmptyMessage(Configs.MOVIE);
			break;
		default:
			break;
		}
	}
}
