package com.beldalin.gps.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.digest.DigestUtil;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.logon.LogonActivity;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Registration screen, opened from the start chooser: the phone, the code texted to it (checked
 * through AppUtils.verifyMobileCode) and a password; then the login screen with the phone filled in.
 * FindPwdActivity is this form for a registered phone, setting its new password.
 */
public class RegisterActivity extends AppCompatActivity {
	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText pwdEdit;
	private Button codeButton;
	private Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		codeEdit = (EditText) findViewById(R.id.et_code);
		pwdEdit = (EditText) findViewById(R.id.et_pwd);
		codeButton = (Button) findViewById(R.id.btn_code);
		submitButton = (Button) findViewById(R.id.btn_submit);
		codeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCode();
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/** What the code is for: "1" registers a new phone (FindPwdActivity: "2", a registered one). */
	protected String codeType() {
		return "1";
	}

	/** Where the checked phone, code and password go. */
	protected String submitUrl() {
		return ApiUrls.REGISTER_URL;
	}

	private AjaxParams params(String phone) {
		AjaxParams params = new AjaxParams();
		params.put("m", AppUtils.deviceId);
		params.put("p", phone);
		params.put("vc", String.valueOf(AppUtils.getVersionCode()));
		params.put("apptp", new AppPreferences(this).getSessionFlag() + "");
		return params;
	}

	private void sendCode() {
		String phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToast("请输入手机号");
			return;
		}
		AjaxParams params = params(phone);
		params.put("tp", codeType());
		codeButton.setEnabled(false);
		new FinalHttp().post(ApiUrls.SEND_MOBILE_CODE_URL, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				codeButton.setEnabled(true);
				ToastUtil.showToast(JSON.parseObject(t).getString("m"));
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				codeButton.setEnabled(true);
				ToastUtil.showToast(R.string.net_error);
			}
		});
	}

	private void submit() {
		final String phone = phoneEdit.getText().toString().trim();
		final String code = codeEdit.getText().toString().trim();
		final String pwd = pwdEdit.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToast("请输入手机号");
			return;
		}
		if (TextUtils.isEmpty(code)) {
			ToastUtil.showToast("请输入验证码");
			return;
		}
		if (pwd.length() < 6 || pwd.length() > 16) {
			ToastUtil.showToast("请输入6~16位密码");
			return;
		}
		submitButton.setEnabled(false);
		// verifyMobileCode waits for the server, so it runs off the main thread
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean right = AppUtils.verifyMobileCode(RegisterActivity.this, phone, code);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (right) {
							send(phone, code, pwd);
						} else {
							submitButton.setEnabled(true);
							ToastUtil.showToast("验证码错误");
						}
					}
				});
			}
		}).start();
	}

	private void send(final String phone, String code, String pwd) {
		AjaxParams params = params(phone);
		params.put("c", code);
		params.put("pwd", DigestUtil.digest(pwd));
		new FinalHttp().post(submitUrl(), params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				submitButton.setEnabled(true);
				JSONObject result = JSON.parseObject(t);
				ToastUtil.showToast(result.getString("m"));
				if ("1".equals(result.getString("s"))) {
					new AppPreferences(RegisterActivity.this).setPhoneNum(phone);
					startActivity(new Intent(RegisterActivity.this, LogonActivity.class));
					finish();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				submitButton.setEnabled(true);
				ToastUtil.showToast(R.string.net_error);
			}
		});
	}
}
