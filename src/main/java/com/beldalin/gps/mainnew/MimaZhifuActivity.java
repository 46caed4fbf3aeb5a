package com.beldalin.gps.mainnew;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

/**
 * Pay with the wallet password (extras "billNo", "djqid", "ptp", "thetype"), opened for a result from
 * the bill payment: PayOrderTask pays and returns RESULT_OK when the server took the payment.
 */
public class MimaZhifuActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_pwd);
		((TextView) findViewById(R.id.plain_title)).setText("密码支付");
		((TextView) findViewById(R.id.tv_pwd_tip)).setText("请输入钱包密码，完成余额支付");
		final EditText pwd = (EditText) findViewById(R.id.et_pay_pwd);
		findViewById(R.id.btn_pwd_submit).setOnClickListener(v -> {
			if (pwd.getText().length() != 6) {
				ToastUtil.show("请输入6位钱包密码");
				return;
			}
			new PayOrderTask(this, pwd.getText().toString(), getIntent().getStringExtra("billNo"),
					getIntent().getStringExtra("djqid"), getIntent().getStringExtra("ptp"),
					getIntent().getIntExtra("thetype", 1)).start3();
		});
	}
}
