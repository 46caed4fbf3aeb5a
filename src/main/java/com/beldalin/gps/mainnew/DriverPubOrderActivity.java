package com.beldalin.gps.mainnew;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.dialog.SessionDialogHelper;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Publish an order-taking offer as a driver (extra "price", the current order's price, filled in when
 * there is one), opened from the home tab for a result: the route and the asked price, for the
 * driver's own vehicle. RESULT_OK once published; the home tab then shows the offer waiting.
 */
public class DriverPubOrderActivity extends AppCompatActivity {
	private String publishUrl = ApiUrls.getEtmsUrl() + "/PublishWaitOrder";

	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pub_order);
		loadingDialog = DialogUtil.createLoadingDialog(this, "发布中...", false);
		String price = getIntent().getStringExtra("price");
		if (price != null && amount(price) > 0) {
			((EditText) findViewById(R.id.et_price)).setText(price);
		}
		findViewById(R.id.tv_back).setOnClickListener(v -> finish());
		findViewById(R.id.btn_submit).setOnClickListener(v -> publish());
	}

	/** The amount typed, or 0 when it is empty or not a number. */
	private static double amount(String price) {
		try {
			return Double.parseDouble(price);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString().trim();
	}

	private void publish() {
		String price = text(R.id.et_price);
		if (text(R.id.et_from).isEmpty() || text(R.id.et_to).isEmpty()) {
			ToastUtil.show("请填写出发地和目的地");
			return;
		}
		if (amount(price) <= 0) {
			ToastUtil.show("请填写期望运价");
			return;
		}
		loadingDialog.show();
		AjaxParams params = RequestParamsFactory.createAjaxParams();
		params.put("vn", text(R.id.et_plate));
		params.put("fna", text(R.id.et_from));
		params.put("tna", text(R.id.et_to));
		params.put("op", price);
		new FinalHttp().post(publishUrl, params, new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				DialogUtil.dismissDialog(loadingDialog);
				JSONObject object = JSON.parseObject((String) t);
				if ("1".equals(object.getString("s"))) {
					ToastUtil.show("发布成功");
					setResult(RESULT_OK);
					finish();
				} else if ("2".equals(object.getString("s"))) {
					SessionDialogHelper.getInstance().showSessionDialog(DriverPubOrderActivity.this, object.getString("auth"));
				} else {
					ToastUtil.show(object.getString("m"));
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				DialogUtil.dismissDialog(loadingDialog);
				ToastUtil.show(R.string.server_error);
			}
		});
	}
}
