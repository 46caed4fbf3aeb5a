package com.beldalin.gps.person.invoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ycyhe6gps.gps.R;

/**
 * Invoice screen: type "1" applies from the wallet, "2" reapplies for invoiceId.
 */
public class InvoiceAcitivity extends AppCompatActivity {
	public static void start(Context context, String type, String invoiceId) {
		Intent intent = new Intent(context, InvoiceAcitivity.class);
		intent.putExtra("type", type);
		intent.putExtra("invoiceId", invoiceId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain_title);
		((TextView) findViewById(R.id.plain_title)).setText("开发票");
	}
}
