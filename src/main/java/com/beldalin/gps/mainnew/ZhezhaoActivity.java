package com.beldalin.gps.mainnew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.beldalin.gps.application.AppPreferences;
import com.orhanobut.hawk.Hawk;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The new-feature guide overlay ("zhezhao"): shown once per guide type and phone; the shown types are kept
 * in Hawk "GuideMapKey" (phone -> types), which the callers read before starting it.
 */
public class ZhezhaoActivity extends AppCompatActivity {
	public static void start(Context context, String type) {
		Intent intent = new Intent(context, ZhezhaoActivity.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain_title);
		((TextView) findViewById(R.id.plain_title)).setText("新功能");
		Map<String, List<String>> guideMap = Hawk.get("GuideMapKey", new HashMap<String, List<String>>());
		String phone = Hawk.get("phone_key", new AppPreferences().getPhoneNum());
		List<String> types = guideMap.get(phone);
		if (types == null) {
			types = new ArrayList<>();
			guideMap.put(phone, types);
		}
		types.add(getIntent().getStringExtra("type"));
		Hawk.put("GuideMapKey", guideMap);
		findViewById(R.id.plain_title).setOnClickListener(v -> finish());
	}
}
