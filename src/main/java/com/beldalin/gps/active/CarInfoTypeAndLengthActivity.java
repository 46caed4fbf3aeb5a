package com.beldalin.gps.active;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ycyhe6gps.gps.R;

/**
 * Vehicle structures (type 2) or main vehicle types with lengths (type 1), chosen for the vehicle documents.
 */
public class CarInfoTypeAndLengthActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain_title);
		((TextView) findViewById(R.id.plain_title)).setText("车型车长");
	}
}
