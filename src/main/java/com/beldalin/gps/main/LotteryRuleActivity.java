package com.beldalin.gps.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ycyhe6gps.gps.R;

/**
 * Rules page: the page at url under the given title.
 */
public class LotteryRuleActivity extends AppCompatActivity {
	public static void start(Context context, String url, String title) {
		Intent intent = new Intent(context, LotteryRuleActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain_title);
		((TextView) findViewById(R.id.plain_title)).setText(getIntent().getStringExtra("title"));
	}
}
