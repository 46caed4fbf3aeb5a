package com.beldalin.gps.mvp.subscriptionline;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.beldalin.gps.adapter.SubscriptionLineAdapter;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.SubscibeBean;
import com.beldalin.gps.dictionaries.ProvinceSelectActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.ycyhe6gps.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The driver's subscribed lines, opened when the subscribed list is empty. A row's switch turns
 * its subscription on or off, its delete removes it, and its edit picks a new start city and then
 * a new end city (ProvinceSelectActivity, request codes 1 and 2). Every change reloads the list.
 */
public class SubsciptionLineListActivity extends AppCompatActivity {
	private final List<SubscibeBean.DaBean> lines = new ArrayList<>();
	private SubscriptionLineAdapter adapter;
	private String editIdStr;
	private Intent editFrom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscription_line_list);
		findViewById(R.id.lay_back).setOnClickListener(v -> finish());
		adapter = new SubscriptionLineAdapter(this, R.layout.item_subscription_line, lines, (idStr, b) -> {
			AjaxParams params = RequestParamsFactory.createAjaxParams();
			params.put("IdStr", idStr);
			params.put("SubscribeStatus", b ? "1" : "0");
			post(ApiUrls.SUBSCRIPTION_LINE_STATUS, params);
		});
		adapter.setOnItemChildClickListener((a, view, position) -> {
			String idStr = lines.get(position).getIdStr();
			if (view.getId() == R.id.iv_delete) {
				AjaxParams params = RequestParamsFactory.createAjaxParams();
				params.put("IdStr", idStr);
				post(ApiUrls.SUBSCRIPTION_LINE_DELETE, params);
			} else if (view.getId() == R.id.tv_edit_line) {
				editIdStr = idStr;
				pickCity(1);
			}
		});
		RecyclerView list = (RecyclerView) findViewById(R.id.rv_lines);
		list.setLayoutManager(new LinearLayoutManager(this));
		list.setAdapter(adapter);
		load();
	}

	private void pickCity(int reqCode) {
		startActivityForResult(new Intent(this, ProvinceSelectActivity.class).putExtra("allPC", "allPC").putExtra("reqcode", reqCode), reqCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || editIdStr == null) {
			return;
		}
		if (requestCode == 1) {
			editFrom = data;
			pickCity(2);
		} else if (requestCode == 2 && editFrom != null) {
			AjaxParams params = RequestParamsFactory.createAjaxParams();
			params.put("IdStr", editIdStr);
			params.put("fc", editFrom.getStringExtra("cName"));
			params.put("fcId", editFrom.getStringExtra("cId"));
			params.put("tc", data.getStringExtra("cName"));
			params.put("tcId", data.getStringExtra("cId"));
			editIdStr = null;
			editFrom = null;
			post(ApiUrls.SUBSCRIPTION_LINE_EDIT, params);
		}
	}

	private void load() {
		new FinalHttp().post(ApiUrls.SUBSCRIPTION_LINE_LIST, RequestParamsFactory.createAjaxParams(), new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				SubscibeBean bean = new Gson().fromJson((String) t, SubscibeBean.class);
				lines.clear();
				if (bean.getS() == 1 && bean.getDa() != null) {
					lines.addAll(bean.getDa());
				}
				findViewById(R.id.tv_no_line).setVisibility(lines.isEmpty() ? View.VISIBLE : View.GONE);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/** Sends a change of a line; a failure shows the server's message, and the list is reloaded either way. */
	private void post(String url, AjaxParams params) {
		new FinalHttp().post(url, params, new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				try {
					JSONObject reply = new JSONObject((String) t);
					if (reply.optInt("s") != 1) {
						Toast.makeText(SubsciptionLineListActivity.this, reply.optString("m"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				load();
			}
		});
	}
}
