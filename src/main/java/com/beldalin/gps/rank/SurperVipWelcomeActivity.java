package com.beldalin.gps.rank;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldalin.gps.util.StringUtil;
import com.lidroid.xutils.BitmapUtils;
import com.ycyhe6gps.gps.R;

/**
 * Super-VIP welcome screen (extras surpervipno, headurl): the member's number and head picture.
 */
public class SurperVipWelcomeActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_surper_vip_welcome);
		((TextView) findViewById(R.id.plain_title)).setText("超级会员");
		findViewById(R.id.plain_back).setOnClickListener(v -> finish());
		((TextView) findViewById(R.id.tv_surpervip_no)).setText("会员编号：" + getIntent().getStringExtra("surpervipno"));
		String headUrl = getIntent().getStringExtra("headurl");
		if (!StringUtil.isEmpty(headUrl)) {
			new BitmapUtils(this).configDefaultLoadFailedImage(R.mipmap.default_head).display((ImageView) findViewById(R.id.img_head), headUrl);
		}
	}
}
