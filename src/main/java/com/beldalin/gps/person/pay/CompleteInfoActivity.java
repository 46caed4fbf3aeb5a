package com.beldalin.gps.person.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.person.E6ActivityPersonDetail;
import com.beldalin.gps.util.StringUtil;
import com.ycyhe6gps.gps.R;

/**
 * Complete-info screen: six items of the driver's profile, each with its status; an open item and
 * the commit button lead to the profile page. Nothing in the app opens it.
 */
public class CompleteInfoActivity extends AppCompatActivity {
	RelativeLayout relative_back;
	TextView tv_no_data;
	TextView tv_hint_1;
	ImageView img_main_item_1;
	View view_item_1;
	ImageView img_item_1;
	TextView tv_item_status_1;
	LinearLayout linear_item_1;
	TextView tv_hint_2;
	ImageView img_main_item_2;
	View view_item_2;
	ImageView img_item_2;
	TextView tv_item_status_2;
	LinearLayout linear_item_2;
	TextView tv_hint_3;
	ImageView img_main_item_3;
	View view_item_3;
	ImageView img_item_3;
	TextView tv_item_status_3;
	LinearLayout linear_item_3;
	TextView tv_hint_4;
	ImageView img_main_item_4;
	View view_item_4;
	ImageView img_item_4;
	TextView tv_item_status_4;
	LinearLayout linear_item_4;
	TextView tv_hint_5;
	ImageView img_main_item_5;
	View view_item_5;
	ImageView img_item_5;
	TextView tv_item_status_5;
	LinearLayout linear_item_5;
	TextView tv_hint_6;
	ImageView img_main_item_6;
	View view_item_6;
	ImageView img_item_6;
	TextView tv_item_status_6;
	LinearLayout linear_item_6;
	Button btn_commit;
	ScrollView sc_data;

	private Unbinder unbinder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_info);
		unbinder = ButterKnife.bind(this);
		relative_back.setOnClickListener(v -> finish());
		btn_commit.setOnClickListener(v -> startActivity(new Intent(this, E6ActivityPersonDetail.class)));
	}

	/** Re-read on every return, as the profile page may have completed an item. */
	@Override
	protected void onResume() {
		super.onResume();
		AppPreferences base = new AppPreferences(this);
		LogonBean bean = new AppPreferences(this, base.getPhoneNum()).getLogonBean();
		boolean noData = bean == null || StringUtil.isEmpty(bean.getToken());
		tv_no_data.setVisibility(noData ? View.VISIBLE : View.GONE);
		sc_data.setVisibility(noData ? View.GONE : View.VISIBLE);
		btn_commit.setVisibility(noData ? View.GONE : View.VISIBLE);
		if (noData) {
			return;
		}
		show(tv_hint_1, img_main_item_1, tv_item_status_1, linear_item_1, "真实姓名", bean.getRealName());
		show(tv_hint_2, img_main_item_2, tv_item_status_2, linear_item_2, "头像", bean.getHeadUrl());
		show(tv_hint_3, img_main_item_3, tv_item_status_3, linear_item_3, "车牌号码", bean.getCarPlateNumber());
		show(tv_hint_4, img_main_item_4, tv_item_status_4, linear_item_4, "车型", bean.getVtpStr());
		show(tv_hint_5, img_main_item_5, tv_item_status_5, linear_item_5, "车辆宽高",
				StringUtil.isEmpty(bean.getCarWidth()) || StringUtil.isEmpty(bean.getCarHeight()) ? "" : bean.getCarWidth());
		show(tv_hint_6, img_main_item_6, tv_item_status_6, linear_item_6, "载货体积", bean.getCarCarryTiji());
	}

	/** One item: done when its value is filled in; an open item leads to the profile page. */
	private void show(TextView hint, ImageView mark, TextView status, LinearLayout item, String name, String value) {
		boolean done = !StringUtil.isEmpty(value) && !"0".equals(value);
		hint.setText(name);
		status.setText(done ? "已完善" : "未完善");
		mark.setImageResource(done ? R.mipmap.selected : R.mipmap.unselected);
		item.setOnClickListener(done ? null : v -> startActivity(new Intent(this, E6ActivityPersonDetail.class)));
	}

	@Override
	protected void onDestroy() {
		if (unbinder != null) {
			unbinder.unbind();
		}
		super.onDestroy();
	}
}
