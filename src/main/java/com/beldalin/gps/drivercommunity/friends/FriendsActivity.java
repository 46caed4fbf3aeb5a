package com.beldalin.gps.drivercommunity.friends;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ycyhe6gps.gps.R;

/**
 * The driver's acquaintances, opened from the community feed.
 * Nothing in the first commit says more of it than its title.
 */
public class FriendsActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain_title);
		((TextView) findViewById(R.id.plain_title)).setText("熟人");
		findViewById(R.id.plain_back).setOnClickListener(v -> finish());
	}
}
