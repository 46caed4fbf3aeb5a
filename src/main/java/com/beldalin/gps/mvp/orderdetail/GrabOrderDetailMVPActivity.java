package com.beldalin.gps.mvp.orderdetail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.SourceDetailBean;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Detail of one freight source (extras oid, SourceActive): its route, goods, vehicle, price and
 * time, loaded by oid. The source list, the route popup and the in-app browser open it.
 */
public class GrabOrderDetailMVPActivity extends AppCompatActivity {
	private static final String DETAIL_URL = ApiUrls.getAppV3Url() + "/QryGoodSourceDetail";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grab_order_detail);
		((TextView) findViewById(R.id.tv_title)).setText("货源详情");
		findViewById(R.id.tv_back).setOnClickListener(v -> finish());
		loadSource(this, getIntent().getStringExtra("oid"), getIntent().getStringExtra("SourceActive"));
	}

	/** Loads the source by its id into the layout_source_info views of the activity. */
	public static void loadSource(final Activity activity, String oid, String sourceActive) {
		AjaxParams params = RequestParamsFactory.createAjaxParams();
		params.put("oid", oid);
		if (sourceActive != null) {
			params.put("SourceActive", sourceActive);
		}
		new FinalHttp().post(DETAIL_URL, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				SourceDetailBean bean;
				try {
					bean = JSON.parseObject(t, SourceDetailBean.class);
				} catch (Exception e) {
					ToastUtil.showRes(R.string.data_error);
					return;
				}
				if (bean.getS() != 1 || bean.getDa() == null) {
					ToastUtil.show(bean.getM());
					return;
				}
				SourceDetailBean.DaBean da = bean.getDa();
				((TextView) activity.findViewById(R.id.tv_route)).setText(da.getFc() + "（" + da.getFcaddr() + "）→ " + da.getTc() + "（" + da.getTcaddr() + "）");
				((TextView) activity.findViewById(R.id.tv_goods)).setText("货物：" + da.getGn() + " " + da.getGw());
				((TextView) activity.findViewById(R.id.tv_vehicle)).setText("车辆：" + da.getVl() + " " + da.getVt());
				((TextView) activity.findViewById(R.id.tv_price)).setText("运费：" + da.getPrc());
				((TextView) activity.findViewById(R.id.tv_time)).setText("时间：" + da.getDt());
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				ToastUtil.showRes(R.string.server_error);
			}
		});
	}
}
