/*
 * Stand-in for the payment service that the framework's Go2Util.goPayOrder opens, which is not
 * rebuilt here: the page shows the order (Bundle extra "extra": title, goods_title, price,
 * order_number) and answers unpaid. Only a test's own call to setPaid(true) makes it answer paid:
 * result 1 with the extra ORDER_NUMBER.
 */
package payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class PayActivity extends Activity {

	public static final int RESULT_PAID = 1;

	private static boolean paid;

	/** For tests only: whether the next payments succeed. */
	public static void setPaid(boolean paid) {
		PayActivity.paid = paid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle extra = getIntent().getBundleExtra("extra") != null ? getIntent().getBundleExtra("extra") : new Bundle();
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(30, 30, 30, 30);
		add(layout, extra.getString("title", ""));
		add(layout, extra.getString("goods_title", ""));
		add(layout, "金额：" + extra.getString("price", ""));
		add(layout, "订单号：" + extra.getString("order_number", ""));
		Button pay = new Button(this);
		pay.setText("确认支付");
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (paid) {
					setResult(RESULT_PAID, new Intent().putExtra("ORDER_NUMBER", extra.getString("order_number")));
				} else {
					Toast.makeText(PayActivity.this, "支付服务未接入，订单未支付", Toast.LENGTH_SHORT).show();
					setResult(RESULT_CANCELED);
				}
				finish();
			}
		});
		layout.addView(pay);
		setContentView(layout);
	}

	private void add(LinearLayout layout, String text) {
		TextView view = new TextView(this);
		view.setText(text);
		view.setTextColor(0xff333333);
		view.setPadding(0, 10, 0, 10);
		layout.addView(view);
	}
}
