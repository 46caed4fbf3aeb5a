package com.beldalin.gps.logon;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.register.RegisterActivity;
import com.ycyhe6gps.gps.R;

/**
 * Find (reset) the login password; opened from the session dialog. The registration form for a
 * registered phone: the code texted to it and the new password, then the login screen.
 */
public class FindPwdActivity extends RegisterActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.tv_title)).setText("找回密码");
		((EditText) findViewById(R.id.et_pwd)).setHint("新密码（6~16位）");
		((Button) findViewById(R.id.btn_submit)).setText("重置密码");
	}

	@Override
	protected String codeType() {
		return "2";
	}

	@Override
	protected String submitUrl() {
		return ApiUrls.FIND_PWD_URL;
	}
}
