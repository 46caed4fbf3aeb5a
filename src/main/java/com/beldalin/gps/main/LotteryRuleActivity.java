package com.beldalin.gps.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ycyhe6gps.gps.R;

/**
 * Rules page: the page at url under the given title, in a WebView as the in-app browser shows pages.
 */
public class LotteryRuleActivity extends AppCompatActivity {
	private WebView webview;

	public static void start(Context context, String url, String title) {
		Intent intent = new Intent(context, LotteryRuleActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_rule);
		((TextView) findViewById(R.id.tv_center)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.tv_back).setOnClickListener(v -> finish());
		webview = findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void onDestroy() {
		webview.destroy();
		super.onDestroy();
	}
}
