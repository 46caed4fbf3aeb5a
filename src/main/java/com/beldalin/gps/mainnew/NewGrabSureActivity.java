package com.beldalin.gps.mainnew;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.mvp.orderdetail.GrabOrderDetailMVPActivity;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Grab confirmation for a freight source (extras goodid, type), started for a result: shows the
 * source, and 确认抢单 grabs it; the caller reloads its list on RESULT_OK. A refused grab (e.g. a
 * source another driver took) shows the backend's message and stays.
 */
public class NewGrabSureActivity extends AppCompatActivity {
	// the grab URL GrabOrderFragment names (grabUrl)
	private static final String GRAB_URL = ApiUrls.getAppV3Url() + "/OperateGrabOrder";
	private View grabButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_grab_sure);
		((TextView) findViewById(R.id.tv_title)).setText("确认抢单");
		findViewById(R.id.tv_back).setOnClickListener(v -> finish());
		grabButton = findViewById(R.id.btn_grab_sure);
		grabButton.setOnClickListener(v -> grab());
		GrabOrderDetailMVPActivity.loadSource(this, getIntent().getStringExtra("goodid"), null);
	}

	private void grab() {
		grabButton.setEnabled(false);
		AjaxParams params = RequestParamsFactory.createAjaxParams();
		params.put("goodid", getIntent().getStringExtra("goodid"));
		params.put("type", String.valueOf(getIntent().getIntExtra("type", 2)));
		new FinalHttp().post(GRAB_URL, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				grabButton.setEnabled(true);
				JSONObject reply;
				try {
					reply = JSONObject.parseObject(t);
				} catch (Exception e) {
					ToastUtil.showRes(R.string.data_error);
					return;
				}
				ToastUtil.show(reply.getString("m"));
				if ("1".equals(reply.getString("s"))) {
					setResult(RESULT_OK);
					finish();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				grabButton.setEnabled(true);
				ToastUtil.showRes(R.string.server_error);
			}
		});
	}
}
