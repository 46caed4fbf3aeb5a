package com.beldalin.gps.graborder;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.OrderUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The driver's quote history, opened from the freight source hall: each quote's route and goods,
 * the price quoted and when.
 */
public class QuoteHistoryActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quote_history);
		((TextView) findViewById(R.id.tv_title)).setText("报价记录");
		findViewById(R.id.tv_back).setOnClickListener(v -> finish());
		new FinalHttp().post(OrderUrls.offerHistoryUrl, RequestParamsFactory.createAjaxParams(), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				JSONObject reply;
				try {
					reply = JSONObject.parseObject(t);
				} catch (Exception e) {
					ToastUtil.showRes(R.string.data_error);
					return;
				}
				if (!"1".equals(reply.getString("s"))) {
					ToastUtil.show(reply.getString("m"));
					return;
				}
				JSONArray da = reply.getJSONArray("da");
				List<Map<String, String>> rows = new ArrayList<>();
				for (int i = 0; da != null && i < da.size(); i++) {
					JSONObject quote = da.getJSONObject(i);
					Map<String, String> row = new HashMap<>();
					row.put("line", quote.getString("fc") + "→" + quote.getString("tc") + " " + quote.getString("gn"));
					row.put("price", "报价￥" + quote.getString("prc") + "  " + quote.getString("ct"));
					rows.add(row);
				}
				findViewById(R.id.tv_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
				((ListView) findViewById(R.id.lv_quote_history)).setAdapter(new SimpleAdapter(QuoteHistoryActivity.this, rows,
						android.R.layout.simple_list_item_2, new String[]{"line", "price"}, new int[]{android.R.id.text1, android.R.id.text2}));
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				ToastUtil.showRes(R.string.server_error);
			}
		});
	}
}
