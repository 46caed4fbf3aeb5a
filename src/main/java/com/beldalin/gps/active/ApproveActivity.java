package com.beldalin.gps.active;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.active.carinfo.CarInfoFragment;
import com.beldalin.gps.active.carinfo.DriverInfoFragment;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.GetAuthenticateDriver;
import com.beldalin.gps.bean.GetAuthenticateManager;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.JsonUtil;
import com.beldalin.gps.util.NetworkStatus;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Certification of the driver's identity and vehicle (type 1) or of the manager and company
 * (type 2), opened from the profile screens with type, edit, nickName and phoneNumber. The
 * identity part is DriverInfoFragment, the vehicle/company part CarInfoFragment; both are filled
 * from the server's authentication data and what their getters return is submitted. A submit that
 * the server takes returns RESULT_OK.
 */
public class ApproveActivity extends AppCompatActivity {
	private int type;
	private DriverInfoFragment driverInfoFragment;
	private CarInfoFragment carInfoFragment;
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approve);
		type = getIntent().getIntExtra("type", 1);
		driverInfoFragment = new DriverInfoFragment();
		driverInfoFragment.setUserType(type);
		driverInfoFragment.setEditMode(getIntent().getIntExtra("edit", 0));
		driverInfoFragment.setNickname(getIntent().getStringExtra("nickName"));
		driverInfoFragment.setPhoneNumber(getIntent().getStringExtra("phoneNumber"));
		carInfoFragment = new CarInfoFragment();
		carInfoFragment.setTabType(type == 2 ? 2 : 1);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int id : new int[]{R.id.fl_approve_driver, R.id.fl_approve_car}) {
			Fragment restored = getSupportFragmentManager().findFragmentById(id);
			if (restored != null) {
				transaction.remove(restored);
			}
		}
		transaction.add(R.id.fl_approve_driver, driverInfoFragment)
				.add(R.id.fl_approve_car, carInfoFragment)
				.commitNow();
		loadingDialog = DialogUtil.createLoadingDialog(this, "加载中...", true);
		findViewById(R.id.tv_approve_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_approve_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		loadAuthentication();
	}

	/** Fills both parts from the stored authentication data (GetAuthenticateDriver / GetAuthenticateManager). */
	private void loadAuthentication() {
		if (!NetworkStatus.isNetworkAvailable()) {
			ToastUtil.showRes(R.string.net_error);
			return;
		}
		loadingDialog.show();
		String url = type == 2 ? ApiUrls.GET_AUTHENTICATE_MANAGER_URL : ApiUrls.GET_AUTHENTICATE_DRIVER_URL;
		new FinalHttp().post(url, RequestParamsFactory.createAjaxParams(), new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				DialogUtil.dismissDialog(loadingDialog);
				if (isFinishing()) {
					return;
				}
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
				if (type == 2) {
					GetAuthenticateManager manager = JsonUtil.fromJson((String) t, GetAuthenticateManager.class);
					driverInfoFragment.setAuthenticateManager(manager);
					carInfoFragment.setManagerAuth(manager);
				} else {
					GetAuthenticateDriver driver = JsonUtil.fromJson((String) t, GetAuthenticateDriver.class);
					driverInfoFragment.setAuthenticateDriver(driver);
					carInfoFragment.setDriverAuth(driver);
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				DialogUtil.dismissDialog(loadingDialog);
				ToastUtil.showToast("请求失败，请检查网络!");
			}
		});
	}

	private void submit() {
		if (TextUtils.isEmpty(driverInfoFragment.getDriverName())) {
			ToastUtil.showToast("请输入姓名");
			return;
		}
		if (TextUtils.isEmpty(driverInfoFragment.getIdentifyNumber())) {
			ToastUtil.showToast("请输入身份证号");
			return;
		}
		if ("-1".equals(driverInfoFragment.getIdentifyPhotoId())) {
			ToastUtil.showToast("请上传身份证照片");
			return;
		}
		if (!NetworkStatus.isNetworkAvailable()) {
			ToastUtil.showRes(R.string.net_error);
			return;
		}
		AjaxParams params = RequestParamsFactory.createAjaxParams();
		params.put("DriverName", driverInfoFragment.getDriverName());
		params.put("IdCard", driverInfoFragment.getIdentifyNumber());
		params.put("IdCardPhotoId", driverInfoFragment.getIdentifyPhotoId());
		String url;
		if (type == 2) {
			url = ApiUrls.AUTHENTICATE_MANAGER_URL;
			params.put("CorpName", carInfoFragment.getCompanyName());
			params.put("Address", carInfoFragment.getCompanyAddress());
			params.put("OrgCode", carInfoFragment.getOrgCode());
			params.put("RoadTransportNumber", carInfoFragment.getRoadNumber());
			params.put("LongLines", carInfoFragment.getManagerLine());
			params.put("VehicleTypeList", JsonUtil.toJson(carInfoFragment.vehicleTypeList));
			params.put("VehicleLengthList", JsonUtil.toJson(carInfoFragment.vehicleLengthList));
			params.put("TradingCertPhotoId", carInfoFragment.getTradingCertId());
			params.put("RoadTransportPhotoId", carInfoFragment.getRoadTransportId());
		} else {
			url = ApiUrls.AUTHENTICATE_DRIVER_URL;
			params.put("DriverLicensePhotoId", driverInfoFragment.getDriverPhotoId());
			params.put("CertificationPhotoId", driverInfoFragment.getCertificationPhotoId());
			params.put("VehicleNo", carInfoFragment.getPlateNumber());
			params.put("VehicleType", String.valueOf(carInfoFragment.vehicleTypeCode));
			params.put("VehicleLength", String.valueOf(carInfoFragment.getVehicleLength()));
			params.put("Weight", carInfoFragment.getWeight());
			params.put("Volume", carInfoFragment.getVolume());
			params.put("Structure", String.valueOf(carInfoFragment.structureCode));
			params.put("IsTwoDriving", String.valueOf(carInfoFragment.getTwoDriving()));
			params.put("IsCustomsSupervision", String.valueOf(carInfoFragment.getCustomsSupervised()));
			params.put("DrivingLicensePhotoId", carInfoFragment.getDrivingLicenseId());
			params.put("TransportLicensePhotoId", carInfoFragment.getTransportLicenseId());
			params.put("CarPhotoId", carInfoFragment.getCarPhotoId());
			params.put("QzxLicensePhotoId", carInfoFragment.getQzxLicenseId());
		}
		loadingDialog.show();
		new FinalHttp().post(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				DialogUtil.dismissDialog(loadingDialog);
				JSONObject json;
				try {
					json = JSONObject.parseObject((String) t);
				} catch (JSONException e) {
					json = null;
				}
				if (json != null && json.getIntValue("s") == 1) {
					ToastUtil.showToast("提交成功，请等待审核");
					setResult(RESULT_OK);
					finish();
				} else {
					ToastUtil.showToast(json == null ? "提交失败，请稍后重试" : json.getString("m"));
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				DialogUtil.dismissDialog(loadingDialog);
				ToastUtil.showToast("请求失败，请检查网络!");
			}
		});
	}
}
