package com.beldalin.gps.active;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.GetVehicleStructureList;
import com.beldalin.gps.bean.GetVehicleTypeList;
import com.beldalin.gps.util.JsonUtil;
import com.beldalin.gps.util.NetworkStatus;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Vehicle structures (type 2) or main vehicle types with lengths (type 1), chosen for the vehicle documents.
 * Type 1 returns the checked types and lengths as the ArrayLists chooseCarTypeModel and
 * chooseCarLengthModel; type 2 returns the tapped structure in the ArrayList chooseCarStructureList.
 */
public class CarInfoTypeAndLengthActivity extends AppCompatActivity {
	private ListView typeList;
	private ListView lengthList;
	private GetVehicleTypeList.Da options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_type_length);
		typeList = (ListView) findViewById(R.id.lv_car_type);
		lengthList = (ListView) findViewById(R.id.lv_car_length);
		if (getIntent().getIntExtra("type", 1) == 2) {
			((TextView) findViewById(R.id.plain_title)).setText("车辆属性");
			lengthList.setVisibility(View.GONE);
			findViewById(R.id.btn_car_type_confirm).setVisibility(View.GONE);
			loadStructures();
			return;
		}
		((TextView) findViewById(R.id.plain_title)).setText("主要车型");
		typeList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lengthList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		findViewById(R.id.btn_car_type_confirm).setOnClickListener(v -> confirm());
		DriverCarInfoTypeAndLengthActivity.loadVehicleTypes(this, typeList, lengthList,
				android.R.layout.simple_list_item_multiple_choice, loaded -> options = loaded);
	}

	/** At least one type and one length: the form writes "type,...,length米" from both lists. */
	private void confirm() {
		ArrayList<GetVehicleTypeList.VehicleTypeList> types = new ArrayList<>();
		ArrayList<GetVehicleTypeList.VehicleLengthList> lengths = new ArrayList<>();
		if (options != null) {
			SparseBooleanArray checked = typeList.getCheckedItemPositions();
			for (int i = 0; i < options.getVehicleTypeList().size(); i++) {
				if (checked.get(i)) {
					types.add(options.getVehicleTypeList().get(i));
				}
			}
			checked = lengthList.getCheckedItemPositions();
			for (int i = 0; i < options.getVehicleLengthList().size(); i++) {
				if (checked.get(i)) {
					lengths.add(options.getVehicleLengthList().get(i));
				}
			}
		}
		if (types.isEmpty() || lengths.isEmpty()) {
			ToastUtil.showToast("请选择车型和车长");
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("chooseCarTypeModel", types).putExtra("chooseCarLengthModel", lengths));
		finish();
	}

	private void loadStructures() {
		if (!NetworkStatus.isNetworkAvailable()) {
			ToastUtil.showRes(R.string.net_error);
			return;
		}
		new FinalHttp().post(ApiUrls.GET_VEHICLE_STRUCTURE_LIST_URL, RequestParamsFactory.createAjaxParams(), new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				JSONObject json;
				try {
					json = JSONObject.parseObject((String) t);
				} catch (JSONException e) {
					json = null;
				}
				if (json == null || json.getIntValue("s") != 1) {
					ToastUtil.showToast(json == null ? "请求失败，请检查网络!" : json.getString("m"));
					return;
				}
				final GetVehicleStructureList structures = JsonUtil.fromJson((String) t, GetVehicleStructureList.class);
				List<String> names = new ArrayList<>();
				for (GetVehicleStructureList.Da item : structures.getDa()) {
					names.add(item.getName());
				}
				typeList.setAdapter(new ArrayAdapter<>(CarInfoTypeAndLengthActivity.this, android.R.layout.simple_list_item_1, names));
				typeList.setOnItemClickListener((parent, view, position, id) -> {
					ArrayList<GetVehicleStructureList.Da> chosen = new ArrayList<>();
					chosen.add(structures.getDa().get(position));
					setResult(RESULT_OK, new Intent().putExtra("chooseCarStructureList", chosen));
					finish();
				});
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				ToastUtil.showToast("请求失败，请检查网络!");
			}
		});
	}
}
