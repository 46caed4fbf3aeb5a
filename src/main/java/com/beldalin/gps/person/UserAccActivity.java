package com.beldalin.gps.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.dialog.ModifyPwdActivty;
import com.ycyhe6gps.gps.R;

/**
 * Account management, from the settings: the account's phone number and the change of the login password.
 */
public class UserAccActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_acc);
		((TextView) findViewById(R.id.tv_acc_phone)).setText(new AppPreferences(this).getPhoneNum());
		findViewById(R.id.linear_back).setOnClickListener(v -> finish());
		findViewById(R.id.lay_modify_pwd).setOnClickListener(v -> startActivity(new Intent(this, ModifyPwdActivty.class)));
	}
}
