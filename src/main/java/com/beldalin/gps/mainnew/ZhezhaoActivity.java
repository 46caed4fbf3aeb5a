package com.beldalin.gps.mainnew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.beldalin.gps.application.AppPreferences;
import com.orhanobut.hawk.Hawk;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新功能指引遮罩页。显示过的指引号按手机号记在 Hawk 的 GuideMapKey 里，下次不再显示
 */
public class ZhezhaoActivity extends AppCompatActivity {

	public static void start(Context context, String guideId) {
		Map<String, List<String>> mapData = Hawk.get("GuideMapKey");
		if (mapData == null) {
			mapData = new HashMap<>();
		}
		String phone = Hawk.get("phone_key", new AppPreferences(context).getPhoneNum());
		List<String> listData = mapData.get(phone);
		if (listData == null) {
			listData = new ArrayList<>();
		}
		if (!listData.contains(guideId)) {
			listData.add(guideId);
		}
		mapData.put(phone, listData);
		Hawk.put("GuideMapKey", mapData);
		Intent intent = new Intent(context, ZhezhaoActivity.class);
		intent.putExtra("type", guideId);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhezhao);
		((TextView) findViewById(R.id.tv_zhezhao_text)).setText(getGuideText(getIntent().getStringExtra("type")));
		findViewById(R.id.lay_zhezhao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private String getGuideText(String type) {
		if ("4".equals(type)) {
			return "点击左上角可进入接单";
		} else if ("6".equals(type)) {
			return "点击左上角可回到运输任务";
		} else if ("8".equals(type)) {
			return "钱包里可以查看余额、提现和代金券";
		} else if ("9".equals(type)) {
			return "首页可以查看当前运单、打卡和导航";
		}
		return "";
	}
}
