/*
 * Flight search form with a departure field and a destination field, each suggesting airports
 * fetched from the server as the user types. initView loads a default departure city. Both text
 * watchers post a delayed message to one shared handler: what 0 for the destination field and what
 * 1 for the departure field. The handler requests matching cities, rebuilds the shared citis list
 * and shows a dropdown through showCity. Picking a suggestion sets startStation or endStation and
 * raises a flag so the text change from the pick starts no new lookup. search() either opens the
 * quick query page or, once both stations are chosen, opens the detail page with their data in a
 * bundle.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.modtransportstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.json.CoreJsonUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("HandlerLeak")
public class AirportFragment extends TransportBaseFragment {
    /**
     * Menu id of the "quick query" text in the action bar. onMenuClick turns it into
     * search("quick").
     */
    private final int MENU_SHARE = 3;
    private Airport startStation;
    private Airport endStation;
    private List<Airport> citis;
    private String englishName;
    /**
     * Raised by a dropdown pick and cleared by the next handler message. The pick writes text into
     * the field, which fires the watcher, and that lookup must be skipped.
     */
    private boolean isdstItemSelect = false, isdptItemSelect = false;
    private String title;

    public AirportFragment(String englishName, String title) {
        super(title);
        this.title = title;
        this.englishName = englishName;
    }

    @Override
    protected void initView() {

        btnSearch.setText(TextUtils.isEmpty(title) ? "查询航班" : "查询" + title);

        actionBar.setTitle(TextUtils.isEmpty(title) ? "查询航班" : "查询" + title);


        TextView text = Util.getNewTextView(mContext);
        text.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        text.setPadding(0, 0, Util.toDip(5), 0);
        text.setText("快速查询");
        text.setTextColor(Color.parseColor("#ffffff"));

        text.setGravity(Gravity.CENTER);
        actionBar.addMenu(MENU_SHARE, text, false);


        etTermainl.addTextChangedListener(watcher0);
        tvDeparture.addTextChangedListener(watcher);

        // Fills the departure field with a default city before the user types.
        loadDeparture();
    }


    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);

        switch (mid) {
            case MENU_SHARE:
                search("quick");
                break;
            default:
                break;
        }
    }

    /**
     * 读取出发城市
     */
    private void loadDeparture() {
        String url = ConfigureUtils.getUrl(api_data, "get_airport_started_city") + "&en=" + englishName;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String t) {
                System.out.println("t=" + t);
                if (ValidateHelper.isHogeValidData(mContext, t, false)) {
                    try {
                        JSONArray array = new JSONArray(t);
                        // Only the first returned object becomes the default departure. Setting
                        // its name fires the departure watcher, which keeps startStation because
                        // the text matches city_name, though it still schedules a lookup.
                        startStation = new Airport();
                        CoreJsonUtil.parseBeanFromJson(startStation, array.getJSONObject(0));
                        tvDeparture.setText(startStation.city_name);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // Failures are reported only when there is no connection. Other errors pass
                // silently.
                if (!Util.isConnected()) {
                    showToast(R.string.no_connection, 100);
                }
            }
        });
    }

    private TextWatcher watcher0 = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Debounce: each keystroke cancels the pending message for this field and posts a new
            // one 200 ms later. Typing "abc" quickly therefore sends one lookup for "abc".
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
            }
            Message msg = handler.obtainMessage(0, s);
            handler.sendMessageDelayed(msg, 200);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Departure text that no longer matches the chosen city drops that choice, so search()
            // refuses until a suggestion is picked again.
            if (startStation != null && !TextUtils.equals(s, startStation.city_name)) {
                startStation = null;
            }
            if (handler.hasMessages(1)) {
                handler.removeMessages(1);
            }
            Message msg = handler.obtainMessage(1, s);
            handler.sendMessageDelayed(msg, 200);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            final int what = msg.what;
            // The flags are checked whatever the message's field is. The next message after a pick
            // is skipped once, even if it came from the other field.
            if (isdstItemSelect) {
                isdstItemSelect = false;
            } else if (isdptItemSelect) {
                isdptItemSelect = false;
            } else {
                String url = "";
                try {
                    url = ConfigureUtils.getUrl(
                            api_data,
                            "airport_city")
                            + "&keywords="
                            + Util.enCodeUtf8(msg.obj + "")
                            + "&en=" + englishName;
                    System.out.println("url=" + url);
                } catch (UnsupportedEncodingException e1) {
                }
                mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

                    @Override
                    public void successResponse(String t) {
                        if (ValidateHelper.isHogeValidData(mContext, t, false)) {

                            try {

                                // Typing a destination drops the one picked before, so a search
                                // without picking a suggestion is refused in search().
                                if (what == 0) {
                                    endStation = null;
                                }
                                JSONArray array = new JSONArray(t);
                                // citis is shared by both fields and replaced on every lookup. An
                                // item click uses the list captured with the adapter built in
                                // the same call.
                                citis = new ArrayList<>();
                                Airport c;
                                // cities and citis are filled in step, so index i names the
                                // Airport at index i. A missing "city_name" throws and aborts the
                                // whole list.
                                String[] cities = new String[array.length()];
                                for (int i = 0; i < array.length(); i++) {
                                    c = new Airport();
                                    CoreJsonUtil.parseBeanFromJson(c, array.getJSONObject(i));
                                    cities[i] = array.getJSONObject(i).getString("city_name");
                                    citis.add(c);
                                }
                                showCity(cities, what);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {

                    @Override
                    public void errorResponse(String error) {
                        // A failed destination lookup also clears the chosen destination.
                        if (what == 0) {
                            endStation = null;
                        }
                        if (!Util.isConnected()) {
                            showToast(
                                    AirportFragment.this.getResources()
                                            .getString(R.string.no_connection),
                                    100);
                        } else {
                            showToast(
                                    getResources()
                                            .getString(R.string.error_connection),
                                    100);
                        }
                    }
                });
            }
        }
    };


    /**
     * 显示提示的城市。
     *
     * @param cities
     */
    protected void showCity(String[] cities, int what) {
        // With no matches, the field keeps its previous adapter and only a toast is shown.
        if (cities.length == 0) {
            showToast("未找到相关城市", 0);
            return;
        }
        final List<Airport> shown = citis;
        // A click maps the chosen text back through indexOf, which returns the first equal name.
        // For example, with names ["A","B","A"] clicking the third item picks shown.get(0).
        final List<String> names = Arrays.asList(cities);
        switch (what) {
            case 0:
                etTermainl.setAdapter(new ArrayAdapter<String>(mContext,
                        android.R.layout.simple_dropdown_item_1line, cities));
                etTermainl
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                isdstItemSelect = true;
                                endStation = shown.get(names.indexOf(parent.getItemAtPosition(position)));
                            }
                        });
                // The dropdown opens only while the activity is not finishing. Any exception from
                // showing it, such as getActivity() returning null after detach, is swallowed.
                try {
                    if (!getActivity().isFinishing()) {
                        etTermainl.showDropDown();
                    }
                } catch (Exception e) {
                }
                break;
            case 1:
                tvDeparture.setAdapter(new ArrayAdapter<String>(mContext,
                        android.R.layout.simple_dropdown_item_1line, cities));
                tvDeparture
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                isdptItemSelect = true;
                                startStation = shown.get(names.indexOf(parent.getItemAtPosition(position)));
                            }
                        });
                try {
                    if (!getActivity().isFinishing()) {
                        tvDeparture.showDropDown();
                    }
                } catch (Exception e) {
                }
                break;
        }

    }

    @Override
    protected void search(String terminalStr) {
        if ("quick".equals(terminalStr)) {
            // The quick query needs no stations and passes no bundle.
            Go2Util.goTo(mContext, Go2Util.join(sign, "AirportQuickDetail",null), "", "", null);
        } else {
            // The destination is checked first, so with neither station set the destination
            // message is shown.
            if (endStation == null) {
                showToast("请选择终点站", 0);
                return;
            }
            if (startStation == null) {
                showToast("未获取到起点站", 0);
                return;
            }
            // depart_aircode, arrive_aircode, depart_date, title and en are the keys
            // AirportDetailActivity reads from its bundle.
            Bundle bundle = new Bundle();
            bundle.putString("depart_aircode", startStation.air_port_code);
            bundle.putString("arrive_aircode", endStation.air_port_code);
            bundle.putString("depart_name", startStation.city_name);
            bundle.putString("arrive_name", endStation.city_name);
            bundle.putString("depart_date", getDate());
            bundle.putString("title", title);
            bundle.putString("en",englishName);
            Go2Util.goTo(mContext, Go2Util.join(sign, "AirportDetail", null), "", "", bundle);
        }
    }

    /**
     * Airport entry filled from server JSON. air_port_code goes into the detail query, and
     * city_name is the text shown and matched in the fields.
     */
    public class Airport {
        public String air_port_code;
        public String city_name;
        public String city_code;

    }
}
