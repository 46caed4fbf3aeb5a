/*
 * Entry screen that offers login or registration. Each button throttles itself through AppUtils,
 * then opens LogonActivity or RegisterActivity on top of this screen. On create the activity
 * registers in ActivityStack and with the analytics tracker. It reports page start and end on
 * resume and pause, and undoes the ButterKnife binding and stack entry on destroy. Back must be
 * pressed twice within three seconds to exit the whole app.
 */
package com.beldalin.gps.logon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.beldalin.gps.register.RegisterActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppExiter;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

public class SelStartActivity extends
		android.support.v7.app.AppCompatActivity {

	@BindView(R.id.btnLogon)
	Button btnLogon;
	@BindView(R.id.btnRegister)
	Button btnRegister;
	private Activity activity;
	private Unbinder unbinder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selstart);
		StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.ly_tittle),true, getSupportActionBar());
		// bind must follow setContentView so that btnLogon and btnRegister are found before the
		// listeners below are attached.
		unbinder = ButterKnife.bind(this);
		ActivityStack.getInstance().pushActivity(this);
		com.analytics.agent.PageTracker.init(this);
		// Gives the anonymous listeners the activity to use as the Intent context.
		this.activity = this;
		btnLogon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.disableClickTemporarily(btnLogon);
				Intent intent = new Intent();
				intent.setClass(activity, LogonActivity.class);
				startActivity(intent);
			}
		});

		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.disableClickTemporarily(btnRegister);
				Intent intent = new Intent();
				intent.setClass(activity, RegisterActivity.class);
				startActivity(intent);

			}
		});

	}

	@Override
	public void onPause() {
		super.onPause();
		com.analytics.agent.PageTracker.onPageEnd("SelStartActivity");
		com.analytics.agent.PageTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.analytics.agent.PageTracker.onPageStart("SelStartActivity");
		com.analytics.agent.PageTracker.onResume(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (unbinder != null) {
			unbinder.unbind();
		}
		ActivityStack.getInstance().popActivity(this);
	}
	/**
	 * Starting at 0 makes the first back press always show the toast, since the current time is
	 * far more than 3000 ms past it.
	 */
	private long lastBackPressTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {

			long currBackPressTime = System.currentTimeMillis();
			// Example: presses at 10,000 ms and 12,500 ms are 2,500 ms apart, so the second exits.
			// A press at 14,000 ms after one at 10,000 ms only shows the toast again and restarts
			// the window.
			if (currBackPressTime - lastBackPressTime > 3000) {
				ToastUtil.showToast(R.string.str_person_exit_app);
				lastBackPressTime = currBackPressTime;
			} else {
				AppExiter.exitApp();
				return false;
			}
			// Returning true consumes the first press, so super never handles it and the screen
			// stays open.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
