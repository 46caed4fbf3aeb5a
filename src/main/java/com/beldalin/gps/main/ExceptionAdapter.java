package com.beldalin.gps.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.bean.HomepageExceptionBean;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.battery.BatteryWhitelistHelper;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;

/**
 * 首页运输中途经点下的异常上报记录，点击打开该条异常的详情页
 */
public class ExceptionAdapter extends BaseAdapter {
	private final Activity activity;
	private final String orderId;
	private final String token;
	private ArrayList<HomepageExceptionBean> items = new ArrayList<>();

	public ExceptionAdapter(Activity activity, String orderId, String token) {
		this.activity = activity;
		this.orderId = orderId;
		this.token = token;
	}

	public void setData(ArrayList<HomepageExceptionBean> items) {
		this.items = items != null ? items : new ArrayList<HomepageExceptionBean>();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.homepage_exception_item, parent, false);
		}
		final HomepageExceptionBean bean = items.get(position);
		((TextView) convertView.findViewById(R.id.tv_exception_type)).setText(bean.getTypename());
		((TextView) convertView.findViewById(R.id.tv_exception_time)).setText(bean.getDtstr());
		((TextView) convertView.findViewById(R.id.tv_exception_state)).setText(bean.getSta());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = ApiUrls.getBaseUrl() + "/AppV3Page/ComplaintDetail?orderId=" + orderId + "&oid=" + bean.getOid()
						+ "&lcid=" + bean.getLcid() + "&vc=" + AppUtils.getVersionCode() + "&tk=" + token;
				BatteryWhitelistHelper.openWebPage(activity, url, "异常详情");
			}
		});
		return convertView;
	}
}
