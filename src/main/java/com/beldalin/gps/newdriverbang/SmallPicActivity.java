package com.beldalin.gps.newdriverbang;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * One news article (extras tid, type), opened from the news lists: loaded by tid, which counts the reading.
 */
public class SmallPicActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_small_pic);
		((TextView) findViewById(R.id.tv_title)).setText("资讯详情");
		findViewById(R.id.tv_back).setOnClickListener(v -> finish());
		AjaxParams params = RequestParamsFactory.createAjaxParams();
		params.put("tid", String.valueOf(getIntent().getIntExtra("tid", 0)));
		params.put("ttp", String.valueOf(getIntent().getIntExtra("type", 0)));
		new FinalHttp().post(ApiUrls.getAppV48Url() + "/QryMediaNewsDetail", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				JSONObject json = JSON.parseObject((String) t);
				if (!"1".equals(json.getString("s"))) {
					ToastUtil.show(json.getString("m"));
					return;
				}
				JSONObject news = json.getJSONObject("da");
				((TextView) findViewById(R.id.tv_news_title)).setText(news.getString("tl"));
				((TextView) findViewById(R.id.tv_news_source)).setText(news.getString("source") + "    阅读 " + news.getString("viewnum"));
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				ToastUtil.show(R.string.server_error);
			}
		});
	}
}
