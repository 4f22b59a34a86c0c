/*
 * Shows an info text panel whose close control posts the closeInfoFragment event under sign for
 * the hosting screen to handle. The content view is inflated once and reused on later onCreateView
 * calls.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.ModVodStyle5Detail1Activity;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.modvodstyel5.R;
import com.zenbefen.android.library.EventUtil;

public class ModVodStyle5InfoFragment extends BaseFragment {

	private LinearLayout vod2_info_close_layout;
	private TextView vod2_info_text;
	private String info;
	
	/**
	 * sign and info come through the constructor; an empty info keeps the layout's own text.
	 */
	public ModVodStyle5InfoFragment(String sign,String info){
		this.sign = sign;
		this.info = info;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(mContentView == null){
			mContentView = mLayoutInflater.inflate(R.layout.vod5_info_layout, null);	
			assignViews(mContentView);
			if(!TextUtils.isEmpty(info)){
				vod2_info_text.setText(info);
			}
			vod2_info_close_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventUtil.getInstance().post(sign,ModVodStyle5Detail1Activity.closeInfoFragment,null);
				}
			});
		}
		
		// The reused view is detached from its previous parent first, since Android refuses to add
		// a view that already has a parent.
		ViewGroup parent = (ViewGroup) mContentView.getParent();
		if (parent != null) {
			parent.removeView(mContentView);
		}
		return mContentView;
	}
	
	private void assignViews(View mContentView) {
		vod2_info_close_layout = (LinearLayout) mContentView.findViewById(R.id.vod2_info_close_layout);
		vod2_info_text = (TextView) mContentView.findViewById(R.id.vod2_info_text);
	}

}
