package com.beldalin.gps.mainnew;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.dialog.SessionDialogHelper;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Open a red envelope (extras "randomid" and "tp"), opened from the home page and the in-app browser.
 * 开红包 opens it on the backend, which adds its amount to the driver's red packets (the wallet's
 * red-packet records); the screen then shows the amount.
 */
public class NewOpenRedMoneyActivity extends AppCompatActivity {
	private TextView moneyText;
	private Button openButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_red_money);
		moneyText = (TextView) findViewById(R.id.tv_red_money);
		openButton = (Button) findViewById(R.id.btn_open_red);
		openButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open();
			}
		});
	}

	/** Names the packet to open as the caller handed it: here its randomid. */
	protected void putPacket(AjaxParams params) {
		params.put("randomid", getIntent().getStringExtra("randomid"));
	}

	private void open() {
		AjaxParams params = RequestParamsFactory.createAjaxParams();
		putPacket(params);
		openButton.setEnabled(false);
		new FinalHttp().post(ApiUrls.OPEN_RED_PACKET, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				openButton.setEnabled(true);
				JSONObject result = JSON.parseObject(t);
				if ("1".equals(result.getString("s"))) {
					openButton.setVisibility(View.GONE);
					moneyText.setText("￥" + result.getJSONObject("da").getString("amt") + "\n已存入您的红包");
				} else if ("2".equals(result.getString("s"))) {
					SessionDialogHelper.getInstance().showSessionDialog(NewOpenRedMoneyActivity.this, result.getString("auth"));
				} else {
					ToastUtil.showToast(result.getString("m"));
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				openButton.setEnabled(true);
				ToastUtil.showToast(R.string.net_error);
			}
		});
	}
}
