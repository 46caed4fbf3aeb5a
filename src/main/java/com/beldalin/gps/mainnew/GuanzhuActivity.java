package com.beldalin.gps.mainnew;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ycyhe6gps.gps.R;

/**
 * Follow the WeChat official account, opened from the me tab banner and the settings.
 * Nothing in the first commit says more of it than its title.
 */
public class GuanzhuActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain_title);
		((TextView) findViewById(R.id.plain_title)).setText("关注公众号");
		findViewById(R.id.plain_back).setOnClickListener(v -> finish());
	}
}
