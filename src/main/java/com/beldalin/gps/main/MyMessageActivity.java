package com.beldalin.gps.main;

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
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.util.ArrayList;
import java.util.List;

/**
 * My messages, opened from the home tab's message centre: the driver's messages, newest first. Tapping an
 * unread one marks it read on the backend, so the home tab's unread count (msgc) no longer counts it.
 */
public class MyMessageActivity extends AppCompatActivity {
	private final List<JSONObject> messages = new ArrayList<>();
	private ArrayAdapter<JSONObject> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_message);
		((TextView) findViewById(R.id.tv_title)).setText("我的消息");
		findViewById(R.id.tv_back).setOnClickListener(v -> finish());
		adapter = new ArrayAdapter<JSONObject>(this, android.R.layout.simple_list_item_2, android.R.id.text1, messages) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				JSONObject message = getItem(position);
				((TextView) row.findViewById(android.R.id.text1)).setText(message.getString("title"));
				((TextView) row.findViewById(android.R.id.text2)).setText(("1".equals(message.getString("read")) ? "已读  " : "未读  ") + message.getString("tm"));
				return row;
			}
		};
		ListView list = (ListView) findViewById(R.id.lv_message);
		list.setAdapter(adapter);
		list.setOnItemClickListener((parent, view, position, id) -> read(messages.get(position)));
		post("/GetMyMessage", RequestParamsFactory.createAjaxParams(), json -> {
			messages.clear();
			for (Object o : json.getJSONArray("da")) {
				messages.add((JSONObject) o);
			}
			adapter.notifyDataSetChanged();
		});
	}

	private void read(final JSONObject message) {
		if ("1".equals(message.getString("read"))) {
			return;
		}
		AjaxParams params = RequestParamsFactory.createAjaxParams();
		params.put("mid", message.getString("mid"));
		post("/ReadMessage", params, json -> {
			message.put("read", "1");
			adapter.notifyDataSetChanged();
		});
	}

	/** Posts to the etms path; a reply with s 1 goes to done, s 2 opens the session dialog, others toast m. */
	private void post(String path, AjaxParams params, final Done done) {
		new FinalHttp().post(ApiUrls.getEtmsUrl() + path, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				JSONObject json = JSON.parseObject((String) t);
				if ("1".equals(json.getString("s"))) {
					done.on(json);
				} else if ("2".equals(json.getString("s"))) {
					SessionDialogHelper.getInstance().showSessionDialog(MyMessageActivity.this, json.getString("auth"));
				} else {
					ToastUtil.show(json.getString("m"));
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				ToastUtil.show(R.string.server_error);
			}
		});
	}

	private interface Done {
		void on(JSONObject json);
	}
}
