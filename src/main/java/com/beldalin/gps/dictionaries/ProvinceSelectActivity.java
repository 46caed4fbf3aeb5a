package com.beldalin.gps.dictionaries;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Province picker, started for a result. The picked province comes back as cName/cId (and pId);
 * with the "allPC" extra the list starts with "不限" (id 0).
 */
public class ProvinceSelectActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_province_select);
		((TextView) findViewById(R.id.plain_title)).setText("选择省份");
		final List<String> names = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.region_names)));
		final List<String> codes = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.region_codes)));
		if (getIntent().hasExtra("allPC")) {
			names.add(0, "不限");
			codes.add(0, "0");
		}
		ListView listView = (ListView) findViewById(R.id.lv_province);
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
