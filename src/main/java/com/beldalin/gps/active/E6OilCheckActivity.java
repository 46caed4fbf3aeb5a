package com.beldalin.gps.active;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ycyhe6gps.gps.R;

/**
 * Oil card screen for a driver with no oil card key saved yet, opened from the me tab.
 * Nothing in the first commit says more of it than its title.
 */
public class E6OilCheckActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain_title);
		((TextView) findViewById(R.id.plain_title)).setText("我的油卡");
		findViewById(R.id.plain_back).setOnClickListener(v -> finish());
	}
}
