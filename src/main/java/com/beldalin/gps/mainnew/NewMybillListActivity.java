package com.beldalin.gps.mainnew;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.beldalin.gps.adapter.TabFragmentAdapter;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的运单: the order lists by status (sta 0, 1, 2, 4, 5), one tab each. Opened from the home tab
 * and the me tab.
 */
public class NewMybillListActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_mybill_list);
		findViewById(R.id.relative_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new OrderListFragment());
		fragments.add(new OrderListFragment2());
		fragments.add(new OrderFinishFragment());
		fragments.add(new OrderListDialogFragment());
		fragments.add(new OrderReceiveFragment());
		TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager());
		adapter.setFragments(fragments);
		adapter.setTitles(Arrays.asList(getResources().getStringArray(R.array.my_bill_tabs)));
		ViewPager pager = (ViewPager) findViewById(R.id.vp_bill);
		pager.setAdapter(adapter);
		((TabLayout) findViewById(R.id.tab_bill)).setupWithViewPager(pager);
	}
}
