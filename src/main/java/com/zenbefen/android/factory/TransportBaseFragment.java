package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The search form of a trip type (TransportActivity): the departure, the destination, the date
 * (today) and the search button, which hands the destination's text to search. The subclass
 * fills the form in initView, once the page and its action bar are made.
 */
public abstract class TransportBaseFragment extends BaseSimpleFragment {

    protected AutoCompleteTextView tvDeparture;
    protected AutoCompleteTextView etTermainl;
    protected Button btnSearch;
    private String date;

    /** title: the trip type's name, which the subclass shows itself. */
    public TransportBaseFragment(String title) {
    }

    protected abstract void initView();

    protected abstract void search(String terminalStr);

    /** The travel date, yyyy-MM-dd. */
    protected String getDate() {
        return date;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs after the page is made, so the fields that getContentView sets already
        // exist when the subclass fills them.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView();
        return view;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        LinearLayout form = new LinearLayout(mContext);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(Util.toDip(15), Util.toDip(10), Util.toDip(15), Util.toDip(10));
        form.setBackgroundColor(Color.WHITE);
        tvDeparture = new AutoCompleteTextView(mContext);
        addField(form, "出发", tvDeparture);
        etTermainl = new AutoCompleteTextView(mContext);
        etTermainl.setHint("请输入终点站");
        addField(form, "到达", etTermainl);
        // Set once, when the form is built; a page left open keeps that day's date. getDate
        // returns null before this runs.
        date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        TextView dateView = Util.getNewTextView(mContext);
        dateView.setText(date);
        addField(form, "日期", dateView);
        btnSearch = new Button(mContext);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the destination's text is passed; the departure stays in tvDeparture.
                search(etTermainl.getText().toString());
            }
        });
        form.addView(btnSearch);
        return form;
    }

    /**
     * The grey label goes above its field, and the field takes the form's full width.
     */
    private void addField(LinearLayout form, String label, TextView field) {
        TextView name = Util.getNewTextView(mContext);
        name.setText(label);
        name.setTextColor(0xff999999);
        name.setPadding(0, Util.toDip(10), 0, 0);
        form.addView(name);
        form.addView(field, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
