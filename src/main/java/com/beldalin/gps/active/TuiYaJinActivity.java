package com.beldalin.gps.active;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.dialog.SessionDialogHelper;
import com.beldalin.gps.person.wallet.MaintainBindsBanks;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Deposit refund, opened from the wallet: shows the deposit, takes the card it goes to (chosen on
 * MaintainBindsBanks, which hands the card back in its extras) and applies for the refund; then shows
 * its progress (TuiYaJinProcessActivity with the amount as "ktStr").
 */
public class TuiYaJinActivity extends AppCompatActivity {
	private static final int REQUEST_CARD = 1;
	private String refundUrl = ApiUrls.getBaseUrl() + "/Member/RefundDeposit";

	private int sysNo;
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tui_ya_jin);
		loadingDialog = DialogUtil.createLoadingDialog(this, "提交中...", false);
		findViewById(R.id.tv_back).setOnClickListener(v -> finish());
		findViewById(R.id.tv_card).setOnClickListener(v -> {
			Intent intent = new Intent(this, MaintainBindsBanks.class);
			intent.putExtra("from", "tyj");
			startActivityForResult(intent, REQUEST_CARD);
		});
		findViewById(R.id.btn_submit).setOnClickListener(v -> refund());
		loadDeposit();
	}

	private void loadDeposit() {
		new FinalHttp().post(BalanceWalletActivity.myWalletUrl, RequestParamsFactory.createAjaxParams(), new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				JSONObject object = JSON.parseObject((String) t);
				if ("1".equals(object.getString("s"))) {
					((TextView) findViewById(R.id.tv_deposit)).setText("可退押金：￥" + object.getJSONObject("da").getDoubleValue("deposit"));
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				ToastUtil.show(R.string.server_error);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CARD && resultCode == RESULT_OK && data != null) {
			sysNo = data.getIntExtra("SysNo", 0);
			((TextView) findViewById(R.id.tv_card)).setText(data.getStringExtra("BankName") + " 尾号"
					+ data.getStringExtra("cardId") + " " + data.getStringExtra("BankAcctName"));
		}
	}

	private void refund() {
		if (sysNo == 0) {
			ToastUtil.show("请选择退款银行卡");
			return;
		}
		loadingDialog.show();
		AjaxParams params = RequestParamsFactory.createAjaxParams();
		params.put("SysNo", String.valueOf(sysNo));
		new FinalHttp().post(refundUrl, params, new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				DialogUtil.dismissDialog(loadingDialog);
				JSONObject object = JSON.parseObject((String) t);
				if ("1".equals(object.getString("s"))) {
					Intent intent = new Intent(TuiYaJinActivity.this, TuiYaJinProcessActivity.class);
					intent.putExtra("ktStr", object.getJSONObject("da").getDoubleValue("ktStr"));
					startActivity(intent);
					finish();
				} else if ("2".equals(object.getString("s"))) {
					SessionDialogHelper.getInstance().showSessionDialog(TuiYaJinActivity.this, object.getString("auth"));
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
