/*
 * Keeps one shared title TextView and switches it between a background image and plain text. As an
 * Observer, any notification with a non-null argument becomes a title change through changeTitle.
 */
package com.garvavia.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.garvavia.dytv.R;

import java.util.Observable;
import java.util.Observer;

public class TitleManager implements Observer
{
	protected static final String TAG = "TitleManager";

	private TextView titleContent;

	private Context mContext;

	/**
	 * Created eagerly when the class loads, so getInstance never returns null, and the private
	 * constructor keeps this the only instance.
	 */
	private static TitleManager instance = new TitleManager();

	public static TitleManager getInstance()
	{
		return instance;
	}

	private TitleManager()
	{

	}

	/**
	 * Must run before changeTitle or update, because both dereference titleContent; calling it
	 * again rebinds to the new activity's view.
	 */
	public void init(Activity activity)
	{
		this.mContext = activity;
		this.titleContent = (TextView) activity.findViewById(R.id.ivTitleName);
	}

	/**
	 * Example: "bg" shows the title_bg drawable with empty text, while "Home" shows a white
	 * background with the text "Home".
	 */
	public void changeTitle(String titleid)
	{
	   if("bg".equals(titleid)){
		   titleContent.setBackgroundResource(R.drawable.title_bg);
		   titleContent.setText("");
	   }else{
		   titleContent.setBackgroundColor(Color.WHITE);
		   titleContent.setText(titleid);
	   }
	}

	@Override
	public void update(Observable obj, Object arg)
	{
		
		// A null argument leaves the title as it was.
		if (null != arg)
		{
			System.out.println(arg.toString());
			changeTitle(arg.toString());
		}
	}

}
