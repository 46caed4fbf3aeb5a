/*
 * Picker screen that shows a grid of strings and returns the tapped one to its caller. The caller
 * passes an int extra named type: 0 loads province short names with the region title, and 1 loads
 * plate letters with the letter title. Each string is wrapped in a one-entry map so SimpleAdapter
 * can show it in tv_province_item. A tap sends the string back under the RegTag extra with
 * RESULT_OK. When type is 1 the back key is blocked, so a letter must be chosen.
 */
package com.beldalin.gps.logon;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectProvinceActivity extends
		android.support.v7.app.AppCompatActivity implements AdapterView.OnItemClickListener {

	@BindView(R.id.gridview_select_regName)
	GridView gridView;
	@BindView(R.id.title_activity_select_regName)
	TextView tv_title;
	private int type;
	private String[] regNames;
	private Unbinder unbinder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);//点击外层不结束
		setContentView(LayoutInflater.from(this).inflate(
				R.layout.activity_select_province, null));
		StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.lay_title_regName),false, getSupportActionBar());
		unbinder = ButterKnife.bind(this);
		com.analytics.agent.PageTracker.init(this);
		ActivityStack.getInstance().pushActivity(this);
		// A missing extra gives -1, which leaves the grid without an adapter or click listener.
		type = getIntent().getIntExtra("type", -1);
		if (type != -1) {
			int regNameId = 0;
			switch (type) {
			case 0:
				regNameId = R.array.province_short_names;
				tv_title
						.setText(getString(R.string.title_activity_select_regName));
				break;
			case 1:
				regNameId = R.array.plate_letters;
				tv_title.setText(getString(R.string.title_activity_select_word));
				break;
			}
			regNames = getResources().getStringArray(regNameId);
			List<Map<String, String>> regNameList = new ArrayList<Map<String, String>>();
			// The list follows the order of regNames, so the position passed to onItemClick
			// indexes the same string.
			for (String regName : regNames) {
				Map<String, String> items = new HashMap<String, String>();
				items.put("regName", regName);
				regNameList.add(items);
			}
			SimpleAdapter simpleAdapter = new SimpleAdapter(this, regNameList,
					R.layout.province_shortname_item, new String[] { "regName" },
					new int[] { R.id.tv_province_item });
			gridView.setAdapter(simpleAdapter);
			gridView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Example: tapping the third cell returns regNames[2] as RegTag.
		intent.putExtra("RegTag", regNames[position]);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back closes the screen for any type other than 1; with type 1 it shows a toast and
		// returns without calling super.
		if (type == 1) {
			ToastUtil.showToast("请选择城市的字母代号！");
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onPause() {
		super.onPause();
		com.analytics.agent.PageTracker.onPageEnd("SelectProvinceActivity");
		com.analytics.agent.PageTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.analytics.agent.PageTracker.onPageStart("SelectProvinceActivity");
		com.analytics.agent.PageTracker.onResume(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (unbinder != null) {
			unbinder.unbind();
		}
		ActivityStack.getInstance().popActivity(this);
	}
}
