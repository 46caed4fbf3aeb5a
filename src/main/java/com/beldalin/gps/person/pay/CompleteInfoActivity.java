package com.beldalin.gps.person.pay;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ycyhe6gps.gps.R;

/**
 * Complete-info screen: the steps of the driver's profile still to complete, each with its status.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain_title);
		((TextView) findViewById(R.id.plain_title)).setText("完善资料");
	}
}
