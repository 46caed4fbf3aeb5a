package com.beldalin.gps.motocade;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.ycyhe6gps.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * A fleet's details, opened from a fleet list item with "intenType" RecrTeam or MyTeam and "corpId".
 * Its evaluation entry opens TeamEvaluateActivity with the fleet's id and the average of its scores.
 */
public class TeamDetailActivity extends AppCompatActivity {
	private volatile String avgScore = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_detail);
		((TextView) findViewById(R.id.plain_title)).setText("车队详情");
		final String corpId = getIntent().getStringExtra("corpId");
		findViewById(R.id.tv_team_evaluate).setOnClickListener(v -> startActivity(new Intent(this, TeamEvaluateActivity.class)
				.putExtra("teamId", corpId).putExtra("avgScore", avgScore)));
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
