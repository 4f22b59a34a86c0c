/*
 * Fetches the booking rules from a configured endpoint and shows them as HTML in a WebView.
 * onCreate sets up the layout and the WebView, then getData sends the request. On a valid
 * response, the first entry of the parsed settings list is read as a UserBean, and its about text,
 * with a style block prepended, is loaded into the view. Parsing errors are printed and leave the
 * page empty.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.modhospitalstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;

@SuppressLint("InflateParams")
public class HospitalOrderRuleActivity extends BaseSimpleActivity {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar.setTitle("预约规则");
		View convertView = mLayoutInflater.inflate(
				R.layout.hospital_rules, null);
		setContentView(convertView);
		convertView.setBackgroundColor(ConfigureUtils.getMultiColorByMain(
				module_data, ConfigureUtils.config_map,
				"attrs/listBackground",
				"attrs/globalBackground", "#ffffff"));

		// mWebView must be assigned before getData, because the success callback writes into it.
		mWebView = (WebView) findViewById(R.id.web_view);

		getData();
	}

	private void getData() {
		String url = ConfigureUtils.getUrl(api_data, "yuyue_rule");

		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				if (ValidateHelper.isHogeValidData(mContext, response)) {
					try {
						// A failed cast or an empty list throws here and falls to the catch,
						// leaving the WebView unloaded.
						UserBean bean = (UserBean) JsonUtil.getSettingList(
								response).get(0);
						// Null or empty about text loads nothing.
						if (!TextUtils.isEmpty(bean.getAbout())) {
							String content = bean.getAbout();
							// The style block sets margins, a 16px base font and paragraph
							// indents; the larger middle and big font sizes apply only to a body
							// that carries those classes.
							content = "<style>*{background: none;} body, body.small{margin:0;padding-top:0; padding-left:10px; padding-right:10px; font-size:16px; line-height:1.5;word-wrap:break-word;word-break:break-all;}body.middle{font-size:26px;}body.big{font-size:38px;}p{text-indent:2em;}</style>"
									+ content;
							mWebView.loadDataWithBaseURL(null, content,
									"text/html", "utf-8", null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				// Without a reported connection, a failed request shows nothing at all.
				if (Util.isConnected()) {
					showToast(R.string.error_connection,
							100);
				}
			}
		});
	}
}
