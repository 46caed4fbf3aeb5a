package com.beldalin.gps.active;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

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

/**
 * The list of lottery activities, opened from the community feed. Each row's button puts the draw
 * into the calendar with a reminder 3 minutes before it starts (LotteryReminder).
 */
public class LotteryListActivity extends AppCompatActivity {

	private JSONArray lotteries = new JSONArray();
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_list);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return lotteries.size();
			}

			@Override
			public Object getItem(int position) {
				return lotteries.getJSONObject(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_lottery, parent, false);
				}
				final JSONObject lottery = lotteries.getJSONObject(position);
				((TextView) convertView.findViewById(R.id.tv_lottery_title)).setText(lottery.getString("title"));
				((TextView) convertView.findViewById(R.id.tv_lottery_time)).setText("开奖时间：" + lottery.getString("stm"));
				Button remind = (Button) convertView.findViewById(R.id.btn_lottery_remind);
				boolean reminded = "1".equals(lottery.getString("remind"));
				remind.setText(reminded ? "已设置提醒" : "开抢提醒");
				remind.setEnabled(!reminded);
				remind.setOnClickListener(v -> LotteryReminder.getInstance().setLotteryRemind(LotteryListActivity.this,
						lottery.getString("id"), lottery.getString("stm"), () -> {
							lottery.put("remind", "1");
							adapter.notifyDataSetChanged();
						}));
				return convertView;
			}
		};
		((ListView) findViewById(R.id.lottery_list)).setAdapter(adapter);
		new FinalHttp().post(ApiUrls.LOTTERY_LIST, RequestParamsFactory.createAjaxParams(), new AjaxCallBack() {
			@Override
			public void onSuccess(Object o) {
				JSONObject reply = JSON.parseObject((String) o);
				if ("2".equals(reply.getString("s"))) {
					SessionDialogHelper.getInstance().showSessionDialog(LotteryListActivity.this, reply.getString("auth"));
				} else if (reply.getJSONArray("da") != null) {
					lotteries = reply.getJSONArray("da");
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				ToastUtil.showRes(R.string.server_error);
			}
		});
	}
}
