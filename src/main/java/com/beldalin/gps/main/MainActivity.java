package com.beldalin.gps.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.beldalin.gps.location.MyLocationService;
import com.beldalin.gps.newdriverbang.NewDriverBangAcitivity;
import com.beldalin.gps.person.MyInfoFragment;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: bottom tabs hosting the source hall (tab 0), the home tab and the me tab, and the
 * driver community entry.
 */
public class MainActivity extends AppCompatActivity {
	private final List<Fragment> tabs = new ArrayList<>();
	private final List<TextView> tabTexts = new ArrayList<>();
	private int currentTab = -1;
	private boolean dialogShowing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		addTab(new GrabOrderFragment(), R.id.tab_source);
		addTab(new HomepageFragment(), R.id.tab_home);
		addTab(new MyInfoFragment(), R.id.tab_mine);
		View community = findViewById(R.id.tab_community);
		community.setVisibility(View.VISIBLE);
		community.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, NewDriverBangAcitivity.class));
			}
		});
		// The home tab starts shown: hiding and showing it would load its status a second time besides
		// its onResume.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < tabs.size(); i++) {
			final int index = i;
			// A tab restored by the manager is reused, so the container holds each tab once.
			Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
			if (restored != null) {
				tabs.set(i, restored);
			} else {
				transaction.add(R.id.main_container, tabs.get(i), "tab" + i);
			}
			if (i != 1) {
				transaction.hide(tabs.get(i));
			} else {
				transaction.show(tabs.get(i));
			}
			tabTexts.get(i).setVisibility(View.VISIBLE);
			tabTexts.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switchTab(index);
				}
			});
		}
		transaction.commitNow();
		currentTab = 1;
		tabTexts.get(1).setSelected(true);
		initGpsConnect();
	}

	/** Permissions asked through this screen (the me tab's photo dialog) are answered to the tabs. */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		for (Fragment tab : tabs) {
			tab.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private void addTab(Fragment fragment, int textId) {
		fragment.setArguments(new Bundle());
		tabs.add(fragment);
		tabTexts.add((TextView) findViewById(textId));
	}

	public void switchTab(int index) {
		if (index < 0 || index >= tabs.size()) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentTab >= 0) {
			transaction.hide(tabs.get(currentTab));
			tabTexts.get(currentTab).setSelected(false);
		}
		transaction.show(tabs.get(index)).commitNow();
		tabTexts.get(index).setSelected(true);
		currentTab = index;
	}

	/** Opens the source tab on a line: the national list filtered from one city to another. */
	public void switchTabWithLine(int index, String fromCity, String toCity, String fromCityId, String toCityId) {
		Bundle args = tabs.get(index).getArguments();
		args.putString("childPage", "qg");
		args.putBoolean("hasCity", true);
		args.putString("fc", fromCity);
		args.putString("fcId", fromCityId);
		args.putString("tc", toCity);
		args.putString("tcId", toCityId);
		((GrabOrderFragment) tabs.get(index)).firstLoad = true;
		if (currentTab == index) {
			currentTab = -1;
			getSupportFragmentManager().beginTransaction().hide(tabs.get(index)).commitNow();
		}
		switchTab(index);
	}

	/** (Re)starts the background location service. */
	public void initGpsConnect() {
		MyLocationService.startLocationService(this);
	}

	public void setDialogShowing(boolean dialogShowing) {
		this.dialogShowing = dialogShowing;
	}
}
