package com.beldalin.gps.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalin.gps.bean.CityBean;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The usual routes (extra cityList), chosen for the vehicle documents. Each route is a map of
 * "fromcity" and "tocity"; the chosen routes come back as checkList, with their names
 * ("北京-上海,...") as commonlinename and their city ids ("110000-310000,...") as commonlineid.
 */
public class CommonLineActivity extends AppCompatActivity {
	private ArrayList<Map<String, CityBean>> checkList;
	private List<String> names;
	private List<String> codes;
	private ListView fromList;
	private ListView toList;
	private TextView linesText;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_line);
		((TextView) findViewById(R.id.plain_title)).setText("常跑线路");
		checkList = (ArrayList<Map<String, CityBean>>) getIntent().getSerializableExtra("cityList");
		if (checkList == null) {
			checkList = new ArrayList<>();
		}
		names = Arrays.asList(getResources().getStringArray(R.array.region_names));
		codes = Arrays.asList(getResources().getStringArray(R.array.region_codes));
		fromList = (ListView) findViewById(R.id.lv_line_from);
		toList = (ListView) findViewById(R.id.lv_line_to);
		fromList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		toList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		fromList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
		toList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
		linesText = (TextView) findViewById(R.id.tv_common_lines);
		linesText.setText(lineText(false));
		findViewById(R.id.btn_line_add).setOnClickListener(v -> addLine());
		findViewById(R.id.btn_line_confirm).setOnClickListener(v -> confirm());
	}

	private void addLine() {
		int from = fromList.getCheckedItemPosition();
		int to = toList.getCheckedItemPosition();
		if (from == ListView.INVALID_POSITION || to == ListView.INVALID_POSITION) {
			ToastUtil.showToast("请选择出发地和目的地");
			return;
		}
		Map<String, CityBean> line = new HashMap<>();
		line.put("fromcity", city(from));
		line.put("tocity", city(to));
		checkList.add(line);
		linesText.setText(lineText(false));
	}

	private CityBean city(int position) {
		CityBean city = new CityBean();
		city.setId(codes.get(position));
		city.setName(names.get(position));
		return city;
	}

	private void confirm() {
		if (checkList.isEmpty()) {
			ToastUtil.showToast("请添加常跑线路");
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("commonlineid", lineText(true))
				.putExtra("commonlinename", lineText(false)).putExtra("checkList", checkList));
		finish();
	}

	/** "from-to" of every route, comma separated, by city ids or by names. */
	private String lineText(boolean ids) {
		List<String> lines = new ArrayList<>();
		for (Map<String, CityBean> line : checkList) {
			CityBean from = line.get("fromcity");
			CityBean to = line.get("tocity");
			lines.add((ids ? from.getId() : from.getName()) + "-" + (ids ? to.getId() : to.getName()));
		}
		return TextUtils.join(",", lines);
	}
}
