package com.beldalin.gps.graborder;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.OrderUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.math.BigDecimal;

/**
 * Quote screen for a freight source (extras RId, lp, SourceActive), started for a result: the
 * driver's price (lp as its hint) is sent as the quote (请求出价); the caller reloads its list on
 * RESULT_OK. An empty or zero price is not sent.
 */
public class ShippingQuoteActivity extends AppCompatActivity {
	private EditText priceEdit;
	private View quoteButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipping_quote);
		((TextView) findViewById(R.id.tv_title)).setText("报价");
		findViewById(R.id.tv_back).setOnClickListener(v -> finish());
		priceEdit = (EditText) findViewById(R.id.et_price);
		String lp = getIntent().getStringExtra("lp");
		priceEdit.setHint(TextUtils.isEmpty(lp) ? "请输入报价" : lp);
		quoteButton = findViewById(R.id.btn_quote);
		quoteButton.setOnClickListener(v -> quote());
	}

	private void quote() {
		String price = priceEdit.getText().toString().trim();
		if (!price.matches("\\d+(\\.\\d+)?") || new BigDecimal(price).signum() == 0) {
			ToastUtil.show("请输入正确的报价");
			return;
		}
		quoteButton.setEnabled(false);
		AjaxParams params = RequestParamsFactory.createAjaxParams();
		params.put("RId", getIntent().getStringExtra("RId"));
		params.put("prc", price);
		params.put("SourceActive", getIntent().getStringExtra("SourceActive"));
		new FinalHttp().post(OrderUrls.qryOfferPriceUrl, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				quoteButton.setEnabled(true);
				JSONObject reply;
				try {
					reply = JSONObject.parseObject(t);
				} catch (Exception e) {
					ToastUtil.showRes(R.string.data_error);
					return;
				}
				ToastUtil.show(reply.getString("m"));
				if ("1".equals(reply.getString("s"))) {
					setResult(RESULT_OK);
					finish();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				quoteButton.setEnabled(true);
				ToastUtil.showRes(R.string.server_error);
			}
		});
	}
}
