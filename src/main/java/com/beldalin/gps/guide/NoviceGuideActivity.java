package com.beldalin.gps.guide;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ycyhe6gps.gps.R;

/**
 * Novice guide screen, opened from the me tab and the in-app browser's guide button.
 * Nothing in the first commit says more of it than its title.
 */
public class NoviceGuideActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain_title);
		((TextView) findViewById(R.id.plain_title)).setText("新手引导");
		findViewById(R.id.plain_back).setOnClickListener(v -> finish());
	}
}
