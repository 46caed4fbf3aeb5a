package com.beldalin.gps.mainnew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * New-feature guide overlay: shows the guide of one key; a tap closes it. The keys already shown
 * are kept per phone ("phone_key") in the Hawk map "GuideMapKey".
 */
public class ZhezhaoActivity extends AppCompatActivity {
	public static void start(Context context, String key) {
		Intent intent = new Intent(context, ZhezhaoActivity.class);
		intent.putExtra("key", key);
		context.startActivity(intent);
	}

	/** Shows the guide of key once: records it as shown, then opens the overlay. */
	public static void showGuide(Context context, String key) {
		Map<String, List<String>> shown = Hawk.get("GuideMapKey");
		if (shown == null) {
			shown = new HashMap<>();
		}
		String phone = Hawk.get("phone_key", "");
		List<String> keys = shown.get(phone);
		if (keys == null) {
			keys = new ArrayList<>();
			shown.put(phone, keys);
		}
		if (!keys.contains(key)) {
			keys.add(key);
		}
		Hawk.put("GuideMapKey", shown);
		start(context, key);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain_title);
		TextView title = findViewById(R.id.plain_title);
		title.setText("新功能提示");
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
