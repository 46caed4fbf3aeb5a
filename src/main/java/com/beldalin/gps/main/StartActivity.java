package com.beldalin.gps.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.logon.LaunchChecker;
import com.beldalin.gps.logon.SelStartActivity;
import com.ycyhe6gps.gps.R;

/**
 * Launcher: a first-time user (no phone number saved) chooses login or register; everyone else is
 * routed by LaunchChecker from the cached login.
 */
public class StartActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		if (TextUtils.isEmpty(new AppPreferences(this).getPhoneNum())) {
			startActivity(new Intent(this, SelStartActivity.class));
			finish();
		} else {
			LaunchChecker.checkLaunch(this);
		}
	}
}
