package com.beldalin.gps.active;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ycyhe6gps.gps.R;

/**
 * VIP plans screen; currentItem is the page (0 list, 1 grid) its fragments show.
 */
public class PayVipCardActivity extends AppCompatActivity {
	public static int currentItem = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain_title);
		((TextView) findViewById(R.id.plain_title)).setText("购买会员");
	}
}
