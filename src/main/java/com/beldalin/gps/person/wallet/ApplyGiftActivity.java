package com.beldalin.gps.person.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ycyhe6gps.gps.R;

/**
 * Applies for the prizes of the selected gift vouchers (ids joined by commas).
 */
public class ApplyGiftActivity extends AppCompatActivity {
	public static void start(Context context, String ids) {
		Intent intent = new Intent(context, ApplyGiftActivity.class);
		intent.putExtra("ids", ids);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain_title);
		((TextView) findViewById(R.id.plain_title)).setText("领取奖品");
	}
}
