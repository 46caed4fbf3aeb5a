package com.beldalin.gps.mainnew;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ycyhe6gps.gps.R;

/**
 * Publish an order-taking offer as a fleet captain (extra "price"), opened from the home tab for a result.
 */
public class CaptainPubOrderActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain_title);
		((TextView) findViewById(R.id.plain_title)).setText("发布接单");
	}
}
