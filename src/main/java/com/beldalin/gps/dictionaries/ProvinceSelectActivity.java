package com.beldalin.gps.dictionaries;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalin.gps.bean.Province;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Province picker, started for a result. The picked province comes back as cName/cId (and pId);
 * with the "allPC" extra the list starts with "不限" (id 0). Given the current selection ("proSel", names
 * joined by "、"), several provinces are picked and confirmed, and come back as the list "privinces".
 */
public class ProvinceSelectActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_province_select);
		((TextView) findViewById(R.id.plain_title)).setText("选择省份");
		final List<String> names = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.region_names)));
		final List<String> codes = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.region_codes)));
		final boolean several = getIntent().hasExtra("proSel");
		if (getIntent().hasExtra("allPC") || several) {
			names.add(0, "不限");
			codes.add(0, "0");
		}
		final ListView listView = (ListView) findViewById(R.id.lv_province);
		if (several) {
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
			for (String name : getIntent().getStringExtra("proSel").split("、")) {
				if (names.contains(name)) {
					listView.setItemChecked(names.indexOf(name), true);
				}
			}
			View confirm = findViewById(R.id.btn_province_ok);
			confirm.setVisibility(View.VISIBLE);
			confirm.setOnClickListener(v -> {
				ArrayList<Province> chosen = new ArrayList<>();
				for (int i = 0; i < names.size(); i++) {
					if (listView.isItemChecked(i)) {
						chosen.add(new Province(Integer.parseInt(codes.get(i)), names.get(i)));
					}
				}
				setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("privinces", chosen));
				finish();
			});
			return;
		}
		listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener((parent, view, position, id) -> {
			Intent data = new Intent();
			data.putExtra("cName", names.get(position));
			data.putExtra("cId", codes.get(position));
			data.putExtra("pId", codes.get(position));
			setResult(RESULT_OK, data);
			finish();
		});
	}
}
