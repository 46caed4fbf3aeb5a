package com.beldalin.gps.mvp.daijinquan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.dialog.SessionDialogHelper;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * The driver's vouchers (extras "type", "from"; for a result also "checkedId", "money"). Opened for a
 * result it returns the tapped voucher's "money" and "djqid"; "不使用代金券" returns "0", and leaving
 * the bill's pick when there is none returns "-1" (无可用代金券).
 */
public class DaijinquanMVPActivity extends AppCompatActivity {

	private ListView voucherList;
	private JSONArray vouchers = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daijinquan);
		voucherList = (ListView) findViewById(R.id.voucher_list);
		View noVoucher = findViewById(R.id.btn_no_voucher);
		noVoucher.setVisibility(getCallingActivity() != null ? View.VISIBLE : View.GONE);
		noVoucher.setOnClickListener(v -> choose("0", 0));
		voucherList.setOnItemClickListener((parent, view, position, id) -> {
			if (getCallingActivity() != null) {
				JSONObject voucher = vouchers.getJSONObject(position);
				choose(voucher.getString("money"), voucher.getIntValue("djqid"));
			}
		});
		loadVouchers();
	}

	private void loadVouchers() {
		new FinalHttp().post(ApiUrls.MY_VOUCHERS, RequestParamsFactory.createAjaxParams(), new AjaxCallBack() {
			@Override
			public void onSuccess(Object o) {
				JSONObject reply = JSON.parseObject((String) o);
				if ("2".equals(reply.getString("s"))) {
					SessionDialogHelper.getInstance().showSessionDialog(DaijinquanMVPActivity.this, reply.getString("auth"));
					return;
				}
				vouchers = reply.getJSONArray("da") == null ? new JSONArray() : reply.getJSONArray("da");
				List<String> rows = new ArrayList<String>();
				int checkedId = getIntent().getIntExtra("checkedId", 0);
				for (int i = 0; i < vouchers.size(); i++) {
					JSONObject v = vouchers.getJSONObject(i);
					rows.add("¥" + v.getString("money") + "  " + v.getString("name") + "  有效期至" + v.getString("etm"));
				}
				voucherList.setAdapter(new ArrayAdapter<String>(DaijinquanMVPActivity.this, android.R.layout.simple_list_item_single_choice, rows));
				for (int i = 0; i < vouchers.size(); i++) {
					voucherList.setItemChecked(i, checkedId != 0 && checkedId == vouchers.getJSONObject(i).getIntValue("djqid"));
				}
				findViewById(R.id.tv_no_voucher).setVisibility(vouchers.isEmpty() ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				ToastUtil.showRes(R.string.server_error);
			}
		});
	}

	private void choose(String money, int djqid) {
		setResult(RESULT_OK, new Intent().putExtra("money", money).putExtra("djqid", djqid));
		finish();
	}

	@Override
	public void onBackPressed() {
		// the bill shows "-1" as 无可用代金券; other callers read a cancel as "no voucher"
		if (getCallingActivity() != null && vouchers.isEmpty() && "CurrentBillActivity".equals(getIntent().getStringExtra("from"))) {
			choose("-1", 0);
			return;
		}
		super.onBackPressed();
	}
}
