package com.beldalin.gps.newdriverbang;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ycyhe6gps.gps.R;

/**
 * The driver community: the feed and the news lists as tabs of the TopTitleHorizontalScrollView
 * strip, each made once by FragmentFactory.
 */
public class NewDriverBangAcitivity extends AppCompatActivity {
	/** FragmentFactory ids in the order of the strip's tabs: the feed, then the news types. */
	private static final String[] TAB_IDS = {"4", "1", "0", "2", "3"};
	private final Fragment[] fragments = new Fragment[TAB_IDS.length];
	private TopTitleHorizontalScrollView titleView;
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_driver_bang);
		titleView = (TopTitleHorizontalScrollView) findViewById(R.id.top_title);
		titleView.setOnItemClickListener(new TopTitleHorizontalScrollView.TabClickListener() {
			@Override
			public void onClick(int index) {
				showTab(index);
			}
		});
		if (savedInstanceState != null) {
			FragmentTransaction restored = getFragmentManager().beginTransaction();
			for (int i = 0; i < TAB_IDS.length; i++) {
				fragments[i] = getFragmentManager().findFragmentByTag(TAB_IDS[i]);
				if (fragments[i] != null) {
					restored.hide(fragments[i]);
				}
			}
			restored.commit();
		}
		showTab(0);
	}

	private void showTab(int index) {
		if (index == current) {
			return;
		}
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		if (current >= 0) {
			transaction.hide(fragments[current]);
		}
		if (fragments[index] == null) {
			fragments[index] = FragmentFactory.createFragment(TAB_IDS[index]);
			transaction.add(R.id.driver_bang_container, fragments[index], TAB_IDS[index]);
		} else {
			transaction.show(fragments[index]);
		}
		transaction.commit();
		titleView.setPagerChangeListenerToTextView(index);
		current = index;
	}
}
