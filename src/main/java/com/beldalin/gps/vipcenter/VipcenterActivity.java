package com.beldalin.gps.vipcenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldalin.gps.active.DepositActivity;
import com.beldalin.gps.active.PayVipCardActivity;
import com.beldalin.gps.adapter.VipConfigAdapter;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.QryVipConfig;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * Membership centre, opened to become a member (extras isvip, dna, headUrl): the driver's membership
 * and the kinds of membership; a kind opens its plans (PayVipCardActivity on its page) or, for the
 * deposit kind (3), the deposits.
 */
public class VipcenterActivity extends AppCompatActivity {
	private static final String CONFIG_URL = ApiUrls.getMemberUrl() + "/QryVipConfig";
	private TextView stateText;
	private ListView configList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_center);
		stateText = (TextView) findViewById(R.id.tv_vip_state);
		configList = (ListView) findViewById(R.id.lv_vip_config);
		configList.setOnItemClickListener((parent, view, position, id) -> open((QryVipConfig.Member) parent.getItemAtPosition(position)));
		loadConfig();
	}

	/** Back from a purchase: the membership may have changed. */
	@Override
	protected void onRestart() {
		super.onRestart();
		loadConfig();
	}

	private void loadConfig() {
		new FinalHttp().post(CONFIG_URL, RequestParamsFactory.createAjaxParams(), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				QryVipConfig config;
				try {
					config = JSON.parseObject(t, QryVipConfig.class);
				} catch (Exception e) {
					ToastUtil.showRes(R.string.data_error);
					return;
				}
				if (config.getS() != 1 || config.getDa() == null) {
					ToastUtil.show(config.getM());
					return;
				}
				QryVipConfig.User user = config.getDa().getUser();
				if (user != null) {
					stateText.setText(user.getIsVip() == 1 && user.getMemberExpireTime() != null
							? user.getRemark() + "，有效期至" + user.getMemberExpireTime() : user.getRemark());
				}
				configList.setAdapter(new VipConfigAdapter(VipcenterActivity.this, config.getDa().getMember()));
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				ToastUtil.showRes(R.string.server_error);
			}
		});
	}

	private void open(QryVipConfig.Member member) {
		Intent intent;
		if (member.getMemberType() == 3) {
			intent = new Intent(this, DepositActivity.class);
		} else {
			intent = new Intent(this, PayVipCardActivity.class);
			intent.putExtra("currentItem", member.getMemberType() == 2 ? 1 : 0);
			intent.putExtra("dna", getIntent().getStringExtra("dna"));
			intent.putExtra("headUrl", getIntent().getStringExtra("headUrl"));
		}
		startActivity(intent);
	}
}
