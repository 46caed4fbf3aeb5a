package com.beldalin.gps.mainnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.bean.CarBean;
import com.beldalin.gps.bean.LogonBean;
import com.ycyhe6gps.gps.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The driver's vehicles. Opened with "from"="myinfo" to look at them; with "from"="hdcbrowser" a
 * tapped vehicle is returned as the Serializable extra "carbean" (CarBean) with RESULT_OK.
 */
public class ChooseCarActivity extends AppCompatActivity {

	private final List<CarBean> cars = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_car);
		final boolean choosing = "hdcbrowser".equals(getIntent().getStringExtra("from"));
		((TextView) findViewById(R.id.tv_choose_car_title)).setText(choosing ? "选择车辆" : "我的车辆");

		// The vehicle kept with the login of the driver.
		AppPreferences appStore = new AppPreferences(this);
		LogonBean logon = new AppPreferences(this, appStore.getPhoneNum()).getLogonBean();
		List<String> rows = new ArrayList<>();
		if (logon != null && logon.getCarPlateNumber() != null && !"".equals(logon.getCarPlateNumber())) {
			CarBean car = new CarBean();
			car.setDriverId(logon.getDriverID());
			car.setDriverName(logon.getDriverName());
			car.setPhone1(logon.getDriverPhone());
			car.setVehicleId("");
			car.setVehicleNo(logon.getCarPlateNumber());
			car.setVehicleTypeHdc(String.valueOf(logon.getCarModel()));
			// 车长以米为单位
			car.setVehicleLength(new BigDecimal(logon.getCarLengthInMm()).movePointLeft(3).stripTrailingZeros().toPlainString());
			cars.add(car);
			rows.add(car.getVehicleNo() + "  " + (logon.getVtpStr() == null ? "" : logon.getVtpStr()) + "  " + car.getVehicleLength() + "米  " + car.getDriverName());
		}
		findViewById(R.id.tv_no_car).setVisibility(cars.isEmpty() ? View.VISIBLE : View.GONE);
		ListView list = (ListView) findViewById(R.id.lv_cars);
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
		if (choosing) {
			list.setOnItemClickListener((parent, view, position, id) -> {
				setResult(RESULT_OK, new Intent().putExtra("carbean", cars.get(position)));
				finish();
			});
		}
	}
}
