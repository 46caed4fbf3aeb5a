package com.beldalin.gps.mainnew;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.dialog.SessionDialogHelper;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * The order-taking offers published (vehicle, route, asked price, matching sources), opened from the
 * home tab when order taking is on.
 */
public class JiedanListActivity extends AppCompatActivity {
	private String waitOrderUrl = ApiUrls.getEtmsUrl() + "/GetWaitOrder";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiedan_list);
		findViewById(R.id.tv_back).setOnClickListener(v -> finish());
		new FinalHttp().post(waitOrderUrl, RequestParamsFactory.createAjaxParams(), new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				JSONObject object = JSON.parseObject((String) t);
				if ("1".equals(object.getString("s"))) {
					show(object.getJSONArray("da"));
				} else if ("2".equals(object.getString("s"))) {
					SessionDialogHelper.getInstance().showSessionDialog(JiedanListActivity.this, object.getString("auth"));
				} else {
					ToastUtil.show(object.getString("m"));
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				ToastUtil.show(R.string.server_error);
			}
		});
	}

	private void show(JSONArray offers) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < offers.size(); i++) {
			JSONObject o = offers.getJSONObject(i);
			rows.add(o.getString("vn") + "，" + o.getString("vt") + "，" + o.getString("vl") + "米\n"
					+ o.getString("fna") + " → " + o.getString("tna") + "　￥" + o.getString("op") + "\n"
					+ (o.getIntValue("reqnum") > 0 ? "匹配货源" + o.getIntValue("reqnum") : "附近货源"));
		}
		((ListView) findViewById(R.id.lv_jiedan)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
		findViewById(R.id.tv_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
