package com.beldalin.gps.mainnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ycyhe6gps.gps.R;

/**
 * The overlay that introduces a new feature to the user (extra "type" names the feature).
 */
public class ZhezhaoActivity extends AppCompatActivity {

	public static void showGuide(Activity activity, String type) {
		Intent intent = new Intent(activity, ZhezhaoActivity.class);
		intent.putExtra("type", type);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain_title);
		((TextView) findViewById(R.id.plain_title)).setText("新功能");
	}
}
