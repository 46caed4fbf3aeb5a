package com.beldalin.gps.active;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.location.LocationHelper;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.NetworkStatus;
import com.beldalin.gps.util.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.ycyhe6gps.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 打卡页：用当前位置为运单(orderID)的当前途经点(nlc)、当前环节(nst)打卡。
 * 打卡成功后把服务器返回的 tp、randomid(红包id)、voicemsg(语音提示)交回给打开它的页面
 */
public class ConfigDaKaActivity extends AppCompatActivity {
	private Button btnDaka;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_config_daka);
		((TextView) findViewById(R.id.tv_daka_orderno)).setText(getIntent().getStringExtra("orderID"));
		btnDaka = findViewById(R.id.btn_daka_submit);
		btnDaka.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				daka();
			}
		});
	}

	private void daka() {
		if (!NetworkStatus.isNetworkAvailable()) {
			ToastUtil.showRes(R.string.net_error);
			return;
		}
		btnDaka.setEnabled(false);
		final LocationHelper locationHelper = new LocationHelper(getApplicationContext());
		locationHelper.setLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				locationHelper.stopLocation();
				if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
						&& location.getLocType() != BDLocation.TypeNetWorkLocation
						&& location.getLocType() != BDLocation.TypeCacheLocation
						&& location.getLocType() != BDLocation.TypeOffLineLocation)) {
					btnDaka.setEnabled(true);
					ToastUtil.show("定位失败，请检查定位权限或信号后重试");
					return;
				}
				submit(location);
			}
		});
		locationHelper.startLocation();
	}

	private void submit(BDLocation location) {
		Intent intent = getIntent();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("tk", (String) Hawk.get("token_key"));
		ajaxParams.put("m", AppUtils.deviceId);
		ajaxParams.put("p", new AppPreferences().getPhoneNum());
		ajaxParams.put("vc", String.valueOf(AppUtils.getVersionCode()));
		ajaxParams.put("oid", intent.getStringExtra("orderID"));
		ajaxParams.put("type", String.valueOf(intent.getIntExtra("nst", 0)));
		ajaxParams.put("lcid", intent.getStringExtra("nlc"));
		ajaxParams.put("lat", location.getLatitude() + "");
		ajaxParams.put("lon", location.getLongitude() + "");
		ajaxParams.put("addr", location.getAddrStr());
		ajaxParams.put("activity", "transport");
		ajaxParams.put("sourceactive", intent.getStringExtra("sourceactive"));
		ajaxParams.put("reported", intent.getStringExtra("reported"));
		new FinalHttp().post(ApiUrls.ARRIVE_DAKA, ajaxParams, new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				btnDaka.setEnabled(true);
				try {
					JSONObject jsonObj = JSONObject.parseObject((String) t);
					if ("1".equals(jsonObj.getString("s"))) {
						JSONObject da = jsonObj.getJSONObject("da");
						Intent data = new Intent();
						if (da != null) {
							data.putExtra("tp", da.getString("tp"));
							data.putExtra("randomid", da.getString("randomid"));
							data.putExtra("voicemsg", da.getString("voicemsg"));
						}
						ToastUtil.show("打卡成功！");
						setResult(RESULT_OK, data);
						finish();
					} else {
						ToastUtil.show(jsonObj.getString("m"));
					}
				} catch (Exception e) {
					ToastUtil.showRes(R.string.server_error);
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				btnDaka.setEnabled(true);
				ToastUtil.showRes(R.string.server_error);
			}
		});
	}
}
