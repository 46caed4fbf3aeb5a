package com.beldalin.gps.logon;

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
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.main.MainActivity;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.CacheUtil;
import com.beldalin.gps.util.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.ycyhe6gps.gps.R;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Login with phone number and password. The password digest goes as the credential of the
 * profile call (LogonRequest); the reply is kept where LaunchChecker reads it.
 */
public class LogonActivity extends AppCompatActivity {
	private EditText phoneEdit;
	private EditText pwdEdit;
	private Button logonButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logon);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		pwdEdit = (EditText) findViewById(R.id.et_pwd);
		logonButton = (Button) findViewById(R.id.btn_logon);
		phoneEdit.setText(new AppPreferences(this).getPhoneNum());
		logonButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logon();
			}
		});
	}

	private void logon() {
		final String phone = phoneEdit.getText().toString().trim();
		final String pwd = pwdEdit.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToast("请输入手机号");
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			ToastUtil.showToast("请输入密码");
			return;
		}
		logonButton.setEnabled(false);
		LogonRequest.postRequest(this, AppUtils.deviceId, phone, DigestUtil.digest(pwd), new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				logonButton.setEnabled(true);
				onLogonReply(phone, pwd, (String) o);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				logonButton.setEnabled(true);
				ToastUtil.showToast(R.string.net_error);
			}
		});
	}

	private void onLogonReply(String phone, String pwd, String reply) {
		JSONObject result;
		try {
			result = JSON.parseObject(reply);
		} catch (RuntimeException e) {
			result = null;
		}
		if (result == null) {
			ToastUtil.showToast(R.string.net_error);
			return;
		}
		if (!"1".equals(result.getString("s"))) {
			ToastUtil.showToast(result.getString("m"));
			return;
		}
		JSONObject da = result.getJSONObject("da");
		if (da == null) {
			ToastUtil.showToast(R.string.net_error);
			return;
		}
		String token = da.getString("tk");
		Hawk.put("token_key", token);
		Hawk.put("phone_key", phone);
		AppPreferences appPreferences = new AppPreferences(this);
		appPreferences.setPhoneNum(phone);
		appPreferences.setPwd(pwd);
		CacheUtil.save(this, "token_info", reply);
		LogonBean logonBean = LogonRequest.parseLogonBean(da);
		new AppPreferences(this, phone).setLogonBean(logonBean);
		if ("3".equals(logonBean.getAuditStatus())) {
			ToastUtil.showToast("您的账号已冻结");
			return;
		}
		LogonServices.startLogonServices(this);
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
