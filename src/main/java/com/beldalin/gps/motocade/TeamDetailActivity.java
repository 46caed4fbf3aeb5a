package com.beldalin.gps.motocade;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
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
import net.tsz.afinal.http.AjaxParams;

/**
 * A fleet's details, opened from a fleet list item with "intenType" RecrTeam or MyTeam and "corpId".
 * Its evaluation entry opens TeamEvaluateActivity with the fleet's id and the average of its scores.
 * 关注 / 取消关注 follows the fleet or stops (MyTeam comes from the followed list, so it starts followed) and
 * broadcasts ATENT_CORP / UNATENT_CORP, on which the followed and recommended lists reload.
 */
public class TeamDetailActivity extends AppCompatActivity {
	private volatile String avgScore = "0";
	private boolean followed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_detail);
		((TextView) findViewById(R.id.plain_title)).setText("车队详情");
		final String corpId = getIntent().getStringExtra("corpId");
		findViewById(R.id.tv_team_evaluate).setOnClickListener(v -> startActivity(new Intent(this, TeamEvaluateActivity.class)
				.putExtra("teamId", corpId).putExtra("avgScore", avgScore)));
		final Button attention = (Button) findViewById(R.id.btn_attention);
		followed = "MyTeam".equals(getIntent().getStringExtra("intenType"));
		attention.setText(followed ? "取消关注" : "关注");
		attention.setOnClickListener(v -> {
			AjaxParams params = RequestParamsFactory.createAjaxParams();
			params.put("cmpId", corpId);
			new FinalHttp().post(ApiUrls.getAppV3Url() + (followed ? "/CancelAttentionCorp" : "/AttentionCorp"), params, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					JSONObject json = JSON.parseObject((String) t);
					if ("1".equals(json.getString("s"))) {
						followed = !followed;
						attention.setText(followed ? "取消关注" : "关注");
						sendBroadcast(new Intent(followed ? "com.beldalin.gps.ATENT_CORP" : "com.beldalin.gps.UNATENT_CORP"));
						ToastUtil.show(json.getString("m"));
					} else if ("2".equals(json.getString("s"))) {
						SessionDialogHelper.getInstance().showSessionDialog(TeamDetailActivity.this, json.getString("auth"));
					} else {
						ToastUtil.show(json.getString("m"));
					}
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					ToastUtil.show(R.string.server_error);
				}
			});
		});
		new Thread(() -> {
			AjaxParams param = RequestParamsFactory.createAjaxParams();
			param.put("vtId", corpId);
			param.put("pg", "1");
			param.put("sz", "1000");
			Object response = new FinalHttp().postSync(ApiUrls.getAppV3Url() + "/GetTeamEvaluateList", param);
			JSONObject json = response == null ? null : JSON.parseObject((String) response);
			JSONArray scores = json == null ? null : json.getJSONArray("da");
			if (scores != null && !scores.isEmpty()) {
				double sum = 0;
				for (int i = 0; i < scores.size(); i++) {
					sum += scores.getJSONObject(i).getDoubleValue("sc");
				}
				avgScore = String.valueOf((float) (sum / scores.size()));
			}
		}).start();
	}
}
