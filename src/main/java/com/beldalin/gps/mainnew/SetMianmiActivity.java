package com.beldalin.gps.mainnew;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

/**
 * Password-free pay on or off, opened from the wallet password settings: the wallet password
 * confirms it and PasswordFreeTask switches the setting the other way round.
 */
public class SetMianmiActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_pwd);
		// mode 0 turns password-free pay on, 1 turns it off
		final int mode = new AppPreferences(this, new AppPreferences(this).getPhoneNum()).getMianmi() == 1 ? 1 : 0;
		((TextView) findViewById(R.id.plain_title)).setText("免密支付");
		((TextView) findViewById(R.id.tv_pwd_tip)).setText(mode == 0
				? "开启免密支付后，余额支付无需输入钱包密码，请输入钱包密码确认开启"
				: "请输入钱包密码确认关闭免密支付");
		final EditText pwd = (EditText) findViewById(R.id.et_pay_pwd);
		findViewById(R.id.btn_pwd_submit).setOnClickListener(v -> {
			if (pwd.getText().length() != 6) {
				ToastUtil.show("请输入6位钱包密码");
				return;
			}
			new PasswordFreeTask(this, pwd.getText().toString(), mode).start2();
		});
	}
}
