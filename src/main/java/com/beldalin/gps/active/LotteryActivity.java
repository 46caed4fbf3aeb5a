package com.beldalin.gps.active;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ycyhe6gps.gps.R;

/**
 * Lottery screen, opened from the me tab when the lottery is open.
 * Nothing in the first commit says more of it than its title.
 */
public class LotteryActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain_title);
		((TextView) findViewById(R.id.plain_title)).setText("抽奖活动");
		findViewById(R.id.plain_back).setOnClickListener(v -> finish());
	}
}
