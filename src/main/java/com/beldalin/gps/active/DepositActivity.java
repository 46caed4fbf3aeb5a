package com.beldalin.gps.active;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ycyhe6gps.gps.R;

/**
 * Deposit plans screen, opened from the wallet and after a deposit payment; currentItem is the
 * page its fragments show.
 */
public class DepositActivity extends AppCompatActivity {
	public static int currentItem = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain_title);
		((TextView) findViewById(R.id.plain_title)).setText("保证金");
	}

	public void showDepositRule() {
	}
}
