package com.beldalin.gps.active;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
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
 * The driver's vehicle type and length, chosen for the vehicle documents: one of each from the
 * server's lists (GetVehicleTypeList), returned as chooseCarTypeModel and chooseCarLengthModel.
 */
public class DriverCarInfoTypeAndLengthActivity extends AppCompatActivity {
	private ListView typeList;
	private ListView lengthList;
	private GetVehicleTypeList.Da options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_type_length);
		((TextView) findViewById(R.id.plain_title)).setText("车型车长");
		typeList = (ListView) findViewById(R.id.lv_car_type);
		lengthList = (ListView) findViewById(R.id.lv_car_length);
		typeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lengthList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		findViewById(R.id.btn_car_type_confirm).setOnClickListener(v -> confirm());
		loadVehicleTypes(this, typeList, lengthList, android.R.layout.simple_list_item_single_choice,
				loaded -> options = loaded);
	}

	private void confirm() {
		int type = typeList.getCheckedItemPosition();
		int length = lengthList.getCheckedItemPosition();
		if (options == null || type == ListView.INVALID_POSITION || length == ListView.INVALID_POSITION) {
			ToastUtil.showToast("请选择车型和车长");
			return;
		}
		setResult(RESULT_OK, new Intent()
				.putExtra("chooseCarTypeModel", options.getVehicleTypeList().get(type))
				.putExtra("chooseCarLengthModel", options.getVehicleLengthList().get(length)));
		finish();
	}

	/** Receives the options the server gave. */
	interface OptionsListener {
		void onOptions(GetVehicleTypeList.Da options);
	}

	/** Asks the server for the vehicle type and length options and lists them in the two lists. */
	static void loadVehicleTypes(final AppCompatActivity activity, final ListView typeList, final ListView lengthList,
								 final int rowLayout, final OptionsListener listener) {
		if (!NetworkStatus.isNetworkAvailable()) {
			ToastUtil.showRes(R.string.net_error);
			return;
		}
		new FinalHttp().post(ApiUrls.GET_VEHICLE_TYPE_LIST_URL, RequestParamsFactory.createAjaxParams(), new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				GetVehicleTypeList result = JsonUtil.fromJson((String) t, GetVehicleTypeList.class);
				if (result == null || !"1".equals(result.getS()) || result.getDa() == null) {
					ToastUtil.showToast(result == null ? "请求失败，请检查网络!" : result.getM());
					return;
				}
				listener.onOptions(result.getDa());
				showOptions(activity, result.getDa(), typeList, lengthList, rowLayout);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				ToastUtil.showToast("请求失败，请检查网络!");
			}
		});
	}

	/** Lists the type names in one list and the length names in the other. */
	private static void showOptions(AppCompatActivity activity, GetVehicleTypeList.Da options, ListView typeList,
							ListView lengthList, int rowLayout) {
		List<String> types = new ArrayList<>();
		if (options.getVehicleTypeList() == null) {
			options.setVehicleTypeList(new ArrayList<GetVehicleTypeList.VehicleTypeList>());
		}
		if (options.getVehicleLengthList() == null) {
			options.setVehicleLengthList(new ArrayList<GetVehicleTypeList.VehicleLengthList>());
		}
		for (GetVehicleTypeList.VehicleTypeList item : options.getVehicleTypeList()) {
			types.add(item.getName());
		}
		List<String> lengths = new ArrayList<>();
		for (GetVehicleTypeList.VehicleLengthList item : options.getVehicleLengthList()) {
			lengths.add(item.getName());
		}
		typeList.setAdapter(new ArrayAdapter<>(activity, rowLayout, types));
		lengthList.setAdapter(new ArrayAdapter<>(activity, rowLayout, lengths));
	}
}
