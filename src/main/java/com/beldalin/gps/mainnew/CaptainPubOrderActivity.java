package com.beldalin.gps.mainnew;

import android.os.Bundle;
import android.view.View;

import com.ycyhe6gps.gps.R;

/**
 * Publish an order-taking offer as a fleet captain (extra "price"), opened from the home tab for a
 * result: as a driver does, for the fleet's vehicle whose plate the captain types.
 */
public class CaptainPubOrderActivity extends DriverPubOrderActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.et_plate).setVisibility(View.VISIBLE);
	}
}
