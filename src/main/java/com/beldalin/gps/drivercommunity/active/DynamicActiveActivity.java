package com.beldalin.gps.drivercommunity.active;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.dialog.SessionDialogHelper;
import com.beldalin.gps.util.GzipUtil;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The posts of one community theme (extra mid), opened from the feed's theme tags and the past themes:
 * the feed's list asked for that theme's posts only.
 */
public class DynamicActiveActivity extends AppCompatActivity {
	private final List<JSONObject> posts = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_active);
		((TextView) findViewById(R.id.tv_title)).setText("主题活动");
		findViewById(R.id.tv_back).setOnClickListener(v -> finish());
		final ArrayAdapter<JSONObject> adapter = new ArrayAdapter<JSONObject>(this, android.R.layout.simple_list_item_2, android.R.id.text1, posts) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				JSONObject post = getItem(position);
				((TextView) row.findViewById(android.R.id.text1)).setText(post.getString("drNm") + " " + post.getString("regN"));
				((TextView) row.findViewById(android.R.id.text2)).setText(post.getString("rk"));
				return row;
			}
		};
		((ListView) findViewById(R.id.lv_theme_posts)).setAdapter(adapter);
		AjaxParams params = RequestParamsFactory.createAjaxParams();
		params.put("mid", String.valueOf(getIntent().getIntExtra("mid", 0)));
		params.put("ptp", "0");
		params.put("spid", "0");
		params.put("sz", "20");
		new FinalHttp().post(ApiUrls.getAppV3Url() + "/QueryDynamicListNew", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				JSONObject json = JSON.parseObject((String) t);
				try {
					if ("1".equals(json.getString("s"))) {
						for (Object o : JSON.parseArray(GzipUtil.decompress(json.getString("da")))) {
							posts.add((JSONObject) o);
						}
						adapter.notifyDataSetChanged();
						if (posts.isEmpty()) {
							ToastUtil.show("该主题暂无动态");
						}
					} else if ("2".equals(json.getString("s"))) {
						SessionDialogHelper.getInstance().showSessionDialog(DynamicActiveActivity.this, json.getString("auth"));
					} else {
						ToastUtil.show(json.getString("m"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				ToastUtil.show(R.string.server_error);
			}
		});
	}
}
