package com.beldalin.gps.mainnew;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

/**
 * Balance pay password screen for a VIP plan, opened from the VIP pay screen for a result (extras
 * SkuId, zhifuType, VoucherId); VipPayTask pays and returns RESULT_OK with return_code.
 */
public class VipMimaZhifuActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_mima_zhifu);
		final EditText pwdEdit = (EditText) findViewById(R.id.et_pay_pwd);
		findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd = pwdEdit.getText().toString();
				if (pwd.length() != 6) {
					ToastUtil.show("请输入6位支付密码");
					return;
				}
				new VipPayTask(VipMimaZhifuActivity.this, pwd, getIntent().getIntExtra("SkuId", -1),
						getIntent().getIntExtra("zhifuType", 2), getIntent().getIntExtra("VoucherId", -1)).start4();
			}
		});
	}
}
