package com.beldalin.gps.person.wallet;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Applies for the prizes of the selected gift vouchers (ids joined by commas): shows the prizes, takes
 * the delivery address and submits the redemption. On success the gift-voucher screen is closed
 * ("ACTION_CLOSE_GIFT") and opened afresh, so the order shows under 已兑换.
 */
public class ApplyGiftActivity extends AppCompatActivity {
	private String prizesUrl = ApiUrls.getBaseUrl() + "/AppV48/GetUnredeemPrizes";
	private String redeemUrl = ApiUrls.getBaseUrl() + "/AppV48/RedeemPrizes";

	private List<String> ids;
	private List<String> names = new ArrayList<>();
	private int pageNo = 1;
	private TextView prizesText;
	private Dialog loadingDialog;

	public static void start(Context context, String ids) {
		Intent intent = new Intent(context, ApplyGiftActivity.class);
		intent.putExtra("ids", ids);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_gift);
		ids = Arrays.asList(getIntent().getStringExtra("ids").split(","));
		prizesText = findViewById(R.id.tv_prizes);
		loadingDialog = DialogUtil.createLoadingDialog(this, "加载中...", true);
		findViewById(R.id.tv_back).setOnClickListener(v -> finish());
		findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
		loadPrizes();
	}

	/** Pages through the unredeemed vouchers until every selected one is named. */
	private void loadPrizes() {
		AjaxParams params = RequestParamsFactory.createAjaxParams();
		params.put("type", "1");
		params.put("padid", "");
		params.put("pg", String.valueOf(pageNo));
		new FinalHttp().post(prizesUrl, params, new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				JSONObject object = JSON.parseObject((String) t);
				if (!"1".equals(object.getString("s"))) {
					ToastUtil.show(object.getString("m"));
					return;
				}
				JSONArray da = object.getJSONArray("da");
				for (int i = 0; i < da.size(); i++) {
					if (ids.contains(da.getJSONObject(i).getString("redid"))) {
						names.add(da.getJSONObject(i).getString("redna"));
					}
				}
				prizesText.setText("奖品：" + TextUtils.join("、", names));
				if (names.size() < ids.size() && pageNo * 10 < object.getIntValue("rct")) {
					pageNo++;
					loadPrizes();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				ToastUtil.show(R.string.server_error);
			}
		});
	}

	private void submit() {
		String name = ((EditText) findViewById(R.id.et_name)).getText().toString().trim();
		String phone = ((EditText) findViewById(R.id.et_phone)).getText().toString().trim();
		String area = ((EditText) findViewById(R.id.et_area)).getText().toString().trim();
		String addr = ((EditText) findViewById(R.id.et_addr)).getText().toString().trim();
		if (name.isEmpty() || phone.isEmpty() || area.isEmpty() || addr.isEmpty()) {
			ToastUtil.show("请填写完整的收货信息");
			return;
		}
		loadingDialog.show();
		AjaxParams params = RequestParamsFactory.createAjaxParams();
		params.put("ids", getIntent().getStringExtra("ids"));
		params.put("recna", name);
		params.put("recph", phone);
		params.put("recarea", area);
		params.put("recaddr", addr);
		new FinalHttp().post(redeemUrl, params, new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				DialogUtil.dismissDialog(loadingDialog);
				JSONObject object = JSON.parseObject((String) t);
				if ("1".equals(object.getString("s"))) {
					ToastUtil.show("兑换成功");
					sendBroadcast(new Intent("ACTION_CLOSE_GIFT"));
					startActivity(new Intent(ApplyGiftActivity.this, GiftVoucherActivity.class));
					finish();
				} else if ("2".equals(object.getString("s"))) {
					SessionDialogHelper.getInstance().showSessionDialog(ApplyGiftActivity.this, object.getString("auth"));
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
