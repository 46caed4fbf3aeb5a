package com.beldalin.gps.active;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ycyhe6gps.gps.R;

/**
 * Deposit refund progress (extra "ktStr", the amount refunded), opened from the wallet and after the
 * refund is applied for.
 */
public class TuiYaJinProcessActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tui_ya_jin_process);
		((TextView) findViewById(R.id.tv_amount)).setText("退款金额：￥" + getIntent().getDoubleExtra("ktStr", 0));
		findViewById(R.id.tv_back).setOnClickListener(v -> finish());
	}
}
