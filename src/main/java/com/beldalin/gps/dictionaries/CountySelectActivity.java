package com.beldalin.gps.dictionaries;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ycyhe6gps.gps.R;

import java.util.Arrays;
import java.util.List;

/**
 * Area picker, started for a result: the picked area comes back as cName/cId (its administrative
 * division code). The "allName" extra asks for the area's full name.
 */
public class CountySelectActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_province_select);
		((TextView) findViewById(R.id.plain_title)).setText("选择地区");
		final List<String> names = Arrays.asList(getResources().getStringArray(R.array.region_names));
		final List<String> codes = Arrays.asList(getResources().getStringArray(R.array.region_codes));
		ListView listView = (ListView) findViewById(R.id.lv_province);
		listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener((parent, view, position, id) -> {
			Intent data = new Intent();
			data.putExtra("cName", names.get(position));
			data.putExtra("cId", codes.get(position));
			setResult(RESULT_OK, data);
			finish();
		});
	}
}
